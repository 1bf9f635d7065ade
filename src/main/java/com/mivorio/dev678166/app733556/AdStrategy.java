package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One way of showing an ad of one type.
 */
public abstract class AdStrategy {
    protected abstract int getAdType();

    public abstract boolean showIn( Activity activityHost, ViewGroup container, int level );

    protected abstract boolean canShowIn( Activity activity, View container );

    protected abstract boolean isAvailable();
}
