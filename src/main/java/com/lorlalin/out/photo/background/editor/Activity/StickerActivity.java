package com.lorlalin.out.photo.background.editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import com.lorlalin.out.photo.background.editor.Fragments.StickerFragment;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Sticker editor: the photo named by SetImageName with every chosen sticker centred over it, above
 * a pager of sticker categories. Save writes the result over the photo's file.
 */
public class StickerActivity extends AppCompatActivity {
    /** File name in Constant.SAVED_IMG_PATH. Static, so it is set before the screen starts. */
    private static String imageName;
    ImageView iv_photo;
    Bitmap photo;
    ArrayList<Bitmap> stickers = new ArrayList<>();
    String catName;
    private String TAG = "splashscreenactivity";

    public static void SetImageName(String name) {
        imageName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickeractivity);
        catName = getIntent().getStringExtra("catname");
        photo = BitmapFactory.decodeFile(new File(Constant.SAVED_IMG_PATH, imageName).getPath());
        iv_photo = findViewById(R.id.iv_photo);
        iv_photo.setImageBitmap(photo);
        ViewPager viewPager = findViewById(R.id.viepager);
        viewPager.setAdapter(getAdeptor());
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        findViewById(R.id.txt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Save();
            }
        });
    }

    FragmentStatePagerAdapter getAdeptor() {
        return new SimpleFragmentPagerStickerAdeptor(getSupportFragmentManager());
    }

    /**
     * Called by the pages with the chosen image: filePath (a finished download) when it is set,
     * else path. Each call adds one more image over the photo; one that doesn't decode adds
     * nothing.
     */
    public void Click(String path, String filePath, int pos) {
        Log.d(TAG, "Click: " + path + "//" + filePath + "//" + pos);
        Bitmap sticker = BitmapFactory.decodeFile(filePath != null ? filePath : path);
        if (sticker != null) {
            stickers.add(sticker);
        }
        iv_photo.setImageBitmap(Compose());
    }

    /**
     * The photo at its own pixel size with each sticker drawn centred on it at the sticker's own
     * pixel size. The screen shows this same bitmap, so what is saved is what is shown.
     */
    Bitmap Compose() {
        Bitmap bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        for (Bitmap sticker : stickers) {
            canvas.drawBitmap(sticker, (bitmap.getWidth() - sticker.getWidth()) / 2f, (bitmap.getHeight() - sticker.getHeight()) / 2f, null);
        }
        return bitmap;
    }

    public void Save() {
        try {
            FileOutputStream out = new FileOutputStream(new File(Constant.SAVED_IMG_PATH, imageName));
            Compose().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), OptionActivity.class));
        finish();
    }

    /**
     * Sticker pages with the same arguments as StoreActivity's sticker pager, "name1" being the
     * "catname" this screen was opened with.
     */
    public class SimpleFragmentPagerStickerAdeptor extends FragmentStatePagerAdapter {

        public SimpleFragmentPagerStickerAdeptor(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            Fragment fragment = new StickerFragment();
            bundle.putString("id", OptionActivity.bgDataArrayListsticker.get(position).getStickerid());
            bundle.putString("name", OptionActivity.bgDataArrayListsticker.get(position).getStickercatogory());
            bundle.putString("name1", catName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return OptionActivity.bgDataArrayListsticker.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OptionActivity.bgDataArrayListsticker.get(position).getStickercatogory();
        }
    }
}
