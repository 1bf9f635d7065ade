package com.mivorio.dev678166.app733556;

import android.app.Activity;
import android.content.Intent;

/**
 * What the wallpaper action falls back on: the "set as" chooser, else the system's wallpaper
 * picker (the cropper), else setting the asset directly.
 */
final class WallpaperFallback {

    private WallpaperFallback() {
    }

    private static boolean resolves(Intent intent) {
        return MivorioApplication.getInstance().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** Whether an app takes an image through ACTION_ATTACH_DATA. */
    static boolean isChooserAvailable() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether the system's wallpaper picker can be opened. */
    static boolean isCropperAvailable() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void startCropper(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
