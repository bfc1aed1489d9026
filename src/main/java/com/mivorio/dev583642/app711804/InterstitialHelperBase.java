/*
 * Defers a caller's action until a point chosen by the subclass's ad state: before showing, after
 * showing, on activity pause or on activity stop. show stores the action and runs it at once for
 * BEFORE_SHOW or AFTER_SHOW, or when no ad is loaded. In the other states onActivityPaused or
 * onActivityStopped runs it. Each run clears the action so it fires at most once, and the banner
 * is refreshed at each run point.
 */
package com.mivorio.dev583642.app711804;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static AudioServiceReceiver audioServiceReceiver;
    static Context context;
    static AudioItem currentAudioItem;
    static boolean audioPaused;

    boolean enabled = true;
    /**
     * Replaced by each call to show, so an action not yet run is dropped if show is called again.
     */
    private Runnable pendingAction;

    /**
     * Clearing after the run makes later run points do nothing until show stores a new action.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean canShowAd(Activity activity);
    protected abstract int getAdState();

    protected void onActivityResumed(Activity activity) {}

    /**
     * In ON_STOP mode the action waits for onActivityStopped.
     */
    protected final void onActivityPaused() {
        if (getAdState() == AdState.ON_PAUSE)
            runPendingAction();
        AdBanner.refresh();
    }

    protected final void onActivityStopped() {
        if (getAdState() == AdState.ON_STOP)
            runPendingAction();
        AdBanner.refresh();
    }

    /**
     * Example: state BEFORE_SHOW with an ad loaded runs the action at once; the second check then
     * finds nothing pending and returns true. State ON_STOP with no ad loaded also runs it at once
     * and returns false.
     */
    public final boolean show(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (getAdState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdBanner.refresh();
        }

        final boolean show = isLoaded();
        if (!show || getAdState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdBanner.refresh();
        }

        return show;
    }

    protected abstract boolean isLoaded();
    protected abstract boolean isReady();

    /**
     * On a Paused event, and only while audioPaused is set, it records the broadcast's parcelable
     * item and clears audioPaused.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                final String event = intent.getStringExtra("");
                final AudioEvents.State state = AudioEvents.State.valueOf(event);
                switch(state) {
                    case Paused:
                        if (audioPaused) {
                            currentAudioItem = intent.getParcelableExtra("");
                            audioPaused = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
