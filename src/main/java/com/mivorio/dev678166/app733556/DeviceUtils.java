package com.mivorio.dev678166.app733556;

import android.content.Context;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A tablet is a device whose smallest screen side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The screen's width in pixels. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
