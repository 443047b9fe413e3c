/*
 * log reaches Log.d only while the package-private switch is on, its starting value; logError goes
 * straight to Log.e.
 */
package com.elrovik.greenspeed.base.utils;

import android.util.Log;

public class LogUtil {
    // Set by AppUtils.configure; errors are always written.
    static boolean debug = true;

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
