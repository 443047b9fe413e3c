package lib.common.base.app.runtime;

import android.content.Context;

/**
 * Holds the application context, set when the application starts.
 */
public class AppRuntime {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
