/*
 * Connects BuyVipFragment's seven view fields to views in the inflated layout and later
 * disconnects them. The constructor looks up each id as a required view of the declared type.
 * unbind nulls every field and then the target, so a second unbind throws IllegalStateException.
 * BuyVipFragment calls unbind on its Unbinder in onDestroyView.
 */
package com.elrovik.greenspeed.views.buy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrovik.greenspeed.R;

public class BuyVipFragment_ViewBinding<T extends BuyVipFragment> implements Unbinder {
    protected T target;

    /**
     * Required lookups mean a layout missing any of these ids fails at bind time instead of
     * leaving a null field to fail later.
     */
    public BuyVipFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvVipBottomBuyDescTotal = Utils.findRequiredViewAsType(source, R.id.tv_vip_bottom_buy_desc_total, "field 'tvVipBottomBuyDescTotal'", TextView.class);
        target.rlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
        target.rlWxPay = Utils.findRequiredViewAsType(source, R.id.rl_wx_pay, "field 'rlWxPay'", RelativeLayout.class);
        target.ivAlipaySelectedIcon = Utils.findRequiredViewAsType(source, R.id.iv_alipay_selected_icon, "field 'ivAlipaySelectedIcon'", ImageView.class);
        target.ivWechatSelectedIcon = Utils.findRequiredViewAsType(source, R.id.iv_wechat_selected_icon, "field 'ivWechatSelectedIcon'", ImageView.class);
        target.btnGoBuyVip = Utils.findRequiredViewAsType(source, R.id.btn_go_buy_vip, "field 'btnGoBuyVip'", Button.class);
        target.rvBuyVip = Utils.findRequiredViewAsType(source, R.id.rv_buy_vip, "field 'rvBuyVip'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is read into a local first, so the null check and the clearing below act on the
        // same reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvVipBottomBuyDescTotal = null;
        target.rlAlipay = null;
        target.rlWxPay = null;
        target.ivAlipaySelectedIcon = null;
        target.ivWechatSelectedIcon = null;
        target.btnGoBuyVip = null;
        target.rvBuyVip = null;

        this.target = null;
    }
}
