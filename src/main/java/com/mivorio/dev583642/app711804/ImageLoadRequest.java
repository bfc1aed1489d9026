/*
 * Ties one asynchronous image result to an ImageView, guarded by the view's tag.
 */
package com.mivorio.dev583642.app711804;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for the image at a path. The view's tag holds the path it waits for.
 */
public class ImageLoadRequest {
    private final ImageView view;
    private final String path;

    public ImageLoadRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /**
     * Sets the image only if the view still waits for this path, for it may have been bound to
     * another since.
     */
    public void onImageLoaded(BitmapDrawable drawable) {
        // For example, the view asked for a.jpg and was then tagged b.jpg; when a.jpg arrives the
        // check fails and the view is left as it is, and a null tag never matches.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a second result for the same path is
            // ignored.
            view.setTag(null);
        }
    }
}
