/*
 * Page fragment built by newInstance: its text and settings live in the arguments Bundle, which
 * survives recreation, while the ImageCache is a plain field that is refilled from the singleton
 * when missing. onCreateView binds the title and caption, applies caption visibility, then fills
 * the photo from the cache or through an asynchronous ImageLoadRequest.
 */
package com.mivorio.dev583642.app711804;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String imageFile, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateView and setCaptionVisible.
        args.putString("imageFile", imageFile);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // attachToRoot is false because the pager adds the page itself.
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        captionPanel = view.findViewById(R.id.caption_panel);
        // captionPanel must be found first, or the saved visibility would not reach the view.
        setCaptionVisible(args.getBoolean("captionsVisible"), false);

        // A fragment that the pager restored after recreation has no image cache handed in.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String imageFile = args.getString("imageFile");
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the load, so the request's path check passes for this view.
        photo.setTag(imageFile);
        BitmapDrawable drawable = imageCache.loadDrawable(imageFile, new ImageLoadRequest(photo, imageFile));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit the tag is cleared just as onImageLoaded would clear it, leaving the
            // view marked as filled.
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption; the state is kept with the page.
     */
    public void setCaptionVisible(boolean visible, boolean userRequested) {
        // Stored in the arguments so the next onCreateView, including one after recreation, reads
        // the latest value; before the view exists only this step happens. Arguments must already
        // be set, as newInstance does.
        getArguments().putBoolean("captionsVisible", visible);
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
