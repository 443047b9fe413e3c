/*
 * Static wrappers that send, register and unregister broadcasts through LocalBroadcastManager,
 * obtained from the AppRuntime context, so intents stay inside this process. Receivers must be
 * removed through unregisterReceiver here, since registration and removal use the same manager
 * instance.
 */
package com.elrovik.greenspeed.base.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import lib.common.base.app.runtime.AppRuntime;

public class LocalBroadcasts {
    public static void unregisterReceiver(BroadcastReceiver br) {
        LocalBroadcastManager.getInstance(AppRuntime.getContext()).unregisterReceiver(br);
    }

    public static void registerReceiver(BroadcastReceiver br, IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(AppRuntime.getContext()).registerReceiver(br, intentFilter);
    }

    public static void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(AppRuntime.getContext()).sendBroadcast(intent);
    }

    /**
     * Sends an intent that carries only the action, with no extras or data.
     */
    public static void sendBroadcastAction(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(AppRuntime.getContext()).sendBroadcast(intent);
    }
}
