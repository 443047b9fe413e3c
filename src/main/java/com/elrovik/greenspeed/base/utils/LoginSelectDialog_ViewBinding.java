package com.elrovik.greenspeed.base.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.elrovik.greenspeed.R;

/**
 * Assigns the three clickable views by id; findRequiredViewAsType fails at once if the layout
 * lacks one or it has another type.
 */
public class LoginSelectDialog_ViewBinding<T extends LoginSelectDialog> implements Unbinder {
    protected T target;

    public LoginSelectDialog_ViewBinding(T paramT, View paramView) {
        this.target = paramT;

        paramT.rlLoginWechat = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.rl_login_wechat, "field 'rlLoginWechat'", RelativeLayout.class);
        paramT.rlLoginMobile = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.rl_login_mobile, "field 'rlLoginMobile'", RelativeLayout.class);
        paramT.ivCloseLogin = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.iv_close_login, "field 'ivCloseLogin'", ImageView.class);
    }

    /**
     * Clears the view fields; calling unbind twice throws IllegalStateException.
     */
    @Override
    public void unbind() {
        LoginSelectDialog localPolicyDialog = this.target;
        if (localPolicyDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        localPolicyDialog.rlLoginWechat = null;
        localPolicyDialog.rlLoginMobile = null;
        localPolicyDialog.ivCloseLogin = null;
        this.target = null;
    }
}
