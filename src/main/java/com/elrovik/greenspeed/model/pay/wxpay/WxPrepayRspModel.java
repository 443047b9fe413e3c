/*
 * Read-only, filled by Gson, with one getter per field for building the payment request.
 */
package com.elrovik.greenspeed.model.pay.wxpay;

import com.google.gson.annotations.SerializedName;

/**
 * The fields of WeChat's PayReq, as the server signed them.
 */
public class WxPrepayRspModel {
    private String appid;
    private String prepayid;
    private String partnerid;
    private String noncestr;
    /**
     * timestamp stays a string, as received.
     */
    private String timestamp;
    /**
     * package is a Java keyword, so the field is package_ and this Gson annotation maps it to the
     * JSON key package.
     */
    @SerializedName("package")
    private String package_;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage_() {
        return package_;
    }

    public String getSign() {
        return sign;
    }
}
