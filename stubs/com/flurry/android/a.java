/*
 * Stand-in for the analytics SDK's entry class (a remote service, not rebuilt here). It keeps the
 * session state and the session properties in memory and writes each call to the log under the
 * tag "Analytics"; it sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class a {
    private static final String TAG = "Analytics";
    private static boolean active;
    private static final Map<String, String> properties = new HashMap<String, String>();

    private a() {
    }

    /** Starts a session for the application and tells the listener that it has started. */
    public static void a(Context context, b listener) {
        active = true;
        Log.i(TAG, "session started: " + context.getPackageName());
        if (listener != null) {
            listener.a();
        }
    }

    /** Whether a session is active. */
    public static boolean a() {
        return active;
    }

    /** Sets a session property. */
    public static void a(String key, String value) {
        properties.put(key, value);
        Log.i(TAG, "property " + key + "=" + value);
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> parameters) {
        if (active) {
            Log.i(TAG, "event " + event + " " + new java.util.TreeMap<String, String>(parameters));
        }
    }

    /** Ends the session. */
    public static void b() {
        active = false;
        properties.clear();
        Log.i(TAG, "session ended");
    }
}
