/*
 * Checks the sticker and status editors. Each screen is opened with a category list entry in
 * OptionActivity's statics and a photo in the saved-images folder named through SetImageName. It
 * lays downloaded images over that photo and saves the result back over the photo's own file. The
 * first page's arguments and tab title come from the list entry plus the "catname" extra. Colours
 * are sampled along one row to show the order of the layers.
 */
package com.lorlalin.out.photo.background.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import com.lorlalin.out.photo.background.editor.Activity.OptionActivity;
import com.lorlalin.out.photo.background.editor.Activity.StatusActivity;
import com.lorlalin.out.photo.background.editor.Activity.StickerActivity;
import com.lorlalin.out.photo.background.editor.Fragments.StatusFragment;
import com.lorlalin.out.photo.background.editor.Fragments.StickerFragment;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import com.lorlalin.out.photo.background.editor.model.StatusData;
import com.lorlalin.out.photo.background.editor.model.StickerData;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {
    /**
     * A 40×40 green PNG in the saved folder is the photo both editors load, and the file they
     * overwrite on save.
     */
    File photo;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        photo = AppTestSupport.png(new File(Constant.SAVED_IMG_PATH, "p.png"), 40, 40, Color.GREEN);
    }

    /**
     * Writes a square PNG of the given size under CutImagebackground/Love in external storage.
     */
    static File img(String name, int size, int color) throws Exception {
        return AppTestSupport.png(new File(Environment.getExternalStorageDirectory(), "CutImagebackground/Love/" + name), size, size, color);
    }

    /**
     * The first list entry must become the page's "id" and "name" arguments, and the "catname"
     * extra must become "name1". For example, the id "7" and name "Love" with "India" give {"7",
     * "Love", "India"}. The entry's name is also the first tab's title.
     */
    static Fragment open(Class<? extends StickerActivity> c, String id, String name) {
        StickerActivity a = Robolectric.buildActivity(c, new Intent().putExtra("catname", "India")).setup().get();
        Fragment page = a.getSupportFragmentManager().getFragments().get(0);
        Bundle b = page.getArguments();
        assertArrayEquals(new String[] {id, name, "India"}, new String[] {b.getString("id"), b.getString("name"), b.getString("name1")});
        assertEquals(name, ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(0).getText());
        return page;
    }

    /**
     * Samples three points on row 20. The expected colours mean the stickers sit centred on the 40
     * px photo: the 10 px one spans 15–24 and the 20 px one spans 10–29. So x=20 falls in blue,
     * x=12 only in red, and x=2 in neither, which shows the photo's green.
     */
    static int[] centreRedGreen(Bitmap b) {
        return new int[] {b.getPixel(20, 20), b.getPixel(12, 20), b.getPixel(2, 20)};
    }

    @Test
    public void stickersLaidOverPhotoAndSavedOverItsFile() throws Exception {
        StickerData d = new StickerData();
        d.setStickerid("7");
        d.setStickercatogory("Love");
        OptionActivity.bgDataArrayListsticker.add(d);
        StickerActivity.SetImageName("p.png");
        StickerFragment page = (StickerFragment) open(StickerActivity.class, "7", "Love");
        StickerActivity a = (StickerActivity) page.getActivity();
        ImageView iv = a.findViewById(R.id.iv_photo);
        assertEquals(Color.GREEN, ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(20, 20));

        String blue = img("b.png", 10, Color.BLUE).getPath();
        StickerFragment.drawable = true;
        page.downloadclick(blue, img("r.png", 20, Color.RED).getPath(), 0);
        page.downloadclick(blue, null, 0);
        int[] want = {Color.BLUE, Color.RED, Color.GREEN};
        // After both calls, blue is on top at the centre, red shows around it, and the photo's
        // green shows beyond both.
        assertArrayEquals(want, centreRedGreen(((BitmapDrawable) iv.getDrawable()).getBitmap()));
        // A Click with null paths must leave the composed image unchanged.
        a.Click(null, null, 0);
        assertArrayEquals(want, centreRedGreen(((BitmapDrawable) iv.getDrawable()).getBitmap()));

        a.findViewById(R.id.txt_save).performClick();
        // Saving overwrites p.png itself, and the file shows the same three layers.
        assertArrayEquals(want, centreRedGreen(BitmapFactory.decodeFile(photo.getPath())));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        a.onBackPressed();
        assertEquals(OptionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void statusScreenPagesStatusFragmentsAndSavesItsImage() throws Exception {
        // StatusData is filled through the same sticker-named setters, here id "9" and category
        // "Quotes".
        StatusData d = new StatusData();
        d.setStickerid("9");
        d.setStickercatogory("Quotes");
        OptionActivity.bgDataArrayListstatus.add(d);
        StatusActivity.SetImageName("p.png");
        StatusFragment page = (StatusFragment) open(StatusActivity.class, "9", "Quotes");
        StatusFragment.drawable = true;
        page.downloadclick(null, img("s.png", 10, Color.BLUE).getPath(), 0);
        page.getActivity().findViewById(R.id.txt_save).performClick();
        // The status image, drawn through the fragment's second path argument, ends up at the
        // centre of the saved photo.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(photo.getPath()).getPixel(20, 20));
    }
}
