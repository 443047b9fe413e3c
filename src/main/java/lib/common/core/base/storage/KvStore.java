/*
 * Reads and writes single strings, ints and longs in one private SharedPreferences file named by
 * the package name. The file is looked up again on each call through the context AppRuntime holds,
 * so AppRuntime.setContext must have run before any call.
 */
package lib.common.core.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import lib.common.base.app.runtime.AppRuntime;

/**
 * Key/value store in the SharedPreferences file named after the package, the same file that
 * MainPrivacyActivity writes its consent to.
 */
public class KvStore {
    private static final KvStore instance = new KvStore();

    public static KvStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppRuntime.getContext();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously before returning, so a read straight after sees the value;
        // its boolean result is ignored.
        prefs().edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }
}
