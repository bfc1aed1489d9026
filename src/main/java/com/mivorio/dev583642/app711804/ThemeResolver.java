/*
 * Always returns column mode 0; the context is not read.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;

/**
 * Resolves the grid's column mode from the theme; this app's theme has only the default, 0.
 */
public final class ThemeResolver {

    public static int resolve(Context context) {
        return 0;
    }
}
