package com.mivorio.dev583642.app711804;

import android.app.Application;

/**
 * Stand-in for the push service's application base, which is not part of this build: a plain
 * Application.
 */
public class AirBopApplication extends Application {
}
