/*
 * Robolectric tests of photo sharing from the grid's long-press menu, the pager's menu and a
 * page's long-press menu, each starting a chooser around ACTION_SEND with a content URI. They also
 * test the asset provider behind those URIs, which serves the file, its MIME type and a row of
 * openable columns. A missing asset and an empty photo entry are covered too.
 */
package com.mivorio.dev583642.app711804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Authority prefix; the asset path follows it unchanged.
     */
    static final String PROVIDER = "content://com.mivorio.dev583642.app711804.provider.FileAssetProvider/";

    /** Long-presses the view and picks the context menu's item with that title. */
    static void longPressAndPick(View view, String title) {
        assertTrue(view.performLongClick());
        // Robolectric shows the context menu as an AlertDialog whose list items are MenuItems.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        // Reached only when no item had the title.
        fail("no item " + title);
    }

    static Uri sharedStream(Activity activity) {
        // Removes the recorded intent, so each share must be read once and in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Gives the activity resources whose photo file array holds these entries. */
    static void photoFiles(AppCompatActivity activity, final String... files) {
        Resources res = activity.getResources();
        // Swaps the activity's resources through the mResources field, and setField fails if that
        // field is absent; only the photo file array answers differently.
        ReflectionHelpers.setField(AppCompatActivity.class, activity, "mResources", new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return id == R.array.Gallery116366_photo_files ? files : super.getStringArray(id);
            }
        });
    }

    @Test
    public void photosAreSharedFromTheGridAndThePagerAndServedByTheProvider() throws Exception {
        Gallery116366 grid = GalleryGridTest.startApp();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        longPressAndPick(recycler.getChildAt(1), "Share");
        Uri shared = sharedStream(grid);
        // Cell 1 is the second entry, photo_02.jpg, and the URI is the prefix plus the asset path.
        assertEquals(PROVIDER + GalleryGridTest.FOLDER + "photo_02.jpg", shared.toString());

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // openFd works only on uncompressed assets, which .jpg assets are by default.
        long length = RuntimeEnvironment.getApplication().getAssets().openFd(GalleryGridTest.FOLDER + "photo_02.jpg").getLength();
        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(shared, "r");
        assertEquals(length, afd.getLength());
        // Closed so the descriptor is not left open.
        afd.close();
        assertEquals("image/jpeg", resolver.getType(shared));
        Cursor cursor = resolver.query(shared, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        // Columns 2 and 3 are read by position: the MIME type and the name again.
        assertEquals("image/jpeg", cursor.getString(2));
        assertEquals("photo_02.jpg", cursor.getString(3));

        Gallery116366_Content pager = PhotoPagerTest.open(3).get();
        shadowOf(pager).clickMenuItem(R.id.share);
        // The pager opened at 3 shares the fourth file, photo_04.jpg, from its menu.
        assertEquals(PROVIDER + GalleryGridTest.FOLDER + "photo_04.jpg", sharedStream(pager).toString());
        // A long-press on the current page's photo shares the same file.
        longPressAndPick(PhotoPagerTest.page(pager, "Orange circle").findViewById(R.id.photo), "Share");
        assertEquals(PROVIDER + GalleryGridTest.FOLDER + "photo_04.jpg", sharedStream(pager).toString());
    }

    @Test
    public void anEmptyEntryIsNotShared() {
        // An empty entry comes from resources as its own String, not the "" literal.
        Gallery116366 grid = GalleryGridTest.startApp();
        // The array is replaced after startup, so cell 0's share reads the new entry.
        photoFiles(grid, new String(""));
        longPressAndPick(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0), "Share");
        assertNull(shadowOf(grid).getNextStartedActivity());

        Gallery116366_Content pager = PhotoPagerTest.open(0).get();
        photoFiles(pager, new String(""));
        // Same check, this time through the pager's menu.
        shadowOf(pager).clickMenuItem(R.id.share);
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void providerReportsAMissingAssetAndLeavesOutItsSize() {
        GalleryGridTest.startApp();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse(PROVIDER + "Gallery116366/none.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message names the full URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
        Cursor cursor = resolver.query(missing, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // A missing asset gets no size column, but its name still comes from the URI's last
        // segment, in a single row.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertFalse(cursor.moveToNext());
    }
}
