/*
 * One-field envelope: orderInfo, a string, null when absent.
 */
package com.elrovik.greenspeed.model.pay;

public class SignAliPayResultModel {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
