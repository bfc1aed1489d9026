/*
 * Screen queries that read the current resources' configuration and display metrics.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {

    /**
     * True for the large and extra-large screen sizes.
     */
    public static boolean isLargeScreen(Context context) {
        // Size values rise from SMALL to XLARGE, so >= LARGE keeps both large sizes, and UNDEFINED
        // counts as not large.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        // The width in the current orientation, so it changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
