/*
 * Receives the outcome of an Alipay order request for BuyVipFragment and hands it back to the UI
 * thread. On success it starts payment with the returned order info, then closes the loading
 * dialog.
 */
package com.elrovik.greenspeed.views.buy;

import com.elrovik.greenspeed.base.rpcservice.AliPayCallBack;
import com.elrovik.greenspeed.base.utils.DialogUtils;

/**
 * onFail only closes the loading dialog, on the UI thread.
 */
class BuyVipPayCallback implements AliPayCallBack {
    final BuyVipFragment fragment;

    BuyVipPayCallback(BuyVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail() {
        fragment.runOnUiThread(() -> DialogUtils.dismiss(fragment.loadingDialog));
    }

    @Override
    public void onSuccess(String orderInfo) {
        fragment.runOnUiThread(() -> {
            fragment.payWithAlipay(orderInfo);
            DialogUtils.dismiss(fragment.loadingDialog);
        });
    }
}
