/*
 * Answers callback a() by passing the package name as a key and value pair, then sending an
 * app_launch event carrying it.
 */
package com.mivorio.dev678166.app733556;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {
    @Override
    public void a() {
        com.flurry.android.a.a( "package_name", "com.mivorio.dev678166.app733556" );
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put( "package_name", "com.mivorio.dev678166.app733556" );
        com.flurry.android.a.a( "app_launch", parameters );
    }
}
