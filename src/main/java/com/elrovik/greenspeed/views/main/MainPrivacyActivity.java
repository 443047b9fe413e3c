/*
 * Gates app entry on a stored consent flag: the first launch shows a policy dialog, where refusing
 * exits the process and accepting stores the flag. After consent, the SDKs are started, an IWXAPI
 * instance is created, registered and handed to the application, and MainActivity replaces this
 * screen.
 */
package com.elrovik.greenspeed.views.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import sdk.startup.core.init.support.SdkInitializer;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.application.GreenSpeedApplication;
import com.elrovik.greenspeed.base.utils.AppUtils;
import com.elrovik.greenspeed.base.utils.PolicyDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainPrivacyActivity extends Activity {

    /**
     * Static, so the registered instance outlives this activity, which finishes right after
     * creating it.
     */
    private static IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install shows the dialog. Any other stored value
        // skips it.
        if (pref.getInt("agreePrivacy", 0) == 0) {
            PolicyDialog policyDialog = new PolicyDialog(this, getResources().getString(R.string.greenspeed_policy_title), new PolicyDialog.PolicyListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                    // Ends the whole process, so a refusal leaves every SDK uninitialised.
                    System.exit(0);
                }
                @Override
                public void onSubmit(Dialog dialog) {
                    // commit writes synchronously, so the flag is saved before initialisation
                    // starts.
                    pref.edit().putInt("agreePrivacy", 1).commit();
                    initSdksAndEnterMain();
                }
            });
            policyDialog.show();
        } else {
            initSdksAndEnterMain();
        }
    }

    private void initSdksAndEnterMain() {
        // Reached only after consent, whether given just now or on an earlier launch.
        SdkInitializer.init(this);
        AppUtils.configure(this, false);
        //微信sdk
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        GreenSpeedApplication.setWxApi(wxApi);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Removes this activity from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

}
