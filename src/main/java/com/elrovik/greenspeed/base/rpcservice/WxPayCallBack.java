/*
 * WeChat order outcome: the prepay fields on success, no detail on failure.
 */
package com.elrovik.greenspeed.base.rpcservice;

import com.elrovik.greenspeed.model.pay.wxpay.WxPrepayRspModel;

public interface WxPayCallBack {
    void onFail();

    void onSuccess(WxPrepayRspModel prepayResult);
}
