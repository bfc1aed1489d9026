/*
 * Routes activity starts through the interstitial helper that all screens share, so an ad may come
 * before the new screen.
 */
package com.mivorio.dev583642.app711804;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

    /**
     * Starts the intent through the interstitial helper: at once, or once its ad has been shown.
     */
    public static void start(final Activity activity, final Intent intent) {
        MivorioActivity.interstitialHelper.show(new Runnable() {
            @Override
            public void run() {
                // Runs whenever the helper decides, which may be after this activity has paused.
                activity.startActivity(intent);
            }
        });
    }
}
