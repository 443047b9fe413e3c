package com.elrovik.greenspeed.base.rpcservice;

/**
 * Raw outcome of one RpcClient request, called on the request's worker thread.
 */
public interface RpcCallBack {
    void onFail(int errCode, String errMsg);

    void onSuccess(byte[] data);
}
