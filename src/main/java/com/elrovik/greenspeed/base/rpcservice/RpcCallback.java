/*
 * Outcome with no payload, unlike RpcCallBack, which carries bytes or an error.
 */
package com.elrovik.greenspeed.base.rpcservice;

public interface RpcCallback {
    void onFail();

    void onSuccess();
}
