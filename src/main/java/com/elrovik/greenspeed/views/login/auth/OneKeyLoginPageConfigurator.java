/*
 * Sets up the one-key login page on the auth helper in three steps. First comes a listener for
 * taps on the page's built-in controls, then a custom text view that hands off to the SMS login
 * screen, then a UI config for colours, logo, privacy links, checkbox and orientation. The tap
 * listener logs, shows a toast, or records a page event and closes the page, depending on the code
 * it gets. Earlier XML and view registrations are cleared before the custom view is registered.
 */
package com.elrovik.greenspeed.views.login.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.service.GreenSpeedBizService;
import com.elrovik.greenspeed.views.login.LoginMobileActivity;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginPageConfigurator extends LoginPageConfigurator {

    public OneKeyLoginPageConfigurator(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure() {
        // 授权页控件点击回调
        authHelper.setUIClickListener((code, context, jsonString) -> {
            // Empty or missing JSON leaves jsonObject null, while text that fails to parse gives
            // an empty object whose opt lookups return false or an empty string.
            JSONObject jsonObject;
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonObject = new JSONObject(jsonString);
                } else {
                    jsonObject = null;
                }
            } catch (JSONException e) {
                jsonObject = new JSONObject();
            }
            switch (code) {
                case "700003":
                    Log.e("全屏竖屏样式", "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                    break;
                case "700004":
                    Log.e("全屏竖屏样式", "点击协议，name: " + jsonObject.optString("name") + ", " + "url: " + jsonObject.optString("url"));
                    break;
                case "700002":
                    // For code 700002, a false or absent isChecked shows the app's own toast; the
                    // helper's login-button toast is turned off by setLogBtnToastHidden(true)
                    // below.
                    if (!jsonObject.optBoolean("isChecked")) {
                        Toast.makeText(this.context, R.string.greenspeed_custom_toast, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "700001":
                    Log.e("全屏竖屏样式", "点击了授权页默认切换其他登录方式");
                    break;
                case "700000":
                    Log.e("全屏竖屏样式", "点击了授权页默认返回按钮");
                    // The close is recorded as a page event before the helper's login page is
                    // dismissed.
                    GreenSpeedBizService.getInstance().logPage("kOneKeyClose");
                    authHelper.quitLoginPage();
                    break;
                default:
                    break;
            }
        });
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // The custom view sits 350dp from the top. Its tap shows a toast, opens
        // LoginMobileActivity for a result with request code 1002, then closes the auth page. That
        // result comes back to this activity's onActivityResult.
        authHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(createSwitchView(350))
                .setRootViewId(0)
                .setCustomInterface(context -> {
                    Toast.makeText(OneKeyLoginPageConfigurator.this.context, "切换到短信登录方式", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, LoginMobileActivity.class);
                    activity.startActivityForResult(intent, 1002);
                    authHelper.quitLoginPage();
                })
                .build());

        // Only API 26 gets SCREEN_ORIENTATION_BEHIND, which takes the orientation of the activity
        // underneath; every other level uses portrait that follows the sensor between normal and
        // reverse.
        int orientation;
        // Android 8.0 (API 26) 单独设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // The helper's own switch-account link is hidden, leaving the custom view above as the
        // route to SMS login; the checkbox is shown, and its isChecked value is what the tap
        // listener reads.
        AuthUIConfig config = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", "http://www.policy.example/html/speedprivacy_cn.html")
                .setAppPrivacyTwo("《服务条款》", "http://www.policy.example/html/speedterm_cn.html")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#2659EB"))
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)

                // 设置状态栏的颜色，单独为授权页面设置
                .setStatusBarColor(Color.WHITE)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

                .setLogoImgDrawable(context.getResources().getDrawable(R.mipmap.logo_img))
                .setLightColor(true)
                .setWebViewStatusBarColor(Color.WHITE)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(context.getResources().getColor(R.color.color333333))
                .setNavColor(context.getResources().getColor(R.color.white))
                .setNavText("")
                .setNavReturnImgDrawable(context.getResources().getDrawable(R.mipmap.close_img))
                .setNavReturnImgWidth(16)
                .setNavReturnImgHeight(16)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(orientation)
                .setSloganText(context.getResources().getString(R.string.app_name))
                .setCheckboxHidden(false)
                .create();

        // The UI settings built above apply to the page only once they are passed to the helper
        // here.
        authHelper.setAuthUIConfig(config);
    }

}
