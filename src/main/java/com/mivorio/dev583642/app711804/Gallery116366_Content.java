/*
 * Shows a swipeable pager of bundled asset photos, one PhotoViewerFragment per entry of the photo
 * file array, with titles and captions taken from the parallel title and caption arrays. The
 * caption flag captionsVisible is shared state. It is saved across recreation, passed to each new
 * fragment, pushed to pages as they scroll in, and flipped for all live pages from the options
 * menu. Share and set-as-wallpaper are offered from both the options menu and a long-press context
 * menu. Wallpaper first goes through a storage permission check, then either writes the asset
 * straight to WallpaperManager or exports it to public storage and opens a system chooser. A
 * receiver registered in onCreate and removed in onDestroy shows a success toast when the
 * wallpaper-changed broadcast arrives while a set started here is pending.
 */
package com.mivorio.dev583642.app711804;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery116366_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int currentIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate jumps to the page named by the index_position extra.
     */
    private boolean restorePosition = true;
    /**
     * Request code handed to the rationale dialog's permission request; checkWallpaperPermission
     * sets it to 2, the case onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    /**
     * Fixed at construction from the feature flag; gates the wallpaper menu items and all of
     * setAsWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast follows only a set started from this screen.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled, then onCreate or onRestoreInstanceState replace it from saved
     * state, defaulting to true when the key is absent.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageCache imageCache = null;

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery116366_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Stores the caption flag under CaptionState, the same key onCreate and onRestoreInstanceState
     * read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart, for example
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style id is
     * returned unchanged.
     */
    protected int getDetailOverridesResId() {
        int resourceId = super.getDetailOverridesResId();
        if (resourceId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
                resourceId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resourceId == R.style.DetailOverrides_UnpinnedNoImage)
                resourceId = R.style.DetailOverrides_PinnedNoImage;
        return resourceId;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery116366_activity_title);

        // A bundle without the key falls back to true, not to captionsEnabled.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }
        // Must run before the pager adapter creates pages, because getItem hands imageCache to every
        // new fragment.
        imageCache = ImageCache.getInstance(this);

        // The receiver runs for every wallpaper change while registered but only acts while
        // wallpaperPending is set; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperSetReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for this screen's density, for example 32 px at density 2.0, as
        // the gap between neighbouring pages.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // A long press on a photo opens the context menu built in onCreateContextMenu.
        registerForContextMenu(pager);

        if (restorePosition) {
            // -1 is the default when there are no extras or no index_position key, and in that
            // case no jump is made.
            int position = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null)
                position = extras.getInt("index_position", -1);
            if (position != -1)
                pager.showPage(position, false);
        }

        AdBanner.setup(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    // <editor-fold defaultstate="collapsed" desc="Pager management">

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Applies the current caption state to this page and the page after it. updateFragment
        // ignores position+1 when it is past the last page.
        updateFragment(position, captionsVisible, false);
        updateFragment(position+1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Reapplies the caption flag to the newly selected page; userRequested false marks this as
        // a pager-driven update, not a user toggle.
        pager.currentView = null;
        updateFragment(position, captionsVisible, false);
    }

    /**
     * Updates the caption visibility of the photo fragment at the given position.
     */
    private void updateFragment(int position, boolean visible, boolean userRequested) {
        // The bounds check keeps out -1 and position+1 past the end; instantiateItem returns the
        // fragment the adapter already holds for the position, or builds one through getItem.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null)
                fragment.setCaptionVisible(visible, userRequested);
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo file and keeps weak references keyed by position,
     * so the caption toggle can reach live fragments without holding destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Entries are cleared but never removed in destroyItem, so a key may map to an empty
         * reference.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count is the length of the file array; getItem indexes the title and caption
            // arrays by the same position, so they must be at least as long.
            return getResources().getStringArray(R.array.Gallery116366_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;
            final Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery116366_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery116366_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery116366_photo_captions);
                if (photoFiles != null &&
                        photoTitles != null &&
                        photoCaptions != null) {
                    // Asset path is the fixed gallery folder plus the file name, the same form
                    // getPhotoPath builds.
                    final String imageFile = "Gallery116366/gallery_711804_583642_116366/" + photoFiles[position];
                    final String photoTitle = photoTitles[position];
                    final String photoCaption = photoCaptions[position];
                    // Each fragment starts with the caption flag current at its creation; later
                    // changes reach it through setCaptionVisible.
                    fragment = PhotoViewerFragment.newInstance(imageFile, photoTitle, photoCaption, captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragmentObject = super.instantiateItem(container, position);
            if (fragmentObject != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) fragmentObject;

                // Any older reference at this position is cleared and replaced, so the map holds
                // at most one fragment per position.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return fragmentObject;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Photo management">

    private String getPhotoPath(int index) {
        final String[] imageFiles = getResources().getStringArray(R.array.Gallery116366_photo_files);
        if (index >= 0 && index < imageFiles.length && !"".equals(imageFiles[index]))
            return "Gallery116366/gallery_711804_583642_116366/" + imageFiles[index];
        return "";
    }

    /**
     * Below Gingerbread, unless the chooser route is preferred, the asset stream is written
     * straight to WallpaperManager. In every other case the photo is exported to public storage,
     * looked up or inserted in MediaStore, and handed to an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ShortcutHelper.isChooserPreferred()) {
                String srcUriStr = getPhotoPath(position);
                if (srcUriStr != "") {
                    try {
                        // Set before the write so the wallpaper-changed broadcast that follows is
                        // shown as a success; cleared in the catch if the asset cannot be opened
                        // or written.
                        wallpaperPending = true;
                        final InputStream imageStream = getResources().getAssets().open(srcUriStr);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(imageStream);
                        imageStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String srcUriStr = getPhotoPath(position);
                if (srcUriStr != "") {
                    Uri photoUri = exportImage(position, wallpaperEnabled);
                    File wallpaperFile = new File(photoUri.getPath());
                    String wallpaperFilename = wallpaperFile.getAbsolutePath();
                    Uri uri = null;
                    ContentResolver cr = getContentResolver();
                    // Matching on DATA, the absolute file path, reuses a MediaStore row that the
                    // media scan may already have made for this file.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{wallpaperFilename}, null);
                    // With a matching row the content Uri is built from its id, for example id 42
                    // gives .../images/media/42. Otherwise a row is inserted only if the file
                    // exists on disk; if neither applies the export failed, uri stays null and
                    // only the failure toast shows.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperFilename);
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    if (cursor != null)
                        cursor.close();
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch(ActivityNotFoundException ex) {
                            // When no app handles ACTION_ATTACH_DATA, either the helper's fallback
                            // dialog shows or the asset is written directly to WallpaperManager,
                            // as on the old-SDK route.
                            if (ShortcutHelper.hasFallbackDialog()) {
                                ShortcutHelper.showFallbackDialog(this);
                            } else {
                                try {
                                    if (srcUriStr != "") {
                                        try {
                                            wallpaperPending = true;
                                            final InputStream imageStream = getResources().getAssets().open(srcUriStr);
                                            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(imageStream);
                                            imageStream.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch(NullPointerException npe) {
                                    // the wallpaper is left unchanged
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a chooser around an image/jpeg ACTION_SEND whose stream is a content Uri: the
     * FileAssetProvider authority followed by the asset path, so the file is served from assets
     * without being copied out. Returns null when sharing is off or the index has no photo.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            if (shareEnabled) {
                shareIntent.setType("image/jpeg");
                String uri = getPhotoPath(position);
                if (uri != "") {
                    uri = "content://com.mivorio.dev583642.app711804.provider.FileAssetProvider/" + uri;
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                } else
                    shareIntent = null;
            } else
                shareIntent = null;

            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    private Uri exportImage(int position, boolean wallpaper) {
        Uri destinationUri = null;
        File destinationFile = null;

        String srcUriStr = getPhotoPath(position);
        if (srcUriStr != "") {
            Uri sourceUri = Uri.parse(srcUriStr);
            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                // The extension keeps its dot, for example "beach.jpg" gives ".jpg"; a name with no
                // dot has none.
                String fileExtension = fileName == null || fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper) {
                    // For example source beach.jpg becomes wallpaper.jpg, and a source with no
                    // usable name also becomes wallpaper.jpg.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    // Non-wallpaper exports keep the original name and extension, with image.jpg
                    // when the source has no name.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File outputDir;
                // From Froyo the public Pictures directory comes from the platform; older releases
                // build the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "New Filters : Snapchat");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "New Filters : Snapchat");
                }
                if (!outputDir.exists())
                    outputDir.mkdirs();
                String destinationPath = outputDir.getAbsolutePath();
                if (destinationPath != null) {
                    destinationPath = Gallery116366_Content.uniqueFilePath(destinationPath, fileName, fileExtension);
                }
                if (destinationPath != null) {
                    destinationUri = Uri.parse(destinationPath);
                    if (destinationUri != null)
                        destinationFile = new File(destinationUri.getPath());
                }
                if (destinationFile != null) {
                    try {
                        final AssetManager assetManager = getResources().getAssets();
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset makes it throw IOException, which lands in the catch
                        // below.
                        final AssetFileDescriptor fd = assetManager.openFd(srcUriStr);
                        copyAsset(fd, destinationFile);

                        // The scan broadcast asks the system to index the new file, so it can
                        // appear in galleries and in the MediaStore lookup that setAsWallpaper
                        // makes.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is left for setAsWallpaper to offer.
                        destinationFile.delete();
                    }
                }
            }
        }
        return destinationUri;
    }

    /**
     * Streams the asset descriptor to dst in 8 KB chunks until read returns -1. Both streams are
     * closed in finally; closing the output also flushes its last buffered bytes. Any IOException
     * is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor fd, final File dst) throws IOException {
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;

        try {
            final byte [] buffer = new byte[8192];
            inStream = new BufferedInputStream(fd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dst));
            while(true) {
                final int bytesRead = inStream.read(buffer);
                if (bytesRead == -1)
                    break;
                else
                    outStream.write(buffer, 0, bytesRead);
            }
        } catch(IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        } finally {
            try {
                if (inStream != null)
                    inStream.close();
                if (outStream != null)
                    outStream.close();
            } catch(IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
        }
    }

    private static String uniqueFilePath(String basePath, String fileName, String fileExtension) {
        int offset = 0;
        String outputFileName = fileName + fileExtension;
        File f = new File(basePath, outputFileName);

        while(f.exists()) {
            offset++;
            outputFileName = fileName + offset + fileExtension;
            f = new File(basePath, outputFileName);
        }
        return "file://" + basePath + File.separator + outputFileName;
    }

    /**
     * Sets the wallpaper at once only if write-storage permission is already granted. Otherwise it
     * asks, through a rationale dialog first when the platform says one should be shown, and a
     * grant arrives in onRequestPermissionsResult under code 2.
     */
    private void checkWallpaperPermission()
    {
        int permissionState;
        permissionRequestCode = 2;
        permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener buttonClicked = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch(which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery116366_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                    break;
                                // Cancelling leaves the permission unrequested, so the wallpaper
                                // is not set.
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, buttonClicked)
                    .setNegativeButton(android.R.string.cancel, buttonClicked)
                    .create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        } else
            setAsWallpaper(pager.getCurrentItem());
    }

    /**
     * A grant continues with the page current when the result arrives, which may differ from the
     * page current at the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    setAsWallpaper(pager.getCurrentItem());
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Runs for any wallpaper change while registered, including ones made elsewhere. It toasts
     * only while a set started here is pending, then clears the flag, so each set gives at most
     * one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Removes the caption and wallpaper items when their features are off, then adds share as an
     * always-visible action item with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperSetReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch(item.getItemId()) {
            case R.id.share: {
                final int position = pager.getCurrentItem();
                final Intent shareIntent = createShareIntent(position);
                if (shareIntent != null)
                    startActivity(shareIntent);
            }
            break;
            case R.id.captions:
            {
                // Flips the shared flag, applies it to the current page as a user request, then to
                // every other fragment still held weakly, so existing pages agree with those
                // getItem builds later.
                captionsVisible = !captionsVisible;
                final int currentIndex = pager.getCurrentItem();
                updateFragment(currentIndex, captionsVisible, true);

                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(index);
                    PhotoViewerFragment fragment = (PhotoViewerFragment)(ref!=null ? ref.get() : null);
                    if (index != currentIndex && fragment != null)
                        fragment.setCaptionVisible(captionsVisible, false);
                }
            }
            break;
            case R.id.set_as_wallpaper:
                checkWallpaperPermission();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    /**
     * The group id carries the action, 1 for wallpaper and 3 for share; both item ids are 0, and
     * onContextItemSelected switches on the group.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean mustBeHandled = false;
        final int position = pager.getCurrentItem();
        if (position != -1) {
            // Group 2 counts as handled without any action; groups other than 1, 2 and 3 go to
            // super.
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkWallpaperPermission();
                    }
                    mustBeHandled = true;
                    break;
                case 2:
                    mustBeHandled = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(position);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    mustBeHandled = true;
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        } else
            mustBeHandled = super.onContextItemSelected(item);
        return mustBeHandled;
    }

    // </editor-fold>

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
