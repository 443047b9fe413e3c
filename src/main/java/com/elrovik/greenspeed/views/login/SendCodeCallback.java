/*
 * Reports the outcome of the SMS-code request as a toast through the fragment's runOnUiThread; it
 * leaves the countdown alone, so the countdown runs on whether the send succeeds or fails.
 */
package com.elrovik.greenspeed.views.login;

import com.elrovik.greenspeed.base.rpcservice.RpcCallback;
import com.elrovik.greenspeed.base.utils.ToastUtils;

class SendCodeCallback implements RpcCallback {

    final LoginMobileFragment fragment;

    SendCodeCallback(LoginMobileFragment loginMobileFragment) {
        fragment = loginMobileFragment;
    }

    @Override
    public void onFail() {
        fragment.runOnUiThread(() -> ToastUtils.show(fragment.getContext(), "发送验证码失败"));
    }

    @Override
    public void onSuccess() {
        fragment.runOnUiThread(() -> ToastUtils.show(fragment.getContext(), "发送验证码成功"));
    }

}
