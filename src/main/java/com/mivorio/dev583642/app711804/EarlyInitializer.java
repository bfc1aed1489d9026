/*
 * Lazy-holder singleton: the JVM builds INSTANCE once, under class-initialization locking, when
 * Holder is first touched, and the private constructor blocks other instances.
 */
package com.mivorio.dev583642.app711804;

/**
 * Singleton created on first use of Holder.INSTANCE, at the start of MivorioApplication.onCreate.
 */
public final class EarlyInitializer {

    private EarlyInitializer() {
    }

    public static final class Holder {
        public static final EarlyInitializer INSTANCE = new EarlyInitializer();
    }
}
