/*
 * Integer codes for the ad state that InterstitialHelperBase.getAdState returns; each is one
 * distinct value, not a bit flag.
 */
package com.mivorio.dev583642.app711804;

/**
 * When an interstitial's pending action runs: on the activity's pause or stop, or at once before
 * or after the ad is shown.
 */
public final class AdState {
    public static final int ON_PAUSE = 0;
    public static final int ON_STOP = 1;
    public static final int BEFORE_SHOW = 2;
    public static final int AFTER_SHOW = 3;
}
