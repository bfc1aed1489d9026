/*
 * Robolectric tests of the launch screen and ImageCache: the grid's title, item count, column
 * count and thumbnail loading, a tap that opens the pager at that photo, and the loader's cache
 * and rebound-view behaviour. The static helpers here are reused by the pager and share tests.
 */
package com.mivorio.dev583642.app711804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    /**
     * Asset folder that holds the photos and thumbnails; it is also the path part of shared URIs.
     */
    static final String FOLDER = "Gallery116366/gallery_711804_583642_116366/";

    /** Runs the main looper until background loads have handed on their results. */
    static void idle() throws InterruptedException {
        // Forty rounds of 25 ms give background decodes about a second to post their results; a
        // slower decode would leave images unset.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    static Gallery116366 startApp() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launch intent, so the activity starts as the launcher would start
        // it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (Gallery116366) Robolectric.buildActivity(Gallery116366.class, launch).setup().get();
    }

    @Test
    public void appStartsOnTheGridWithItsTitleAndOneEntryPerPhoto() {
        Gallery116366 grid = startApp();
        assertEquals("Gallery", ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle());
        // The grid is the top screen, so it offers no up.
        assertFalse(grid.isParentReachable());
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        assertEquals(6, recycler.getAdapter().getItemCount());
        // All six cells are laid out at once on the test screen, so getChildAt(i) reaches each
        // one.
        assertEquals(6, recycler.getChildCount());
    }

    @Test
    public void thumbnailsLoadInFourColumnsAndATapOpensThatPhoto() throws Exception {
        Gallery116366 grid = startApp();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        idle();
        // 320x470 px: min(106, 156) = 106, 320 / 106 = 3 < 3.02, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 6; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getLayoutParams().width);
            // Decoded as GlideConfiguration, registered in the manifest, asks.
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
            // A null tag shows that each view was filled, either by a cache hit or through
            // ImageLoadRequest.
            assertNull(thumbnail.getTag());
        }

        recycler.getChildAt(2).performClick();
        // getNextStartedActivity also removes the recorded intent.
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery116366_Content.class.getName(), started.getComponent().getClassName());
        // The tapped cell's position travels as index_position.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void loaderGivesACachedDrawableAtOnceAndNoStaleImageToAReboundView() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ImageCache loader = ImageCache.getInstance(app);
        // No other test loads this photo, so the app-wide cache does not hold it yet.
        String first = FOLDER + "photo_06.jpg";
        ImageView view = new ImageView(app);
        view.setTag(first);
        assertNull(loader.loadDrawable(first, new ImageLoadRequest(view, first)));
        // Re-bound to another path before the first load ends.
        view.setTag(FOLDER + "thumb_05.jpg");
        idle();
        // The load finished during idle, but the tag no longer matched, so no drawable was set and
        // the tag stayed as it was.
        assertNull(view.getDrawable());
        assertEquals(FOLDER + "thumb_05.jpg", view.getTag());

        // The finished load cached the drawable, so the call now returns at once, and with the
        // same instance each time.
        BitmapDrawable cached = loader.loadDrawable(first, new ImageLoadRequest(view, first));
        assertNotNull(cached);
        assertSame(cached, loader.loadDrawable(first, new ImageLoadRequest(view, first)));
    }
}
