package com.elrovik.greenspeed.base.utils;

import android.content.Context;

public class AppUtils {
    /**
     * Sets whether LogUtil writes debug logs.
     */
    public static void configure(Context context, boolean debug) {
        LogUtil.debug = debug;
    }
}
