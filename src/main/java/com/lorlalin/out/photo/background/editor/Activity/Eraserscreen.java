/*
 * Lets the user wipe parts of a photo to transparent by dragging a finger, then passes the result
 * on. The photo arrives through the static setFaceBitmap before the screen starts, and onCreate
 * gives it to EraserView. The view records each stroke and erases it into a working copy of the
 * photo. Undo rebuilds that copy from the untouched photo by replaying the strokes that remain.
 * Done hands the working copy to BgchangerActivity through its static setter, then starts that
 * screen.
 */
package com.lorlalin.out.photo.background.editor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.model.MyBean;

import java.util.ArrayList;

/**
 * Cut-out screen: each touch stroke erases the photo along its path; undo drops the last stroke
 * and done hands the cut-out to BgchangerActivity.
 */
public class Eraserscreen extends AppCompatActivity {
    /**
     * Static, so it must be set before this screen is created; onCreate reads it once.
     */
    private static Bitmap faceBitmap;
    EraserView eraserView;

    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eraserscreen);
        eraserView = findViewById(R.id.eraserview);
        eraserView.setBitmap(faceBitmap);
        findViewById(R.id.txt_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserView.undo();
            }
        });
        findViewById(R.id.txt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live working bitmap rather than a copy, which is why this screen
                // finishes right after and erases nothing more into it.
                BgchangerActivity.setCutBitmap(eraserView.getBitmap());
                startActivity(new Intent(Eraserscreen.this, BgchangerActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), OptionActivity.class));
        finish();
    }

    /**
     * Shows the photo fitted and centred. A stroke's path is kept in view coordinates together
     * with the view-to-photo matrix of that moment, and is drawn into the photo with a round
     * CLEAR brush.
     */
    public static class EraserView extends View {
        /**
         * photo is never drawn into; shown is the working copy that strokes erase and onDraw
         * displays.
         */
        Bitmap photo, shown;
        /**
         * matrix maps photo pixels to view pixels, and inverse maps touch points back into photo
         * pixels.
         */
        Matrix matrix = new Matrix();
        Matrix inverse = new Matrix();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path;
        /**
         * One entry per finished stroke, in order, so redraw can replay them and undo can drop the
         * last.
         */
        ArrayList<MyBean> myBeans = new ArrayList<>();

        public EraserView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The width is in view units because erase applies the inverse matrix: a
            // 2000-pixel-wide photo fitted into a 1000-pixel view clears 80 photo pixels, which is
            // 40 on screen.
            paint.setStrokeWidth(40);
        }

        public void setBitmap(Bitmap bitmap) {
            photo = bitmap;
            // redraw must come first, because it creates shown, which onDraw needs.
            redraw();
            fit();
        }

        public Bitmap getBitmap() {
            return shown;
        }

        public void undo() {
            if (myBeans.size() > 0) {
                // CLEAR cannot be reversed, so the last stroke is dropped and redraw starts again
                // from the untouched photo with the strokes that remain.
                myBeans.remove(myBeans.size() - 1);
                redraw();
            }
        }

        private void redraw() {
            // copy gives a new mutable bitmap each time, so all earlier erasing is thrown away
            // before the replay.
            shown = photo.copy(Bitmap.Config.ARGB_8888, true);
            for (MyBean myBean : myBeans) {
                erase(myBean.getPath(), myBean.getMatrix(), myBean.getPaint());
            }
            invalidate();
        }

        private void erase(Path path, Matrix matrix, Paint paint) {
            Canvas canvas = new Canvas(shown);
            // Moves the path, which is in view coordinates, into photo pixels before drawing it.
            canvas.concat(matrix);
            canvas.drawPath(path, paint);
        }

        private void fit() {
            // Before layout the view is 0 by 0, so onSizeChanged runs this again once the view has
            // its real size.
            matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            matrix.invert(inverse);
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each stroke gets its own Path, so a stroke already stored in myBeans is not
                    // changed by later touches.
                    path = new Path();
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    // The stroke is stored with the inverse matrix of this moment, so redraw after
                    // undo can place it again.
                    myBeans.add(new MyBean(path, inverse, paint));
                    break;
                default:
                    // Any other action is not consumed and erases nothing.
                    return false;
            }
            // Erasing the same path again is harmless, so the growing stroke is simply redrawn.
            erase(path, inverse, paint);
            // The working copy was changed in place, so only the view needs redrawing.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(shown, matrix, null);
        }
    }
}
