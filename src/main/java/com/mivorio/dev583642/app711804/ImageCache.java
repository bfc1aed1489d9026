/*
 * Process-wide singleton that maps asset paths to decoded drawables. A hit returns at once; a miss
 * starts a Glide decode whose callback stores the result and passes it to an ImageLoadRequest. The
 * memory budget counts bitmap bytes, and TextureLimits caps the decode size once it is filled in.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * The app's image loader: asset images, loaded through Glide and kept in a memory cache.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Context context;
    /**
     * The budget is an eighth of the heap limit, in bytes, the same unit sizeOf uses. For example,
     * a 64 MiB limit gives 8,388,608 bytes, room for two 1024x768 ARGB_8888 bitmaps of 3,145,728
     * bytes each before the least recently used one is evicted.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap().getByteCount();
        }
    };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the long-lived singleton never keeps a screen
            // alive; the first caller's context is the one kept.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at once. Otherwise returns null and loads it in the
     * background, no larger than TextureLimits where those are known, then hands it to the request.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // A limit that is still 0 means unknown, so that side is decoded at its original size.
        int width = TextureLimits.maxWidth > 0 ? TextureLimits.maxWidth : Target.SIZE_ORIGINAL;
        int height = TextureLimits.maxHeight > 0 ? TextureLimits.maxHeight : Target.SIZE_ORIGINAL;
        // fitCenter scales the bitmap to fit within width x height, keeping its aspect ratio; a
        // load that fails never reaches the request.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Stored before the request runs, so a view that was rebound in the meantime gets
                // this drawable from the cache on its next load.
                cache.put(assetPath, drawable);
                request.onImageLoaded(drawable);
            }
        });
        return null;
    }
}
