/*
 * Covers the saved-images gallery. It lists the PNGs in the saved folder newest first by
 * last-modified time, shows them in 160 dp grid cells, opens the full-screen viewer with a tapped
 * file's absolute path, and returns home on back. An empty or missing folder gives a grid with no
 * items.
 */
package com.lorlalin.out.photo.background.editor;

import static com.lorlalin.out.photo.background.editor.AppTestSupport.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import com.lorlalin.out.photo.background.editor.Activity.FullScreenImageViewerActivity;
import com.lorlalin.out.photo.background.editor.Activity.Mywork_Activity;
import com.lorlalin.out.photo.background.editor.Activity.OptionActivity;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {
    @Before
    public void setUp() {
        AppTestSupport.resetApp();
    }

    /**
     * Casting the first child of android.R.id.content relies on the screen's content root being
     * the GridView itself.
     */
    private static GridView grid(Mywork_Activity screen) {
        return (GridView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void homeButtonListsSavedPhotosNewestFirstAndTapOpensViewer() throws Exception {
        File older = png(new File(Constant.SAVED_IMG_PATH, "a.png"), 4, 4, 0xFFFF0000);
        File newer = png(new File(Constant.SAVED_IMG_PATH, "b.png"), 4, 4, 0xFF0000FF);
        // Times are in milliseconds: b.png at 2,000,000 is newer than a.png at 1,000,000, so it
        // must be item 0.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        OptionActivity home = Robolectric.buildActivity(OptionActivity.class).setup().get();
        home.findViewById(R.id.iv_mywork).performClick();
        assertTrue(home.isFinishing());
        Intent open = shadowOf(home).getNextStartedActivity();
        Mywork_Activity screen = Robolectric.buildActivity(Mywork_Activity.class, open).setup().get();

        GridView grid = grid(screen);
        assertEquals(2, grid.getAdapter().getCount());
        // A cell height of 160 dp, so with density 1.0 it is 160 px and with density 2.0 it is 320
        // px.
        assertEquals(Math.round(160 * screen.getResources().getDisplayMetrics().density), grid.getChildAt(0).getHeight());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScreenImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), viewer.getStringExtra("path"));

        // Back both starts home and finishes the gallery.
        screen.onBackPressed();
        assertEquals(OptionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFolderGivesEmptyGrid() {
        // resetApp has already emptied the folder, which lets the directory delete succeed. The
        // case covered is therefore a folder that does not exist, not just an empty one.
        new File(Constant.SAVED_IMG_PATH).delete();
        Mywork_Activity screen = Robolectric.buildActivity(Mywork_Activity.class).setup().get();
        assertEquals(0, grid(screen).getAdapter().getCount());
    }
}
