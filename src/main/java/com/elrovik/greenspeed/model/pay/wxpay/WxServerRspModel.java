package com.elrovik.greenspeed.model.pay.wxpay;

/**
 * The server's answer to a WeChat order; the prepay block is absent when no order was made.
 */
public class WxServerRspModel {
    private WxPrepayRspModel wxPrepayRspModel;

    public WxPrepayRspModel getWxPrepayRspModel() {
        return wxPrepayRspModel;
    }
}
