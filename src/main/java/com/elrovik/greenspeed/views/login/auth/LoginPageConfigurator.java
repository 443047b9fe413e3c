/*
 * Sets up the phone-number auth page. create picks a configurator by type, and the subclass's
 * configure applies its settings to the shared helper. createSwitchView gives subclasses a ready
 * text view for changing the login method. The activity, its application context and the helper
 * sit in public fields that subclasses read directly.
 */
package com.elrovik.greenspeed.views.login.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrovik.greenspeed.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class LoginPageConfigurator {

    public PhoneNumberAuthHelper authHelper;
    public Activity activity;
    public Context context;

    public LoginPageConfigurator(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * Only type 0 maps to a configurator; any other value returns null, so callers must check
     * before calling configure.
     */
    public static LoginPageConfigurator create(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case 0:
                return new OneKeyLoginPageConfigurator(activity, authHelper);
            default:
                return null;
        }
    }

    public abstract void configure();

    /**
     * 创建切换登陆方式控件
     * @param dp 距离顶部dp值
     * @return TextView
     */
    protected View createSwitchView(int dp) {
        TextView textView = new TextView(activity);
        // Height is a fixed 50dp; at density 3 that is 50*3+0.5 = 150.5, cut to 150 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(activity, 50));
        layoutParams.setMargins(0, DensityUtils.dpToPx(context,
                dp), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setText(R.string.greenspeed_switch_msg);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
