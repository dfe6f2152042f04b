package com.lorlalin.out.photo.background.editor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;
import com.lorlalin.out.photo.background.editor.Activity.OptionActivity;
import com.lorlalin.out.photo.background.editor.Activity.splashscreenactivity;
import com.lorlalin.out.photo.background.editor.Fragments.CategoryFragment;
import com.lorlalin.out.photo.background.editor.Fragments.StatusFragment;
import com.lorlalin.out.photo.background.editor.Fragments.StickerFragment;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: a clean app state, test images, and waiting for the main looper. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The app keeps its state in statics that outlive one test in the same sandbox: start each test clean. */
    public static void resetApp() {
        OptionActivity.bgDataArrayList.clear();
        OptionActivity.bgDataArrayListsticker = new ArrayList<>();
        OptionActivity.bgDataArrayListstatus = new ArrayList<>();
        OptionActivity.IsOpen = 0;
        OptionActivity.IsStoreBack = false;
        splashscreenactivity.AdsFlag = false;
        CategoryFragment.drawable = false;
        StickerFragment.drawable = false;
        StatusFragment.drawable = false;
        File[] saved = new File(Constant.SAVED_IMG_PATH).listFiles();
        if (saved != null) {
            for (File file : saved) {
                file.delete();
            }
        }
        Glide.tearDown();
        // FileProvider caches its roots, which hold the previous test's external storage folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    public static void grantStorageAndCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A w x h PNG file of one colour. */
    public static File png(File file, int w, int h, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs what background threads posted to the main looper until done holds (bounded). */
    public static void idleUntil(String what, long timeoutMs, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
