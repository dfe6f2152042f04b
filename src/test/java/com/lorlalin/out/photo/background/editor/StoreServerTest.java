/*
 * Runs the home, store and editor screens against a local HTTP server that StandInServer starts
 * from the files in stubs/content. Home fetches three lists in the background: three background
 * categories, two sticker categories and two status categories. Tests wait for them by idling the
 * main looper until a condition holds or ten seconds pass. The cases cover store tabs and
 * sections, downloads saved to external storage and reopened, and fallback to a second server
 * address. They also cover failure toasts, including one arriving after the screen is gone, a slow
 * server, and an error object in place of a photoset. Every activity opened is recorded and closed
 * after the test, before the server is stopped.
 */
package com.lorlalin.out.photo.background.editor;

import static com.lorlalin.out.photo.background.editor.AppTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.lorlalin.out.photo.background.editor.Activity.BgchangerActivity;
import com.lorlalin.out.photo.background.editor.Activity.FullScreenImageViewerActivity;
import com.lorlalin.out.photo.background.editor.Activity.StatusActivity;
import com.lorlalin.out.photo.background.editor.Activity.StickerActivity;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import com.lorlalin.out.photo.background.editor.Activity.OptionActivity;
import com.lorlalin.out.photo.background.editor.Activity.StoreActivity;
import com.lorlalin.out.photo.background.editor.Adapter.CatogoryAdapter;
import com.lorlalin.out.photo.background.editor.Fragments.CategoryFragment;
import com.lorlalin.out.photo.background.editor.Fragments.StatusFragment;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreServerTest {
    /**
     * A path relative to the working folder. Files such as albums/101/forest.png here are both
     * what the server serves and what downloads are compared against.
     */
    static final File CONTENT = new File("stubs/content");
    /**
     * New controllers go to the front. tearDown therefore closes the newest first, and get(0) or
     * remove(0) always means the screen opened last.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.resetApp();
        AppTestSupport.grantStorageAndCamera();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.close();
        }
        StandInServer.stop();
    }

    /**
     * A null intent lets Robolectric build the activity with its default intent.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, c);
        return c.get();
    }

    private OptionActivity home() throws Exception {
        OptionActivity home = open(OptionActivity.class, null);
        // Waits until the three lists reach the sizes the content folder holds: 3, 2 and 2.
        idleUntil("lists", 10000, () -> OptionActivity.bgDataArrayList.size() == 3
                && OptionActivity.bgDataArrayListsticker.size() == 2 && OptionActivity.bgDataArrayListstatus.size() == 2);
        return home;
    }

    private StoreActivity store(OptionActivity home) {
        home.findViewById(R.id.rel_downloadbg).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return open(StoreActivity.class, intent);
    }

    /**
     * Pages are created lazily, so the fragments are scanned again on every idle round until the
     * one whose "id" is the album has a recycler with at least one laid-out child. The one-slot
     * array carries the view out of the lambda.
     */
    private RecyclerView page(FragmentActivity store, String album) throws Exception {
        RecyclerView[] rv = new RecyclerView[1];
        idleUntil("page " + album, 10000, () -> {
            for (Fragment f : store.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && album.equals(f.getArguments().getString("id"))) {
                    rv[0] = f.getView().findViewById(R.id.album_recyclerview);
                }
            }
            return rv[0] != null && rv[0].getChildCount() > 0;
        });
        return rv[0];
    }

    /**
     * The tabs use a custom view, so the colour is read from its tabTxt text view.
     */
    private static int tabColor(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTxt)).getCurrentTextColor();
    }

    @Test
    public void homeLoadsTheThreeLists() throws Exception {
        StandInServer.start(CONTENT, true);
        home();
        // Index 1 checks the second entry of each list, showing that order and both fields survive
        // parsing.
        assertEquals("City", OptionActivity.bgDataArrayList.get(1).getCategory());
        assertEquals("102", OptionActivity.bgDataArrayList.get(1).getAlbumid());
        assertEquals("Stars", OptionActivity.bgDataArrayListsticker.get(1).getStickercatogory());
        assertEquals("202", OptionActivity.bgDataArrayListsticker.get(1).getStickerid());
        assertEquals("Smile", OptionActivity.bgDataArrayListstatus.get(1).getStickercatogory());
        assertEquals("302", OptionActivity.bgDataArrayListstatus.get(1).getStickerid());
    }

    @Test
    public void storeShowsTabsSectionsPhotosAndGoesBack() throws Exception {
        StandInServer.start(CONTENT, true);
        StoreActivity store = store(home());
        TabLayout tabs = store.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("City", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).getText());
        assertEquals(2, ((TabLayout) store.findViewById(R.id.tabs_sticker)).getTabCount());
        assertEquals(2, ((TabLayout) store.findViewById(R.id.tabs_status)).getTabCount());
        int tint = store.getResources().getColor(R.color.ic_tintcolor);
        int white = store.getResources().getColor(R.color.white);

        RecyclerView rv = page(store, "101");
        assertEquals(3, rv.getAdapter().getItemCount());
        ImageView photo = rv.getChildAt(0).findViewById(R.id.bgImage);
        // The thumbnail loads asynchronously. The wait ends once pixel (5,5) is rgb(34,139,34),
        // the colour of the served forest image.
        idleUntil("photo", 10000, () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5) == Color.rgb(34, 139, 34));

        // Selecting a tab tints that tab and turns the previously selected tab back to white.
        tabs.getTabAt(2).select();
        assertEquals(tint, tabColor(tabs, 2));
        assertEquals(white, tabColor(tabs, 0));

        // Each section button shows only its own scroll view and tints its own label.
        store.findViewById(R.id.rel_status).performClick();
        assertEquals(View.VISIBLE, store.findViewById(R.id.scrollview_status).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.scrollview_sticker).getVisibility());
        assertEquals(tint, ((TextView) store.findViewById(R.id.txt_status)).getCurrentTextColor());
        assertEquals(white, ((TextView) store.findViewById(R.id.txt_background)).getCurrentTextColor());
        store.findViewById(R.id.rel_sticker).performClick();
        assertEquals(View.VISIBLE, store.findViewById(R.id.scrollview_sticker).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.scrollview_status).getVisibility());

        store.findViewById(R.id.back).performClick();
        // Back marks IsStoreBack, starts home and finishes the store.
        assertTrue(OptionActivity.IsStoreBack);
        assertEquals(OptionActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store.isFinishing());
    }

    @Test
    public void tapDownloadsThenOpensTheSavedPhoto() throws Exception {
        StandInServer.start(CONTENT, true);
        StoreActivity store = store(home());
        RecyclerView rv = page(store, "101");
        rv.getChildAt(0).findViewById(R.id.bgImage).performClick();
        // a second tap before the refreshed list is laid out again
        rv.getChildAt(0).findViewById(R.id.bgImage).performClick();
        // The progress dialog is showing while the download runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity can still
        // read it afterwards.
        idleUntil("viewer", 10000, () -> shadowOf(store).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(store).getNextStartedActivity();
        File saved = new File(Environment.getExternalStorageDirectory(), "CutImagebackground/Nature/forest.png");
        assertEquals(FullScreenImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), viewer.getStringExtra("path"));
        assertArrayEquals(Files.readAllBytes(new File(CONTENT, "albums/101/forest.png").toPath()), Files.readAllBytes(saved.toPath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped, a tap on the photo already saved opens it at once, with no
        // download and no wait.
        StandInServer.stop();
        shadowOf(Looper.getMainLooper()).idle();
        rv.getChildAt(0).findViewById(R.id.bgImage).performClick();
        assertEquals(saved.getAbsolutePath(), shadowOf(store).getNextStartedActivity().getStringExtra("path"));
        // a download that fails opens nothing, not the photo saved before
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of album 101 has not been downloaded, so with no server its tap can only fail.
        failedDownload(store, "101");
        assertEquals(null, shadowOf(store).getNextStartedActivity());
    }

    /**
     * Counts toasts before the tap and waits for one more. The new toast must be the failure text,
     * and the progress dialog must be closed.
     */
    private void failedDownload(FragmentActivity screen, String album) throws Exception {
        int toasts = ShadowToast.shownToastCount();
        page(screen, album).getChildAt(1).findViewById(R.id.bgImage).performClick();
        idleUntil("failure toast", 10000, () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pageFallsBackToHttpCdnThenToastsWithNoServer() throws Exception {
        StandInServer.start(CONTENT, true);
        OptionActivity home = home();
        StandInServer.stop();
        // Home's lists come from the first start. After restarting with false as the second
        // argument, page 101's first path must come out as the http CDN address, with all 3 items
        // still listed.
        StandInServer.start(CONTENT, false);
        RecyclerView rv = page(store(home), "101");
        assertEquals("http://cdn-one.example/albums/101/forest.png", ((CatogoryAdapter) rv.getAdapter()).imageList.get(0).getImagepath());
        assertEquals(3, rv.getAdapter().getItemCount());

        StandInServer.stop();
        Fragment left = store(home).getSupportFragmentManager().getFragments().get(0);
        // With no server left, the store's pages end in exactly two toasts, the last being the
        // server-down text.
        idleUntil("toasts", 10000, () -> ShadowToast.shownToastCount() == 2);
        assertEquals("Server Down Please try later !", ShadowToast.getTextOfLatestToast());
        // the last server's failure arriving after the user has left the store
        opened.remove(0).pause().stop().destroy();
        ((CategoryFragment) left).new GenerateResponseForMobisuit().onFailure(0, null, null, null);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void slowServerStillFillsBackgroundAndStatusPages() throws Exception {
        StandInServer.start(CONTENT, true);
        OptionActivity home = home();
        StandInServer.stop();
        // the http CDN answers after 1.5 s, as on a slow mobile network
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            byte[] body = ("{\"photoset\":{\"photo\":[{\"id\":\"a\",\"title\":\"a\",\"url_o\":\"http://cdn-one.example/a\",\"url_m\":\"\"},"
                    + "{\"id\":\"a_T\",\"title\":\"a_T\",\"url_o\":\"\",\"url_m\":\"\"}]}}").getBytes();
            try {
                // If the handler thread is interrupted, it returns without sending any response.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        try {
            StoreActivity store = store(home);
            // Only one item is listed from the two entries, so the "_T" entry is not shown as a
            // photo of its own. The status page 301 gets the same count from the same answer.
            assertEquals(1, page(store, "101").getAdapter().getItemCount());
            store.findViewById(R.id.rel_status).performClick();
            assertEquals(1, page(store, "301").getAdapter().getItemCount());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            slow.stop(0);
        }
    }

    @Test
    public void storeWithEmptyListShowsTheFetchedTabs() throws Exception {
        StandInServer.start(CONTENT, true);
        // The store is opened with an empty "catname" while the home lists are still empty, so the
        // store must fetch the background list itself.
        open(StoreActivity.class, new Intent().putExtra("catname", ""));
        idleUntil("list", 10000, () -> OptionActivity.bgDataArrayList.size() == 3);
        StoreActivity store = (StoreActivity) opened.get(0).get();
        // Switching to stickers and back, then idling, lets the background tabs rebuild from the
        // fetched list before they are counted.
        store.findViewById(R.id.rel_sticker).performClick();
        store.findViewById(R.id.rel_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = store.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        assertEquals(store.getResources().getColor(R.color.ic_tintcolor), tabColor(tabs, 1));
        page(store, "102");
    }

    /**
     * Reads pixel (0,0) of the source file, which is compared with the centre of the shown image.
     */
    private static int pixelOf(String photo) {
        return BitmapFactory.decodeFile(new File(CONTENT, "albums/" + photo).getPath()).getPixel(0, 0);
    }

    private static int centre(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /**
     * Taps the first photo twice, waits for the latest dialog's apply button to become visible
     * once the download ends, and then applies it.
     */
    private void downloadAndApply(FragmentActivity editor, String album) throws Exception {
        page(editor, album).getChildAt(0).findViewById(R.id.bgImage).performClick();
        // a second tap before the refreshed list is laid out again
        page(editor, album).getChildAt(0).findViewById(R.id.bgImage).performClick();
        View apply = ShadowDialog.getLatestDialog().findViewById(R.id.apply);
        idleUntil("download", 10000, () -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();
    }

    @Test
    public void editorPagesDownloadAndApplyTheirPhotos() throws Exception {
        StandInServer.start(CONTENT, true);
        home();
        // A blank 40×40 cut is set before the background changer is built.
        BgchangerActivity.setCutBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        BgchangerActivity bg = open(BgchangerActivity.class, null);
        downloadAndApply(bg, "101");
        assertEquals(pixelOf("101/forest.png"), centre(bg.findViewById(R.id.iv_background)));

        // A 200×200 blue photo in the saved folder is named as the image the sticker screen edits;
        // the status screen opened later uses it too.
        StickerActivity.SetImageName(AppTestSupport.png(new File(Constant.SAVED_IMG_PATH, "p.png"), 200, 200, Color.BLUE).getName());
        StickerActivity sticker = open(StickerActivity.class, null);
        downloadAndApply(sticker, "201");
        assertEquals(pixelOf("201/pink.png"), centre(sticker.findViewById(R.id.iv_photo)));
        ImageView red = page(sticker, "201").getChildAt(1).findViewById(R.id.bgImage);
        // Item 1 of album 201 must show the centre colour of red_T.png, the thumbnail entry that
        // matches it.
        idleUntil("own thumbnail", 10000, () -> red.getDrawable() instanceof BitmapDrawable && centre(red) == pixelOf("201/red_T.png"));

        StatusActivity status = open(StatusActivity.class, null);
        downloadAndApply(status, "301");
        assertEquals(pixelOf("301/rose.png"), centre(status.findViewById(R.id.iv_photo)));
        // an error object in place of the photoset: the next server is asked
        RecyclerView statusList = page(status, "301");
        // Clearing the adapter means a non-null adapter with 2 items can only come from the list
        // fetched after the error answer.
        statusList.setAdapter(null);
        ((StatusFragment) status.getSupportFragmentManager().getFragments().get(0)).new GenerateResponse()
                .onSuccess(200, null, "{\"stat\":\"fail\",\"code\":1,\"message\":\"Photoset not found\"}".getBytes());
        idleUntil("next server's list", 10000, () -> statusList.getAdapter() != null && statusList.getAdapter().getItemCount() == 2);

        // With the server stopped, a tap on an undownloaded item must fail on both the sticker
        // page and the status page.
        StandInServer.stop();
        failedDownload(sticker, "201");
        failedDownload(status, "301");
    }
}
