package com.mivorio.dev583642.app711804;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial, which is not part of this build: no ad is ever
 * loaded, so show(action) runs the action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShowAd(Activity activity) {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.AFTER_SHOW;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }
}
