/*
 * Every screen start goes through one shared interstitial helper in the AFTER_ANY state. The start
 * itself is wrapped as the action that the helper decides when to run. With the app's strategy,
 * the tests show it runs at once.
 */
package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens through the interstitial helper.
 */
public final class Navigator {

    static final InterstitialHelperBase interstitial =
            new InterstitialHelper(new NoOpInterstitialStrategy(), InterstitialState.AFTER_ANY);

    private Navigator() {
    }

    public static void start(final Activity activity, final Intent intent) {
        // The params are final so the anonymous Runnable can capture them.
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
