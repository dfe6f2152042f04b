/*
 * Drives the cut-out flow under Robolectric with native graphics, so pixel colours can be read
 * back from real rendering. A photo picked from the gallery or taken with the camera opens the
 * eraser screen. A finger stroke there makes pixels transparent and undo brings them back. Done
 * hands the cut to the background changer, whose chosen background and saved output are checked
 * pixel by pixel. The helpers render a view into a bitmap, drag a horizontal stroke across it, and
 * build the next screen from the intent the previous screen started, so extras travel the way they
 * would on a device.
 */
package com.lorlalin.out.photo.background.editor;

import static android.app.Activity.RESULT_OK;
import static com.lorlalin.out.photo.background.editor.AppTestSupport.grantStorageAndCamera;
import static com.lorlalin.out.photo.background.editor.AppTestSupport.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.google.android.material.tabs.TabLayout;
import com.lorlalin.out.photo.background.editor.Activity.BgchangerActivity;
import com.lorlalin.out.photo.background.editor.Activity.Eraserscreen;
import com.lorlalin.out.photo.background.editor.Activity.OptionActivity;
import com.lorlalin.out.photo.background.editor.Activity.StoreActivity;
import com.lorlalin.out.photo.background.editor.Fragments.CategoryFragment;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import com.lorlalin.out.photo.background.editor.model.BgData;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutOutTest {
    /**
     * Source PNGs for the gallery and store cases are written to the app's cache folder, away from
     * the external-storage paths the app itself reads and saves under.
     */
    File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Before
    public void setUp() {
        // Reset comes first: it empties the saved-images folder, so in the first test files[0] can
        // only be the file the save button just wrote.
        AppTestSupport.resetApp();
        grantStorageAndCamera();
    }

    /**
     * Renders the whole view into a fresh ARGB_8888 bitmap of the view's size, which starts fully
     * transparent, so any pixel the view does not paint reads back with alpha 0. A view with zero
     * width or height makes Bitmap.createBitmap throw.
     */
    static int px(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    /**
     * Sends down at the left edge, move to the right edge and up, all on the middle row with down
     * and event times 0. The result is one horizontal line through the vertical centre, which is
     * the row the tests sample.
     */
    static void stroke(View v) {
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, v.getWidth(), y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth(), y, 0));
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each started screen can be
     * taken only once. The screen is then built with that same intent, which keeps its extras and
     * data.
     */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Back must both finish the screen and start OptionActivity; the started intent is consumed
     * and checked by next.
     */
    static void assertWentHome(Activity a) {
        a.onBackPressed();
        assertTrue(a.isFinishing());
        next(a, OptionActivity.class);
    }

    @Test
    public void galleryPhotoIsCutOutAndSavedOverBackground() throws Exception {
        File photo = png(new File(dir, "p.png"), 100, 100, Color.RED);
        OptionActivity home = Robolectric.buildActivity(OptionActivity.class).setup().get();
        // The click starts a picker. receiveResult answers that exact intent with RESULT_OK and a
        // file URI of the red 100×100 photo, as a gallery would.
        home.findViewById(R.id.iv_cutout).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Eraserscreen er = next(home, Eraserscreen.class);
        View v = er.findViewById(R.id.eraserview);
        // The centre lies on the row the stroke crosses, so one pixel shows erase, undo and erase
        // again.
        int x = v.getWidth() / 2, y = v.getHeight() / 2;
        assertEquals(Color.RED, px(v, x, y));
        stroke(v);
        assertEquals(0, Color.alpha(px(v, x, y)));
        er.findViewById(R.id.txt_undo).performClick();
        assertEquals(Color.RED, px(v, x, y));
        // A second stroke is left in place before done, so the cut handed on carries a transparent
        // band across its middle row.
        stroke(v);
        er.findViewById(R.id.txt_done).performClick();
        assertTrue(er.isFinishing());

        // The background changer reads the category list when it is created, so the list must be
        // filled before next builds it. Album id "7" has to reach the first page as its "id"
        // argument.
        BgData sky = new BgData();
        sky.setAlbumid("7");
        sky.setCategory("Sky");
        OptionActivity.bgDataArrayList.add(sky);
        BgchangerActivity bg = next(er, BgchangerActivity.class);
        Bitmap cut = ((BitmapDrawable) ((ImageView) bg.findViewById(R.id.iv_cutout)).getDrawable()).getBitmap();
        // The cut keeps the photo's 100×100 size: the top row (50,0) is still red, while the
        // stroked middle row (50,50) is transparent.
        assertEquals(Color.RED, cut.getPixel(50, 0));
        assertEquals(0, Color.alpha(cut.getPixel(50, 50)));
        assertEquals("Sky", ((TabLayout) bg.findViewById(R.id.tabs)).getTabAt(0).getText());
        CategoryFragment page = (CategoryFragment) bg.getSupportFragmentManager().getFragments().get(0);
        assertEquals("7", page.getArguments().getString("id"));

        // The file goes under CutImagebackground/Sky, the folder named after the category.
        File saved = png(new File(Environment.getExternalStorageDirectory(), "CutImagebackground/Sky/1.png"), 10, 10, Color.BLUE);
        CategoryFragment.drawable = true;
        page.downloadclick(saved.getPath(), null, -1);
        View back = bg.findViewById(R.id.iv_background);
        int mid = back.getHeight() / 2;
        assertEquals(Color.BLUE, px(back, back.getWidth() / 2, mid));
        // A pixel one column in from the left edge stays transparent, so the 10×10 background does
        // not cover the full width of the view.
        assertEquals(0, Color.alpha(px(back, 1, mid)));

        // The saved image puts the background under the cut. The erased band at (50,50) shows
        // blue, while the untouched top row (50,0) keeps the cut's red.
        bg.findViewById(R.id.txt_save).performClick();
        assertTrue(ShadowToast.showedToast("Saved"));
        File[] files = new File(Constant.SAVED_IMG_PATH).listFiles();
        Bitmap out = BitmapFactory.decodeFile(files[0].getPath());
        assertEquals(Color.BLUE, out.getPixel(50, 50));
        assertEquals(Color.RED, out.getPixel(50, 0));
    }

    @Test
    public void storeClickSetsBackgroundOfLaterScreen() throws Exception {
        File green = png(new File(dir, "g.png"), 10, 10, Color.GREEN);
        // The choice is made with no BgchangerActivity alive yet. The green must therefore still
        // be applied when one is created later.
        Robolectric.buildActivity(StoreActivity.class).setup().get().Click(null, green.getPath(), 0);
        // A blank 20×20 cut is supplied before the screen is built.
        BgchangerActivity.setCutBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        BgchangerActivity bg = Robolectric.buildActivity(BgchangerActivity.class).setup().get();
        View back = bg.findViewById(R.id.iv_background);
        assertEquals(Color.GREEN, px(back, back.getWidth() / 2, back.getHeight() / 2));
        assertWentHome(bg);
    }

    @Test
    public void cameraPhotoOpensEraser() throws Exception {
        OptionActivity home = Robolectric.buildActivity(OptionActivity.class).setup().get();
        home.Cameraview();
        Intent req = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.getAction());
        // The camera is told to write to a FileProvider content URI under the "external" root.
        // resetApp clears the provider's cached roots so this root maps to the current test's
        // external storage.
        assertEquals("content://com.lorlalin.out.photo.background.editor.provider/external/temp.jpg",
                req.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // The "camera" output is written as a green PNG at temp.jpg before the result arrives. The
        // result carries no data, so the eraser must load the image from that known file.
        png(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), 30, 30, Color.GREEN);
        shadowOf(home).receiveResult(req, RESULT_OK, null);
        Eraserscreen er = next(home, Eraserscreen.class);
        View v = er.findViewById(R.id.eraserview);
        assertEquals(Color.GREEN, px(v, v.getWidth() / 2, v.getHeight() / 2));
        assertWentHome(er);
    }
}
