/*
 * Mutable record serialised whole by LoginedUserHolder; devKey, wxopenid and headimgurl have no
 * getters, yet Gson still saves and restores them with the other fields.
 */
package com.elrovik.greenspeed.shared;

/**
 * The account this app holds; see LoginedUserHolder.
 */
public class LoginedUserModel {
    /**
     * SettingFragment shows uid as the user ID.
     */
    private long uid;
    /**
     * When non-null, RpcClient sends it as the token field of every request.
     */
    private String token;
    /**
     * Greater than 0 shows as VIP in SettingFragment.
     */
    private int vipType;
    /**
     * Seconds; SettingFragment multiplies by 1000 before formatting it as a date.
     */
    private long vipExpire;
    private String devKey;
    private String mobile;
    private String wxopenid;
    private String nickname;
    private String headimgurl;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public long getVipExpire() {
        return vipExpire;
    }

    public void setVipExpire(long vipExpire) {
        this.vipExpire = vipExpire;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
