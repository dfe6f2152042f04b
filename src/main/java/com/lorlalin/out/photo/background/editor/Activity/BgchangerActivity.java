package com.lorlalin.out.photo.background.editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlalin.out.photo.background.editor.Fragments.CategoryFragment;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Change-background screen: the cut-out from Eraserscreen over the chosen background, with the
 * store's background categories below to pick from.
 */
public class BgchangerActivity extends AppCompatActivity {
    private static Bitmap cutBitmap;
    /** The chosen background file. Static, so a screen created later starts with it. */
    private static String bgPath;
    ImageView iv_background, iv_cutout;
    private String TAG = "splashscreenactivity";

    public static void setCutBitmap(Bitmap bitmap) {
        cutBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bgchanger);
        iv_background = findViewById(R.id.iv_background);
        iv_cutout = findViewById(R.id.iv_cutout);
        iv_cutout.setImageBitmap(cutBitmap);
        iv_background.setImageBitmap(getBackgroundBitmap());
        ViewPager viewPager = findViewById(R.id.viepager);
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        findViewById(R.id.txt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveImage();
            }
        });
    }

    public void Click(String downloadpath, String file, int pos) {
        setbgImage(downloadpath, file, pos);
    }

    /**
     * Only the open screen has views, so on an instance made with new this just keeps the path.
     */
    public void setbgImage(String downloadpath, String file, int pos) {
        bgPath = file != null ? file : downloadpath;
        Log.d(TAG, "setbgImage: " + bgPath + "//" + pos);
        if (iv_background != null) {
            iv_background.setImageBitmap(getBackgroundBitmap());
        }
    }

    /**
     * The background file scaled to cover the cut-out and cropped to its size, as the screen
     * shows it and save draws it, or null while there is none.
     */
    private Bitmap getBackgroundBitmap() {
        if (bgPath == null) {
            return null;
        }
        int width = cutBitmap.getWidth();
        int height = cutBitmap.getHeight();
        Bitmap background;
        try {
            background = Constant.getBitmapFromUri(this, Uri.fromFile(new File(bgPath)), width, height);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / background.getWidth(), (float) height / background.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - background.getWidth() * scale) / 2, (height - background.getHeight() * scale) / 2);
        new Canvas(result).drawBitmap(background, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Draws the background as the screen shows it and the cut-out over it, and writes the
     * result into the My work folder.
     */
    public void SaveImage() {
        Bitmap result = Bitmap.createBitmap(cutBitmap.getWidth(), cutBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap background = getBackgroundBitmap();
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        canvas.drawBitmap(cutBitmap, 0, 0, null);
        File folder = new File(Constant.SAVED_IMG_PATH);
        folder.mkdirs();
        File outputFile = new File(folder, "image" + Calendar.getInstance().getTimeInMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), OptionActivity.class));
        finish();
    }

    /**
     * Background pages, built as in StoreActivity with the keys "id", "name" and "name1". There
     * is no category this screen is opened with, so "name1" is the page's own category.
     */
    public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            Fragment fragment = new CategoryFragment();
            bundle.putString("id", OptionActivity.bgDataArrayList.get(position).getAlbumid());
            bundle.putString("name", OptionActivity.bgDataArrayList.get(position).getCategory());
            bundle.putString("name1", OptionActivity.bgDataArrayList.get(position).getCategory());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return OptionActivity.bgDataArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OptionActivity.bgDataArrayList.get(position).getCategory();
        }
    }
}
