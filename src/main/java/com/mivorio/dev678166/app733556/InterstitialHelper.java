package com.mivorio.dev678166.app733556;

import android.app.Activity;

/**
 * Interstitial helper over an ad strategy; the app's is over NoOpInterstitialStrategy, so its
 * queued actions run at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {

    private final AdStrategy strategy;
    private final int state;

    InterstitialHelper(AdStrategy strategy, int state) {
        this.strategy = strategy;
        this.state = state;
    }

    @Override
    protected boolean isAvailable() {
        return enabled && strategy.isAvailable();
    }

    @Override
    protected boolean isLoaded() {
        return strategy.isAvailable();
    }

    @Override
    protected int getState() {
        return state;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean canShowInActivity(Activity activity) {
        return strategy.canShowIn(activity, null);
    }
}
