/*
 * Same lazy-holder singleton: INSTANCE is built once, on first access to Holder, and nothing else
 * can construct one.
 */
package com.mivorio.dev583642.app711804;

/**
 * Singleton created on first use of Holder.INSTANCE, at the end of MivorioApplication.onCreate.
 */
public final class LateInitializer {

    private LateInitializer() {
    }

    public static final class Holder {
        public static final LateInitializer INSTANCE = new LateInitializer();
    }
}
