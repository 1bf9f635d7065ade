/*
 * Interstitial strategy that never shows anything: showIn, canShowIn and isAvailable all return
 * false and getAdType returns 0, ignoring every argument.
 */
package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpInterstitialStrategy extends AdStrategy {
    @Override
    protected int getAdType() {
        return 0;
    }

    @Override
    public boolean showIn( Activity activityHost, ViewGroup container, int level ) {
        return false;
    }

    @Override
    protected boolean canShowIn( Activity activity, View container ) {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }
}
