/*
 * Application class that installs MultiDex when its base context attaches. In onCreate it then
 * keeps the Resources for static access, forces the early initializers, configures Flurry
 * analytics with a consent object, initializes the ad banner and finally forces the late
 * initializers, in that order.
 */
package com.mivorio.dev583642.app711804;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.squareup.leakcanary.RefWatcher;

public class MivorioApplication extends AirBopApplication {

    private static Resources resources;
    private static Context appContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Resources getAppResources() {
        return resources;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();

        // LeakCanary's disabled watcher, so no references are tracked for leaks.
        refWatcher = RefWatcher.DISABLED;

        resources = getResources();
        appContext = getApplicationContext();

        // Touching the singletons forces their static initialization.
        EarlyInitializer earlyFirst = EarlyInitializer.Holder.INSTANCE;
        EarlyInitializer earlySecond = EarlyInitializer.Holder.INSTANCE;
        EarlyInitializer earlyThird = EarlyInitializer.Holder.INSTANCE;
        EarlyInitializer earlyFourth = EarlyInitializer.Holder.INSTANCE;
        FlurryAgent.setVersionName("5.0.10");
        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(false);
        builder.withLogLevel(Log.VERBOSE);
        builder.withConsent(new Consent());
        builder.build(this, "YOUR_FLURRY_API_KEY");
        AdBanner.init();
        LateInitializer lateFirst = LateInitializer.Holder.INSTANCE;
        LateInitializer lateSecond = LateInitializer.Holder.INSTANCE;
    }

}
