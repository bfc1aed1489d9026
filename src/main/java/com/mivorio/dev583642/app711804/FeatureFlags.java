/*
 * Fixed switches: isWallpaperDisabled always returns false, so wallpaper stays on.
 */
package com.mivorio.dev583642.app711804;

/**
 * Features this build turns off.
 */
public final class FeatureFlags {

    public static boolean isWallpaperDisabled() {
        return false;
    }
}
