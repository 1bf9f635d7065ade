/*
 * Static helpers that send named events with a string parameter map through com.flurry.android.a,
 * and each one checks the boolean from a.a() first, so nothing is built or sent when it is false.
 */
package com.mivorio.dev678166.app733556;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

    public static void trackPageView( String value ) {
        if ( com.flurry.android.a.a() ) {
            Map<String, String> params = new HashMap<String, String>();
            params.put( "package_name", "com.mivorio.dev678166.app733556" );
            // Null or empty values are left out, so the map then holds only the package name.
            if ( value != null && !value.equals( "" ) )
            	params.put( "activity_type", value );
            com.flurry.android.a.a( "page_view", params );
        }
    }

    public static boolean isTracking() {
        return com.flurry.android.a.a();
    }

    public static void endSession() {
        // b() runs only when a.a() returns true.
        if ( com.flurry.android.a.a() )
            com.flurry.android.a.b();
    }

    public static void trackBannerAd() {
        if ( com.flurry.android.a.a() ) {
            Map<String, String> params = new HashMap<String, String>();
            params.put( "package_name", "com.mivorio.dev678166.app733556" );
            com.flurry.android.a.a( "banner_ad", params );
        }
    }

}
