/*
 * Dialog that offers two login methods and a close icon and reports the choice to a
 * LoginSelectListener. onCreate inflates the layout, binds the views with ButterKnife and then
 * makes this dialog the click listener of all three views, so the bound fields exist before
 * setupViews uses them.
 */
package com.elrovik.greenspeed.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;

public class LoginSelectDialog extends Dialog implements View.OnClickListener {
    private LoginSelectListener listener;

    @BindView(R.id.rl_login_wechat)
    RelativeLayout rlLoginWechat;
    @BindView(R.id.rl_login_mobile)
    RelativeLayout rlLoginMobile;
    @BindView(R.id.iv_close_login)
    ImageView ivCloseLogin;

    public LoginSelectDialog(Context context, LoginSelectListener listener) {
        super(context, R.style.PolicyDialog);
        this.listener = listener;
    }

    private void setupViews() {
        rlLoginWechat.setOnClickListener(this);
        rlLoginMobile.setOnClickListener(this);
        ivCloseLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Mobile login only notifies the listener and leaves the dialog open for the listener
            // to close.
            case R.id.rl_login_mobile:
                if (listener != null) {
                    listener.onMobileLogin(this);
                }
                break;
            case R.id.rl_login_wechat:
                if (listener != null) {
                    listener.onWechatLogin(this);
                }
                // falls through to dismiss the dialog
            case R.id.iv_close_login:
                // Reached by the close icon and by the R.id.rl_login_wechat case, which ends its
                // listener call without a break.
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_login_select);

        ButterKnife.bind(this);

        // Outside taps do not close it, but the back key is not intercepted here, so Dialog's
        // default handling still cancels it.
        setCanceledOnTouchOutside(false);

        setupViews();
    }

    public interface LoginSelectListener {

        void onWechatLogin(Dialog dialog);

        void onMobileLogin(Dialog dialog);
    }
}
