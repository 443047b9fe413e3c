package com.elrovik.greenspeed.views.login.auth;

import android.content.Context;

public class DensityUtils {

    /**
     * dp转px
     *
     * @param context 上下文
     * @param dpVal   dp大小
     * @return px值
     */
    public static int dpToPx(Context context, float dpVal) {
        try {
            // Adding 0.5 rounds to the nearest pixel: 50dp at density 2.75 gives 137.5 + 0.5, so
            // 138px.
            return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
        } catch (Exception e) {
            // On any failure the dp value is returned as px.
            return (int) dpVal;
        }
    }
}
