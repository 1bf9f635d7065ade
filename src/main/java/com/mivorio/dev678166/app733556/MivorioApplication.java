package com.mivorio.dev678166.app733556;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /** The app's screens that are created and not yet destroyed. */
    int liveScreens;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The listener sends the app_launch event once the analytics session has started.
        com.flurry.android.a.a(this, new AppLaunchListener());
    }
}
