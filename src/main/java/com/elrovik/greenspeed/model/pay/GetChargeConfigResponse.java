/*
 * Outermost envelope: cfg holds a ChargeConfigResultModel, which holds the product list.
 */
package com.elrovik.greenspeed.model.pay;

public class GetChargeConfigResponse {
    private ChargeConfigResultModel cfg;

    public ChargeConfigResultModel getCfg() {
        return cfg;
    }
}
