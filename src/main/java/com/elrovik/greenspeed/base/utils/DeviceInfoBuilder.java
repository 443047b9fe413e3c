/*
 * Gathers device identifiers, build properties, network details and the current time-zone offset
 * into a DeviceInfo through its builder. Each value comes from DeviceIdUtils, AppRuntime,
 * NetworkInfoUtils, GreenSpeedVPNUdpSession or android.os.Build and is read fresh on every call,
 * so the result reflects the device state at that moment.
 */
package com.elrovik.greenspeed.base.utils;

import android.os.Build;

import com.elrovik.greenspeed.base.jniutil.GreenSpeedVPNUdpSession;

import java.util.Calendar;
import java.util.TimeZone;

import lib.common.base.app.runtime.AppRuntime;
import lib.common.base.model.DeviceInfo;

public class DeviceInfoBuilder {

    /**
     * Builds the device and network info object.
     */
    public static DeviceInfo buildDeviceInfo() {
        String versionUUID = DeviceIdUtils.getUuid();
        String channel = AppRuntime.getChannel();
        String system_version = Build.VERSION.RELEASE;
        // A fixed string parsed with Integer.valueOf further down, so every DeviceInfo built here
        // carries network type 1, whatever the connection.
        String networkType = "1";
        int netType = GreenSpeedVPNUdpSession.getNetTypeForUdp();

        String MCC = NetworkInfoUtils.getMcc();
        String MNC = NetworkInfoUtils.getMnc();
        String wifiSSID = NetworkInfoUtils.getWifiSsid();
        String wifiAPMacAddress = NetworkInfoUtils.getWifiApMac();
        String system_model = Build.MODEL;
        String system_id_UUID = DeviceIdUtils.getUuid();
        String phoneMAC = NetworkInfoUtils.getPhoneMac();
        String system_brand = Build.MANUFACTURER;
        TimeZone tz = Calendar.getInstance().getTimeZone();
        // The offset in effect now (DST included only while it applies) is cut to whole hours
        // toward zero, then shifted by 24: UTC+8 without DST gives 32, UTC+5:30 gives 29.
        int timeZone = tz.getOffset(System.currentTimeMillis());
        timeZone /= (60 * 60 * 1000);
        timeZone += 24;

        DeviceInfo.Builder dstInfo = new DeviceInfo.Builder();

        dstInfo.setVersionUuid(versionUUID);
        dstInfo.setWifiSsid(wifiSSID);
        dstInfo.setChannel(channel);
        dstInfo.setNetworkType(Integer.valueOf(networkType));
        dstInfo.setSystemUuid(versionUUID);
        dstInfo.setPhoneMac(phoneMAC);
        dstInfo.setWifiApMac(wifiAPMacAddress);
        dstInfo.setSystemUuid(system_id_UUID);
        dstInfo.setModel(system_model);
        dstInfo.setBrand(system_brand);
        dstInfo.setMnc(MNC);
        dstInfo.setMcc(MCC);
        dstInfo.setNetType(Integer.valueOf(netType));
        dstInfo.setSystemVersion(system_version);
        // Stores the shifted value computed above, for example 32 for UTC+8, and not a raw hour
        // offset.
        dstInfo.setTimeZone(Integer.valueOf(timeZone));

        return dstInfo.build();
    }
}
