package com.mivorio.dev678166.app733556;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppUtils {

    /**
     * The store that store links open: "google", "amazon" or "alternate". Null reads the setting
     * R.string.market.
     */
    static String market;

    private AppUtils() {
    }

    private static String market() {
        return market != null ? market : MivorioApplication.getInstance().getString(R.string.market);
    }

    public static boolean isWallpaperDisabled() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.wallpaper_disabled);
    }

    public static boolean isAmazonMarket() {
        return "amazon".equals(market());
    }

    public static boolean isAlternateMarket() {
        return "alternate".equals(market());
    }

    /**
     * The package name of a "details?id=..." sub-link, or "" for a sub-link that names no app.
     */
    public static String getAmazonAppId(String subLink) {
        String id = null;
        if (subLink.startsWith("details?")) {
            id = Uri.parse("market://" + subLink).getQueryParameter("id");
        }
        return id == null ? "" : id;
    }

    /**
     * The alternate store's page for a sub-link: the setting R.string.alternate_market_url with the
     * sub-link appended, or "" when that setting is empty.
     */
    public static String getAlternateMarketUrl(Context context, String subLink) {
        String base = context.getString(R.string.alternate_market_url);
        return base.length() == 0 ? "" : base + subLink;
    }

    /**
     * Opens the store app's link, or the web page when no store app handles it.
     */
    public static void openMarketLink(Context context, String marketLink, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    public static void sendEmail(Context context, String address, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
