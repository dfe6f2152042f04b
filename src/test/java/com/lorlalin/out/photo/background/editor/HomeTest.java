/*
 * Checks the home screen's wiring and side effects under Robolectric. These are the launch path
 * through the splash screen, the reaction to a storage permission answer, and the hourly reminder
 * alarm and the notification it posts. Also covered are the rate button and the rate dialog shown
 * on back, and the sticker path through a picked photo, the uCrop screen and the sticker editor.
 * Every test starts from resetApp. Only some tests grant storage and camera, because the
 * permission and alarm cases need home to run without them at first.
 */
package com.lorlalin.out.photo.background.editor;

import static com.lorlalin.out.photo.background.editor.AppTestSupport.grantStorageAndCamera;
import static com.lorlalin.out.photo.background.editor.AppTestSupport.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import androidx.core.content.FileProvider;
import com.lorlalin.out.photo.background.editor.Activity.OptionActivity;
import com.lorlalin.out.photo.background.editor.Activity.StickerActivity;
import com.lorlalin.out.photo.background.editor.Activity.splashscreenactivity;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import com.lorlalin.out.photo.background.editor.Utils.SendNotification;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
    }

    /**
     * Builds a fully set-up OptionActivity with no launch intent, the plain path a user takes into
     * the app.
     */
    private static OptionActivity home() {
        return Robolectric.buildActivity(OptionActivity.class).setup().get();
    }

    @Test
    public void launcherOpensHomeWithButtonsWired() {
        // The package manager's launch intent, built from the manifest, must resolve to the splash
        // screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(splashscreenactivity.class, launcher).setup().get();
        assertTrue(splash.isFinishing());
        // The splash screen leaves AdsFlag set, and creating home clears it again, so the flag
        // only spans the hand-over between the two.
        assertTrue(splashscreenactivity.AdsFlag);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OptionActivity.class.getName(), next.getComponent().getClassName());
        OptionActivity home = Robolectric.buildActivity(OptionActivity.class, next).setup().get();
        assertFalse(splashscreenactivity.AdsFlag);
        // All eight home buttons must have a listener attached.
        for (int id : new int[]{R.id.iv_cutout, R.id.iv_sticker, R.id.iv_status, R.id.iv_rate, R.id.iv_galleryads,
                R.id.iv_mywork, R.id.rel_downloadbg, R.id.rel_banners}) {
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void permissionResultRunsInitOnlyWhenGranted() {
        // No permission is granted in this test, so home's first request must be for
        // external-storage writes.
        OptionActivity home = home();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // IsStoreBack is set only as a marker. After request code 1 is denied the flag stays true,
        // and after it is granted it is false, which is the observable sign that the granted
        // branch ran.
        OptionActivity.IsStoreBack = true;
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(OptionActivity.IsStoreBack);
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(OptionActivity.IsStoreBack);
    }

    @Test
    public void hourlyReminderIsScheduledOnceAndOpensTheGallery() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        home();
        // The first home creation schedules exactly one repeating alarm with an interval of one
        // hour.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarms).getNextScheduledAlarm().interval);
        home();
        // A second creation leaves no alarm scheduled, so launching home again never piles up
        // alarms.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // Starts the service with flags 0 and start id 1. It must post its notification and then
        // stop itself.
        SendNotification service = Robolectric.buildService(SendNotification.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OptionActivity.class.getName(), open.getComponent().getClassName());
        // The notification reopens home with Isopengallery true.
        assertTrue(open.getBooleanExtra("Isopengallery", false));

        // Permissions are granted only now, so home opened from the notification goes past the
        // permission request. It sets IsOpen to 1 and starts a chooser for a result.
        grantStorageAndCamera();
        OptionActivity home = Robolectric.buildActivity(OptionActivity.class, open).setup().get();
        assertEquals(1, OptionActivity.IsOpen);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Registers a fake activity for ACTION_VIEW on exactly this URI, with its package and class
     * named after the scheme. For example, the https store page gets "handler.https" and the
     * market link gets "handler.market".
     */
    private void installHandler(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = handler.activityInfo.name = "handler." + Uri.parse(uri).getScheme();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    @Test
    public void rateUsOpensTheStoreAppOrElseTheWebPage() {
        grantStorageAndCamera();
        OptionActivity home = home();
        // With checkActivities on, starting an intent that nothing resolves throws instead of
        // being recorded. With only the web handler installed, the rate button must fall back to
        // the web page; once the market handler exists, the market link wins.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        String market = "market://details?id=" + app.getPackageName();
        installHandler(web);
        home.findViewById(R.id.iv_rate).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
        installHandler(market);
        home.findViewById(R.id.iv_rate).performClick();
        assertEquals(market, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheRateDialog() {
        grantStorageAndCamera();
        OptionActivity home = home();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" closes the dialog without finishing home or starting anything.
        dialog.findViewById(R.id.relno).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        home.onBackPressed();
        // "Rate now" opens the market link. checkActivities is not enabled in this test, so no
        // handler is needed.
        ShadowDialog.getLatestDialog().findViewById(R.id.relratenow).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void stickerButtonCropsThePickedPhotoIntoSavedImagesAndOpensStickerScreen() throws Exception {
        grantStorageAndCamera();
        ActivityController<OptionActivity> controller = Robolectric.buildActivity(OptionActivity.class).setup();
        OptionActivity home = controller.get();
        home.findViewById(R.id.iv_sticker).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        // An 8×6 green PNG in external storage is offered to home through the app's FileProvider
        // authority, package name plus ".provider", as a picker would return it.
        File picked = png(new File(Environment.getExternalStorageDirectory(), "picked.png"), 8, 6, 0xFF00FF00);
        Uri content = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", picked);
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(content));

        // Home answers the picked photo by starting uCrop for a result.
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // the crop's output file is not there yet: nothing is saved or opened, and the user is told
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent(crop));
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Running UCropActivity with the same intent sets RESULT_OK at once under Robolectric, and
        // its result intent is passed back to home.
        ActivityController<UCropActivity> cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen.get()).getResultCode());
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropScreen.get()).getResultIntent());

        Intent sticker = shadowOf(home).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), sticker.getComponent().getClassName());
        File saved = new File(Constant.SAVED_IMG_PATH, sticker.getStringExtra("img"));
        // The saved file named by the "img" extra must be a byte-for-byte copy of the crop output
        // in the cache folder, SampleCropImage.png. It must also decode as a bitmap, and home must
        // finish.
        assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "SampleCropImage.png").toPath()), Files.readAllBytes(saved.toPath()));
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved.getPath()));
        assertTrue(home.isFinishing());
    }
}
