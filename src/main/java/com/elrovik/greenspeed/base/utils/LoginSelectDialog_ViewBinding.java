/*
 * Binding helper that fills LoginSelectDialog's two RelativeLayout fields and its ImageView field
 * from a root view by resource id, failing on a missing or mistyped view. unbind sets those three
 * fields and its own target to null, so a second unbind call throws IllegalStateException.
 */
package com.elrovik.greenspeed.base.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.elrovik.greenspeed.R;

public class LoginSelectDialog_ViewBinding<T extends LoginSelectDialog> implements Unbinder {
    protected T target;

    public LoginSelectDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.rlLoginWechat = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_login_wechat, "field 'rlLoginWechat'", RelativeLayout.class);
        target.rlLoginMobile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_login_mobile, "field 'rlLoginMobile'", RelativeLayout.class);
        target.ivCloseLogin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_close_login, "field 'ivCloseLogin'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoginSelectDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rlLoginWechat = null;
        target.rlLoginMobile = null;
        target.ivCloseLogin = null;
        this.target = null;
    }
}
