/*
 * Serves files bundled in the app's assets through a content provider, treating a URI's path,
 * minus its leading slash, as the asset name. openAssetFile and openTypedAssetFile open that asset
 * through the AssetManager taken in onCreate. query reports one row for the same path, with its
 * name, size when known, MIME type and data column. Every URI is typed as image/jpeg, and insert,
 * delete, update and openFile change or open nothing.
 */
package com.mivorio.dev583642.app711804;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the FileNotFoundException text by formatting the URI into the app's
     * unable_to_open_file string.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Assigned in onCreate, so the open and query methods work only after the provider has been
     * created.
     */
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returns a fixed type whatever the URI, matching the MIME column that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String file = uri.getPath().substring(1);
        if (file == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // openFd works only for assets stored uncompressed in the package, and any IOException
            // becomes a FileNotFoundException that carries the URI.
            return assets.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Readers are served by the openAssetFile override, which never calls this method.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException { // No opts
        // mimeTypeFilter and opts are ignored, and the lookup is the same as in openAssetFile.
        String file = uri.getPath().substring(1);
        if (file == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assets.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String file = uri.getPath().substring(1);
        long size = 0;
        if (file != null) {
            try {
                // Opens a descriptor only to read the asset's length and closes it at once; if the
                // open fails, size stays 0.
                AssetFileDescriptor afd = assets.openFd(file);
                if (afd != null) {
                    size = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        // A size of 0 is treated as unknown and the size column is left out.
        String[] columns;
        if (size == 0) {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }

        // The single row puts the URI's last path segment in both DISPLAY_NAME and DATA, so
        // ".../dir/a.jpg" gives "a.jpg" in each.
        MatrixCursor cursor = new MatrixCursor(columns);
        if (size == 0) {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    size,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
