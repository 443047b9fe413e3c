/*
 * Receives the result of a WeChat prepay request for BuyVipFragment and switches to the UI thread.
 * Failure only closes the loading dialog; success starts the WeChat payment with the prepay
 * response and then closes the dialog.
 */
package com.elrovik.greenspeed.views.buy;

import com.elrovik.greenspeed.base.rpcservice.WxPayCallBack;
import com.elrovik.greenspeed.base.utils.DialogUtils;
import com.elrovik.greenspeed.model.pay.wxpay.WxPrepayRspModel;

class BuyVipWxPayCallback implements WxPayCallBack {
    final BuyVipFragment fragment;

    BuyVipWxPayCallback(BuyVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail() {
        fragment.runOnUiThread(() -> DialogUtils.dismiss(fragment.loadingDialog));
    }

    @Override
    public void onSuccess(WxPrepayRspModel prepayResult) {
        fragment.runOnUiThread(() -> {
            fragment.payWithWeChat(prepayResult);
            DialogUtils.dismiss(fragment.loadingDialog);
        });
    }
}
