/*
 * Holds the audio service's play state; intents carry a constant as its name() string.
 */
package com.mivorio.dev583642.app711804;

/**
 * Events of the audio service that InterstitialHelperBase.AudioServiceReceiver listens to.
 */
public final class AudioEvents {
    public enum State {
        Playing,
        Paused
    }
}
