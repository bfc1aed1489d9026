/*
 * Robolectric tests for "Set as wallpaper", from a grid item's long-press menu and from the
 * pager's menu item or a long press on its photo. With storage granted, the asset is copied to a
 * numbered file under Pictures, and a chooser wrapping ATTACH_DATA with a MediaStore Uri is
 * started. The tests also follow the permission request with code 2, its rationale dialog, names
 * without a dot, and the direct fallback when no activity can take the chooser. Grid, pager and
 * long-press steps come from GalleryGridTest, PhotoPagerTest and ShareTest.
 */
package com.mivorio.dev583642.app711804;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Passed back as the permissions argument when a test answers a request by calling
     * onRequestPermissionsResult directly.
     */
    static final String[] PERMISSIONS = {STORAGE};

    static File saved(String name) {
        // Every saved copy lands in this one folder, so names keep counting up across grid and
        // pager within a test.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "New Filters : Snapchat/" + name);
    }

    static byte[] asset(String photo) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(GalleryGridTest.FOLDER + photo)) {
            // available() is taken as the whole length, and the read is asserted to fill it, so a
            // short read fails instead of comparing a cut-off copy.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    /** Checks that the saved copy holds the photo and that the "Set as" chooser got its MediaStore Uri. */
    static void assertOffered(Activity activity, String name, String photo) throws Exception {
        // Compares byte for byte, so a saved copy of the wrong photo or a partial write fails
        // here.
        assertArrayEquals(asset(photo), Files.readAllBytes(saved(name).toPath()));
        // getNextStartedActivity removes the start it returns, so each call checks the next start
        // in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The trailing "/" demands an item below the images collection, not the collection Uri
        // itself.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    static void setFromGrid(Gallery116366 grid, int index) {
        // Long-presses the recycler's child at this index and picks the menu entry by its title.
        ShareTest.longPressAndPick(((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(index), "Set as wallpaper");
    }

    @Test
    public void gridAndPagerSaveACopyWithoutOverwritingAndOfferItAsWallpaper() throws Exception {
        // Granting before start means no request is made and the copy is saved at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery116366 grid = GalleryGridTest.startApp();
        setFromGrid(grid, 1);
        assertOffered(grid, "wallpaper.jpg", "photo_02.jpg");
        // The same photo again gives wallpaper1.jpg, so the first copy is kept rather than
        // overwritten.
        setFromGrid(grid, 1);
        assertOffered(grid, "wallpaper1.jpg", "photo_02.jpg");

        // Index 3 is the fourth photo, photo_04; its copies continue the count at wallpaper2.jpg
        // and wallpaper3.jpg.
        Gallery116366_Content pager = PhotoPagerTest.open(3).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertOffered(pager, "wallpaper2.jpg", "photo_04.jpg");
        ShareTest.longPressAndPick(PhotoPagerTest.page(pager, "Orange circle").findViewById(R.id.photo), "Set as wallpaper");
        assertOffered(pager, "wallpaper3.jpg", "photo_04.jpg");
    }

    @Test
    public void withoutPermissionOnlyAGrantedAnswerSetsTheWallpaper() throws Exception {
        Gallery116366 grid = GalleryGridTest.startApp();
        setFromGrid(grid, 0);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Removes one queued start so that the later null check sees only what the answers start.
        shadowOf(grid).getNextStartedActivity();
        assertFalse(saved("wallpaper.jpg").exists());
        // A denial and an empty result array, as Android gives when a request is cancelled, both
        // leave no file and start nothing.
        grid.onRequestPermissionsResult(2, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, PERMISSIONS, new int[0]);
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(grid).getNextStartedActivity());
        // Only a grant with the same code 2 carries out the pending save for photo_01.
        grid.onRequestPermissionsResult(2, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED});
        assertOffered(grid, "wallpaper.jpg", "photo_01.jpg");

        Gallery116366_Content pager = PhotoPagerTest.open(1).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        pager.onRequestPermissionsResult(2, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED});
        // wallpaper.jpg already exists from the grid, so the pager's copy becomes wallpaper1.jpg.
        assertOffered(pager, "wallpaper1.jpg", "photo_02.jpg");
    }

    @Test
    public void rationaleDialogsPositiveButtonRequestsThePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // With the rationale flag set, a dialog comes first and the request waits for its positive
        // button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery116366 grid = GalleryGridTest.startApp();
        setFromGrid(grid, 0);
        assertNull(shadowOf(grid).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request after the click is only seen once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        Gallery116366_Content pager = PhotoPagerTest.open(0).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pager).getLastRequestedPermission());
    }

    @Test
    public void aFileNameWithoutADotSavesNothingAndOffersNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery116366 grid = GalleryGridTest.startApp();
        // Renames the photos to photo_01, which has no dot, so no file is saved and nothing is
        // offered.
        ShareTest.photoFiles(grid, "photo_01");
        setFromGrid(grid, 0);
        assertNull(shadowOf(grid).getNextStartedActivity());

        Gallery116366_Content pager = PhotoPagerTest.open(0).get();
        ShareTest.photoFiles(pager, "photo_01");
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(pager).getNextStartedActivity());
        assertFalse(saved("wallpaper").exists());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetFromTheAssetAndToastedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no activity can handle throws, so the
        // chooser fails and the wallpaper is set straight from the asset.
        shadowOf(app).checkActivities(true);
        Gallery116366 grid = GalleryGridTest.startApp();
        // A change broadcast before any set makes no toast, so the toast follows only a change the
        // app started itself.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        GalleryGridTest.idle();
        assertNull(ShadowToast.getLatestToast());

        setFromGrid(grid, 2);
        // The system wallpaper now holds a bitmap, set through WallpaperManager without the
        // chooser.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts still give one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        GalleryGridTest.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
