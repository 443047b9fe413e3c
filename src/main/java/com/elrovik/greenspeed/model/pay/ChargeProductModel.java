/*
 * Field names follow the JSON keys, snake_case included, and each field has a plain getter and
 * setter.
 */
package com.elrovik.greenspeed.model.pay;

/**
 * One purchasable VIP period; prices are in fen.
 */
public class ChargeProductModel {
    private String product_id;
    private int duration;
    /**
     * Example: 1800 fen is 18.00 yuan.
     */
    private int rmbprice;
    /**
     * Also in fen, like rmbprice.
     */
    private int orig_price;
    /**
     * Starts false until setSelected changes it.
     */
    private boolean selected;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRmbprice() {
        return rmbprice;
    }

    public void setRmbprice(int rmbprice) {
        this.rmbprice = rmbprice;
    }

    public int getOrig_price() {
        return orig_price;
    }

    public void setOrig_price(int orig_price) {
        this.orig_price = orig_price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
