/*
 * Bare login outcome; WXEntryActivity passes one to signupByWeChat.
 */
package com.elrovik.greenspeed.base.rpcservice;

public interface LoginCallBack {
    void onFail();

    void onSuccess();
}
