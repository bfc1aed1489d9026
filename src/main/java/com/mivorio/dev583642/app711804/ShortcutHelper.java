/*
 * Fixed answers for the wallpaper flow, plus a plain failure dialog.
 */
package com.mivorio.dev583642.app711804;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AlertDialog;

/**
 * How a photo is set as wallpaper: through the "Set as" chooser where the release has it, and,
 * when no app takes the chooser, directly from the asset, as this build has no fallback dialog.
 */
public final class ShortcutHelper {

    public static boolean isChooserPreferred() {
        // True on API 9 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasFallbackDialog() {
        // Always false in this build.
        return false;
    }

    public static void showFallbackDialog(Activity activity) {
        // A null listener lets OK just dismiss the dialog.
        new AlertDialog.Builder(activity).setMessage(R.string.failed_to_set_wallpaper).setPositiveButton(android.R.string.ok, null).show();
    }
}
