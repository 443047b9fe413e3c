/*
 * Products arrive under productList, which stays null, not empty, when the key is absent.
 */
package com.elrovik.greenspeed.model.pay;

import java.util.List;

public class ChargeConfigResultModel {
    private List<ChargeProductModel> productList;

    public List<ChargeProductModel> getProductList() {
        return productList;
    }
}
