/*
 * With no setters, its fields come from deserialisation, as nested in LoginUserModel and
 * WxLoginUserModel; LoginedUserModel has the same nine fields plus setters and is the type
 * LoginedUserHolder stores.
 */
package com.elrovik.greenspeed.model.login;

/**
 * The account as the server sends it; uid 0 means no account.
 */
public class GreenCurrentDevModel {
    /**
     * uid is primitive, so an absent value reads as 0 rather than null.
     */
    private long uid;
    private String token;
    private int vipType;
    private long vipExpire;
    private String devKey;
    private String mobile;
    private String wxopenid;
    private String nickname;
    private String headimgurl;

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getVipType() {
        return vipType;
    }

    public long getVipExpire() {
        return vipExpire;
    }

    public String getDevKey() {
        return devKey;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
