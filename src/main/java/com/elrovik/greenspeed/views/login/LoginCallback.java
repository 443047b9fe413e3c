/*
 * Handles the result of the SMS-code login call for LoginMobileFragment, doing its UI work through
 * the fragment's runOnUiThread. Failure hides the loading dialog and shows an error toast. Success
 * also records the mobile flag, posts two events and closes the host activity.
 */
package com.elrovik.greenspeed.views.login;

import lib.common.core.base.storage.KvStore;
import lib.common.core.event.PaySuccessEvent;
import lib.common.core.event.SettingTabEvent;

import org.greenrobot.eventbus.EventBus;

import com.elrovik.greenspeed.base.rpcservice.RpcCallback;
import com.elrovik.greenspeed.base.utils.ToastUtils;

class LoginCallback implements RpcCallback {

    final LoginMobileFragment fragment;

    LoginCallback(LoginMobileFragment loginMobileFragment) {
        fragment = loginMobileFragment;
    }

    @Override
    public void onFail() {
        fragment.runOnUiThread(() -> {
            fragment.hideLoading();
            ToastUtils.show(fragment.getContext(), "登录失败");
        });
    }

    @Override
    public void onSuccess() {

        fragment.runOnUiThread(() -> {
            // The flag is written before the events are posted, so any subscriber that reads
            // KvStore on receiving them already sees 1.
            KvStore.getInstance().putInt("kMobileExist", 1);
            fragment.hideLoading();
            ToastUtils.show(fragment.getContext(), "登录成功");

            EventBus.getDefault().post(new SettingTabEvent());
            EventBus.getDefault().post(new PaySuccessEvent());
            fragment.getActivity().finish();
        });

    }

}
