/*
 * Remembers the last screen, layout and placement given to addBanner and asks the shared banner
 * strategy to fill that layout. A banner is counted in analytics only when the strategy reports it
 * shown, and refresh replays the remembered request.
 */
package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev678166.app733556.ads.AdPlacement;

import java.lang.ref.WeakReference;

/**
 * Puts a banner into a screen's ad layout through the banner strategy.
 */
public final class AdBanner {

    private static final AdStrategy strategy = new NoOpBannerStrategy();
    /**
     * Weak references, so a remembered screen and layout can still be collected after the screen
     * is gone; refresh checks for that before replaying.
     */
    private static WeakReference<Activity> lastActivity = new WeakReference<Activity>(null);
    private static WeakReference<LinearLayout> lastLayout = new WeakReference<LinearLayout>(null);
    private static AdPlacement lastPlacement = AdPlacement.CONTENT;

    private AdBanner() {
    }

    public static void load(Activity activity, LinearLayout layout) {
        addBanner(activity, layout, AdPlacement.CONTENT);
    }

    public static void addBanner(Activity activity, LinearLayout layout, AdPlacement placement) {
        // The request is recorded before any check, so refresh replays it even when nothing was
        // shown this time.
        lastActivity = new WeakReference<Activity>(activity);
        lastLayout = new WeakReference<LinearLayout>(layout);
        lastPlacement = placement;
        // The checks run in order and stop at the first false: a null layout never reaches the
        // strategy, and showIn is called only when the strategy is available and can show in this
        // screen. The placement's ordinal is passed as the level.
        if (layout != null && strategy.isAvailable() && strategy.canShowIn(activity, layout)
                && strategy.showIn(activity, layout, placement.ordinal())) {
            Analytics.trackBannerAd();
        }
    }

    /** Asks again for the banner of the last screen that placed one, e.g. after an interstitial. */
    public static void refresh() {
        Activity activity = lastActivity.get();
        if (activity != null && !activity.isFinishing()) {
            // The layout may already be collected and come back null; addBanner then skips the
            // strategy.
            addBanner(activity, lastLayout.get(), lastPlacement);
        }
    }
}
