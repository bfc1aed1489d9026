/*
 * Plain static fields shared across the app without synchronization; ImageCache treats 0 as no
 * limit.
 */
package com.mivorio.dev583642.app711804;

/**
 * The largest bitmap the hardware canvas takes, read by MaxTextureSizeLinearLayout; 0 until then.
 */
public final class TextureLimits {
    public static int maxWidth;
    public static int maxHeight;
}
