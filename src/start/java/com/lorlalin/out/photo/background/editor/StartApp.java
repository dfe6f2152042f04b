/*
 * Runs the app under Robolectric against StandInServer serving stubs/content. It starts the
 * launcher activity and the home screen it opens, waits for the three lists to fill, prints their
 * sizes and saves a picture of the home screen as a PNG.
 */
package com.lorlalin.out.photo.background.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.lorlalin.out.photo.background.editor.Activity.OptionActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

/**
 * The start command (README): the app on the stand-in server with stubs/content, from its launcher
 * activity to the home screen with the three lists loaded; writes target/start/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server starts before any activity, and the finally block stops it even when a step
        // fails.
        StandInServer.start(new File("stubs/content"), true);
        try {
            AppTestSupport.grantStorageAndCamera();
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            // Finds the launcher activity in the manifest instead of naming the class; get(0)
            // throws if there is none.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, so the splash has already
            // started its next screen.
            Activity splash = Robolectric.buildActivity(first, main).setup().get();
            // Reuses the exact intent the splash started, so any extras it set reach the home
            // screen.
            Intent next = shadowOf(splash).getNextStartedActivity();
            OptionActivity home = Robolectric.buildActivity(OptionActivity.class, next).setup().get();
            // Polls until all three static lists have items, with 20000 passed as the limit.
            AppTestSupport.idleUntil("the three lists", 20000, () -> !OptionActivity.bgDataArrayList.isEmpty()
                    && !OptionActivity.bgDataArrayListsticker.isEmpty() && !OptionActivity.bgDataArrayListstatus.isEmpty());
            System.out.println("Home lists: " + OptionActivity.bgDataArrayList.size() + " backgrounds, "
                    + OptionActivity.bgDataArrayListsticker.size() + " stickers, " + OptionActivity.bgDataArrayListstatus.size() + " status");
            View decor = home.getWindow().getDecorView();
            // The decor view got its size during setup, so the bitmap matches the laid-out screen.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start/home.png").getAbsoluteFile();
            // Creates target/start if it is missing, so the stream can open the file.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen: " + png);
        } finally {
            StandInServer.stop();
        }
    }
}
