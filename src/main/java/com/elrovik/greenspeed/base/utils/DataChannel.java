/*
 * Contract for a channel that takes raw input bytes and command notifications, with shared int
 * constants for the access type and a session-close command type.
 */
package com.elrovik.greenspeed.base.utils;

public interface DataChannel {
    public static int ACCESSTYPE_UDP = 1;
    public static int ACCESSTYPE_TCP = 2;
    public static int EUdpCmdType_SessionClose = 1;

    public int getChannelId();
    public void handleInputData(byte[] byteBuf, int len);
    public void onNotify(int cmdType, int sessionId, String proxyHost,
                                String proxyHostPort, byte[] extendData);
}
