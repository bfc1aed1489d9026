package com.mivorio.dev583642.app711804;

/**
 * Stand-in for the ad network's settings: where a banner is placed.
 */
public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}
