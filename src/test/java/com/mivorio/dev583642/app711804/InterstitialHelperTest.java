/*
 * Tests InterstitialHelperBase through a subclass with a fixed ad state and loaded flag. They
 * check when show runs its action at once, when it waits for pause or stop and then runs it only
 * once, and how AudioServiceReceiver treats a Paused event.
 */
package com.mivorio.dev583642.app711804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {

    /** A helper whose ad state and loaded ad the test sets. */
    static class Helper extends InterstitialHelperBase {
        final int state;
        final boolean loaded;

        Helper(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        /**
         * All three readiness checks answer with the one loaded flag.
         */
        @Override
        protected boolean canShowAd(Activity activity) {
            return loaded;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean isLoaded() {
            return loaded;
        }

        @Override
        protected boolean isReady() {
            return loaded;
        }
    }

    static class Counter implements Runnable {
        /**
         * Counts how often the action has run.
         */
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    static int runsAtShow(int state, boolean loaded) {
        Counter action = new Counter();
        // show's result must equal the loaded flag in every case tried.
        assertEquals(loaded, new Helper(state, loaded).show(action));
        return action.runs;
    }

    @Test
    public void actionRunsAtOnceBeforeOrAfterShowOrWithNoAdLoaded() {
        // With an ad loaded, BEFORE_SHOW and AFTER_SHOW still run the action inside show; with no
        // ad loaded, the pause and stop states do too.
        assertEquals(1, runsAtShow(AdState.BEFORE_SHOW, true));
        assertEquals(1, runsAtShow(AdState.AFTER_SHOW, true));
        assertEquals(1, runsAtShow(AdState.ON_PAUSE, false));
        assertEquals(1, runsAtShow(AdState.ON_STOP, false));
    }

    @Test
    public void withAnAdLoadedTheActionWaitsForPauseOrStopAndRunsOnce() {
        Counter action = new Counter();
        Helper onPause = new Helper(AdState.ON_PAUSE, true);
        onPause.show(action);
        assertEquals(0, action.runs);
        // A stop does nothing for an ON_PAUSE helper.
        onPause.onActivityStopped();
        assertEquals(0, action.runs);
        onPause.onActivityPaused();
        // The second pause finds nothing pending, so the count stays at 1.
        onPause.onActivityPaused();
        assertEquals(1, action.runs);

        // The same counter is reused, so the count continues from 1; a pause is ignored here, and
        // the first stop brings it to 2.
        Helper onStop = new Helper(AdState.ON_STOP, true);
        onStop.show(action);
        onStop.onActivityPaused();
        assertEquals(1, action.runs);
        onStop.onActivityStopped();
        onStop.onActivityStopped();
        assertEquals(2, action.runs);
    }

    @Test
    public void receiverTakesTheIntentsAudioItemOnlyWhileAudioIsPaused() {
        Parcel parcel = Parcel.obtain();
        // Builds an item only through its CREATOR: read from an empty parcel, written back, then
        // read again from the start.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The action and extra names are hidden as "": the event's extra is the only one the
        // intent can carry, so the item taken from it is null.
        Intent paused = new Intent("").putExtra("", AudioEvents.State.Paused.name());
        // Static fields shared by all receivers; the test sets them directly.
        InterstitialHelperBase.currentAudioItem = item;

        InterstitialHelperBase.audioPaused = false;
        // While audioPaused is false, the Paused event leaves the current item alone.
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(null, paused);
        assertSame(item, InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.audioPaused = true;
        // With audioPaused true, the event replaces the item with the intent's and clears the
        // flag.
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(null, paused);
        assertNull(InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.audioPaused);
    }
}
