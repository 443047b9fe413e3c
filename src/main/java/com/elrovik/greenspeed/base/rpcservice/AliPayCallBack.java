/*
 * Alipay order outcome: an order string on success, no detail on failure.
 */
package com.elrovik.greenspeed.base.rpcservice;

public interface AliPayCallBack {
    void onFail();

    void onSuccess(String orderInfo);
}
