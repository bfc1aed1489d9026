package com.mivorio.dev583642.app711804;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner, which is not part of this build: no ad is ever loaded and
 * the banner area stays empty.
 */
public final class AdBanner {

    public static void init() {
    }

    public static void refresh() {
    }

    public static void attach(Activity activity, LinearLayout layout) {
    }

    public static void setup(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    }
}
