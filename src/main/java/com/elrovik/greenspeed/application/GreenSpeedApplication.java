/*
 * Holds the one IWXAPI handle read by SettingFragment's WeChat login and by WXEntryActivity.
 */
package com.elrovik.greenspeed.application;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import lib.common.base.app.runtime.AppRuntime;

public class GreenSpeedApplication extends Application {
    // Set by MainPrivacyActivity once the privacy policy is accepted.
    private static IWXAPI wxApi;

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static void setWxApi(IWXAPI api) {
        wxApi = api;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so later AppRuntime.getContext callers
        // such as RpcClient find this set.
        AppRuntime.setContext(this);
    }
}
