package com.mivorio.dev678166.app733556;

/**
 * When InterstitialHelperBase runs its queued action: before the ad, at once, after a completed
 * view, or after any close.
 */
public final class InterstitialState {
    public static final int BEFORE = 0;
    public static final int IMMEDIATE = 1;
    public static final int AFTER_COMPLETE = 2;
    public static final int AFTER_ANY = 3;

    private InterstitialState() {
    }
}
