/*
 * Holds a named RPC payload, its callback and a timeout measured on SystemClock.elapsedRealtime
 * from startTime. getRemainingTime and isActive both come from startTime and timeoutMillis: with a
 * 5000 ms timeout and 1200 ms elapsed, 3800 ms remain and the request is active. sendTime is only
 * stored and returned.
 */
package com.elrovik.greenspeed.base.utils;

import android.os.SystemClock;

import com.elrovik.greenspeed.base.rpcservice.RpcCallBack;

public class RpcRequest {
    private long startTime;
    private int timeoutMillis;
    private String name;
    private byte[] data;
    private RpcCallBack callback;
    private long sendTime;

    public RpcCallBack getCallback() {
        return callback;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Goes to zero or below once the timeout has passed; a positive result corresponds to isActive
     * returning true.
     */
    public int getRemainingTime() {
        long elapsedTime = android.os.SystemClock.elapsedRealtime() - startTime;
        return (timeoutMillis - (int)elapsedTime);
    }

    public String getName() { return this.name; }

    public byte[] getData() { return this.data; }

    public long getSendTime() { return this.sendTime; }

    public int getTimeout() { return this.timeoutMillis; }

    public boolean isActive()
    {
        // the request is active until its timeout has elapsed
        return SystemClock.elapsedRealtime() - this.startTime < this.timeoutMillis;
    }
}
