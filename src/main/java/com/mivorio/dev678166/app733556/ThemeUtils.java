package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The theme the manifest gives the activity, or the application's theme.
     */
    public static int getThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getApplicationInfo().theme;
        }
    }
}
