/*
 * Shows a grid of bundled asset images and lets the user open one, share it or set it as
 * wallpaper. onCreate works out the thumbnail size and column count from the display and attaches
 * PhotoAdapter. A long press builds a context menu in which the group id picks the action and the
 * item id holds the position. onContextItemSelected dispatches on these, asking for storage write
 * permission before wallpaper, and onRequestPermissionsResult resumes with pendingItemId. For
 * wallpaper, the asset is copied into the public pictures directory, registered with the media
 * store and offered through an ACTION_ATTACH_DATA chooser, with WallpaperManager as the fallback;
 * WallpaperReceiver shows a toast when a change arrives while wallpaperPending is set.
 */
package com.mivorio.dev583642.app711804;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery116366 extends MivorioActivity
{
    /**
     * Static, so it is shared by every instance; it is used only by isParentReachable.
     */
    private static ActivityHelper activityHelper = new ActivityHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Set to 2 before the wallpaper permission is requested, so the rationale dialog's request
     * carries the code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * -1 means not yet resolved, and onCreate then fills it from ThemeResolver.
     */
    int columnMode = -1;

    /**
     * Holds the position while permission is being asked, and onRequestPermissionsResult reads it
     * back.
     */
    private int pendingItemId;
    private int pendingIndex = -1;
    /**
     * Read from FeatureFlags once per instance; it gates the menu entry, the menu handler and
     * setAsWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set just before WallpaperManager receives the stream, so the next wallpaper-changed
     * broadcast shows the success toast; it is cleared on failure or after the toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed in onCreate, and PhotoViewHolder sizes every thumbnail with
     * thumbSize.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;

    private Uri saveImageToPictures(int itemId, boolean isWallpaper)
    {
        Uri fileUri = null;
        String assetPath = getImagePath(itemId);
        if (assetPath != "")
        {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null)
            {
                String filename = sourceUri.getLastPathSegment();
                // Keeps the extension with its dot, so "a.b.jpg" gives ".jpg", and gives "" when
                // there is no dot.
                String filenameExtension = filename == null || filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));

                // A wallpaper copy is always named "wallpaper" plus the source extension, so
                // "sea.png" becomes "wallpaper.png", or "wallpaper1.png" once uniqueFileUri
                // numbers it.
                if (isWallpaper)
                {
                    if (filename == null || "".equals(filename))
                    {
                        filename = "wallpaper";
                        filenameExtension = ".jpg";
                    } else
                    {
                        filenameExtension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else
                {
                    // When the asset has no usable last segment, the name falls back to "image"
                    // with ".jpg".
                    if (filename == null || "".equals(filename))
                    {
                        filename = "image";
                        filenameExtension = ".jpg";
                    }
                }

                File parentDir;
                // API 8 and later use the platform pictures directory; older versions build the
                // same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    parentDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "New Filters : Snapchat");
                } else {
                    parentDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "New Filters : Snapchat");
                }

                // mkdirs also creates missing parents, and its result is not checked, so a
                // directory that cannot be made shows up as an IOException when the copy opens its
                // output.
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                String parentDirPath = parentDir.getAbsolutePath();
                if (parentDirPath != null) {
                    parentDirPath = uniqueFileUri(parentDirPath, filename, filenameExtension);
                }

                if (parentDirPath != null) {
                    fileUri = Uri.parse(parentDirPath);
                    if (fileUri != null) {
                        File destinationFile = new File(fileUri.getPath());
                        if (destinationFile != null) {
                            try {
                                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                                copyAssetToFile(afd, destinationFile);
                                // Asks the media scanner to index the new file, which lets
                                // setAsWallpaper find it later by its path.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                                sendBroadcast(intent);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // No partial copy is left for setAsWallpaper to offer.
                                destinationFile.delete();
                            }
                        }
                    }
                }
            }
        }

        return fileUri;
    }

    private static String uniqueFileUri(String path, String filename, String extension) {
        String newName = filename + extension;
        File newPath = new File(path, newName);
        int count = 0;
        while (newPath.exists()) {
            count++;
            newName = filename + count + extension;
            newPath = new File(path, newName);
        }
        return "file://" + path + File.separator + newName;
    }

    /**
     * Streams the asset into dest through an 8 KB buffer, overwriting any existing file. Both
     * streams are closed in finally, and errors are printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int read;
            // read returns -1 at end of stream, and only the bytes actually read are written.
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Maps a position to an asset path through the photo_files array, while the adapter draws
     * thumbnails from photo_index_files, so both arrays are indexed by the same position. An empty
     * entry gives "", which callers treat as no image, and a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getImagePath(int itemId)
    {
        String assetPath = "";
        String[] photoUris = getResources().getStringArray(R.array.Gallery116366_photo_files);
        String photo = photoUris[itemId];
        if (!"".equals(photo)) {
            assetPath = "Gallery116366/gallery_711804_583642_116366/" + photo;
        }
        return assetPath;
    }

    /**
     * On Gingerbread or later, or when ShortcutHelper prefers a chooser, this copies the image to
     * storage, finds or creates its media store row and offers it to apps that handle
     * ACTION_ATTACH_DATA. If no such app exists and ShortcutHelper has no fallback dialog, it sets
     * the wallpaper directly. Older versions set it straight from the asset stream.
     */
    private void setAsWallpaper(int itemId)
    {
        if (!wallpaperEnabled)
        {
            return;
        }

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || ShortcutHelper.isChooserPreferred())
        {
            if (wallpaperEnabled)
            {
                String assetPath = getImagePath(itemId);
                if (assetPath != "") {
                    Uri mediaContentUri = null;
                    Uri sourceUri = saveImageToPictures(itemId, wallpaperEnabled);
                    // The saved copy's filesystem path, which is then matched against the media
                    // store's DATA column.
                    File dest = new File(sourceUri.getPath());
                    if (dest != null) {
                        String imagePath = dest.getAbsolutePath();
                        // Reuses an existing media store row for this exact path, such as one the
                        // scanner has already added.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{imagePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            mediaContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // With no row yet, a row holding only the path is inserted, giving a
                            // content URI to hand to the chooser.
                            if (dest.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, imagePath);
                                mediaContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } else {
                                // saveImageToPictures could not copy the asset.
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (mediaContentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaContentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Wraps the intent in a chooser, and NEW_TASK lets it start as a
                            // separate task.
                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException anf) {
                                if (ShortcutHelper.hasFallbackDialog()) {
                                    ShortcutHelper.showFallbackDialog(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows shows the success toast.
                                                wallpaperPending = true;
                                                InputStream source = getResources().getAssets().open(assetPath);
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                manager.setStream(source);
                                                source.close();
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else
        {
            // This branch needs neither a copy nor the media store; it streams the asset straight
            // into WallpaperManager.
            String assetPath = getImagePath(itemId);
            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream source = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(source);
                    source.close();
                    getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery116366_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared helper, passing "material" as the style key.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean handled = true;
        // The item id carries the adapter position and the group id the action: 1 is wallpaper, 3
        // is share. An id of NO_POSITION goes to the superclass.
        int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                case 1: {
                    if (wallpaperEnabled) {
                        // Also stored in permissionRequestCode, so a request started from the
                        // rationale dialog uses the same code 2.
                        permissionRequestCode = 2;
                        pendingItemId = index;
                        // If permission is already granted, the wallpaper is set at once;
                        // otherwise setAsWallpaper waits for onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            setAsWallpaper(pendingItemId);
                        } else {
                            // The rationale dialog shows only when the system reports an earlier
                            // refusal. OK starts the request, and Cancel does nothing because the
                            // listener handles only BUTTON_POSITIVE.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery116366.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                                (new android.support.v7.app.AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                    }
                }
                break;
                // No menu entry is ever added in group 2, so this case has nothing to do.
                case 2:
                {
                    break;
                }
                case 3:
                {
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getImagePath(index);
                            if (assetPath != "") {
                                // The URI path is the asset path itself, so the provider's
                                // drop-the-leading-slash lookup opens
                                // "Gallery116366/gallery_.../<photo>".
                                Uri source = Uri.parse("content://com.mivorio.dev583642.app711804.provider.FileAssetProvider/" + assetPath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, source);
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                }
                break;
                default:
                {
                    handled = super.onContextItemSelected(item);
                }
            }
        } else
        {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (columnMode == -1) {
            columnMode = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery116366_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Example: a 1000x1920 display gives min(333, 640) = 333, and 1000 / 333 = 3 columns.
            // Because 3 < 3.003, the count rounds up to 4, and thumbSize becomes 1000 / 4 = 250. A
            // 1080-wide display gives 360 and 3 columns with no rounding.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;
            // Rounds the column count up when the width is not an exact multiple, then shrinks
            // thumbSize so the columns fill the width; integer division drops any remainder
            // pixels.
            if (columnCount < (double)display.getWidth() / thumbSize) {
                columnCount++;
            }
            thumbSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            // The spacing decoration is added only to the grid layout.
            if (layoutType == 1)
            {
                recyclerView.addItemDecoration(new SpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdBanner.attach(this, layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 2, for wallpaper, is handled here. A grant resumes with
            // pendingItemId, and a denial does nothing.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        // The layout must hold the recycler and contentAdLayout views that onCreate looks up;
        // without a recycler the grid is simply not set up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Lists thumbnail names from photo_index_files and binds each cell by asking the ImageCache
     * singleton for that asset's drawable.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        private ImageCache imageCache = null;
        int arrayId = R.array.Gallery116366_photo_index_files;
        Resources resources = getResources();
        /**
         * Loaded when the adapter is built, and getItemCount returns its length.
         */
        String[] photoNames = resources.getStringArray(arrayId);
        private Context context;
        private final LayoutInflater inflater;

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount()
        {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
            if (holder == null || holder.thumbnail == null) {
                return;
            }

            // The path is set as the view's tag before the cache call and cleared only when a
            // drawable comes back at once. A null result leaves the tag in place, together with
            // the request that holds the view.
            String path = "Gallery116366/gallery_711804_583642_116366/" + photoNames[position];
            final ImageLoadRequest fileNameRequest = new ImageLoadRequest(holder.thumbnail, path);
            holder.thumbnail.setTag(path);

            BitmapDrawable bd = imageCache.loadDrawable(path, fileNameRequest);
            if (bd != null) {
                holder.thumbnail.setImageDrawable(bd);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public PhotoViewHolder(View view)
            {
                super(view);
                view.setOnClickListener(this);

                // The context menu is registered only when at least one of its actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Each cell is a square of thumbSize, as computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                int p = getAdapterPosition();

                try {
                    // The detail activity is found by name; if that class does not exist, the
                    // click does nothing. CLEAR_TOP brings back an existing instance, and the
                    // position travels as "index_position".
                    Class<?> c = Class.forName("com.mivorio.dev583642.app711804.Gallery116366_Content");
                    Intent intent = new Intent(Gallery116366.this, c);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", p);
                    IntentLauncher.start(Gallery116366.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

                // The position becomes each entry's item id, and the group id, 1 or 3, is the
                // action that onContextItemSelected decodes.
                int p = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, p, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, p, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Shows the success toast only while wallpaperPending is set; any other wallpaper change is
     * ignored.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
