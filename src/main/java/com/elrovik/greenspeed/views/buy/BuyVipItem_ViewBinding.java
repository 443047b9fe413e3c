/*
 * Fills and clears BuyVipItem's @BindView fields for ButterKnife. The constructor looks up each of
 * the eight views by id in source and casts it to the field's type, so the target's fields are set
 * as soon as the binding is built; unbind nulls them all and drops the target, after which a
 * second unbind throws.
 */
package com.elrovik.greenspeed.views.buy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrovik.greenspeed.R;

public class BuyVipItem_ViewBinding<T extends BuyVipItem> implements Unbinder {
    protected T target;

    public BuyVipItem_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent from the layout or
        // the view has another type, rather than leaving the field null.
        target.rlItemBuyVip = Utils.findRequiredViewAsType(source, R.id.rl_item_buy_vip, "field 'rlItemBuyVip'", RelativeLayout.class);
        target.tvBuyVipPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_buy_vip_price_1, "field 'tvBuyVipPrice1'", TextView.class);
        target.tvBuyVipTotalPrice1 = Utils.findRequiredViewAsType(source, R.id.tv_buy_vip_total_price_1, "field 'tvBuyVipTotalPrice1'", TextView.class);
        target.tvBuyVipMonths = Utils.findRequiredViewAsType(source, R.id.tv_buy_vip_months, "field 'tvBuyVipMonths'", TextView.class);
        target.tvBuyVipSuggest = Utils.findRequiredViewAsType(source, R.id.tv_buy_vip_suggest, "field 'tvBuyVipSuggest'", TextView.class);
        target.rlSavePercent = Utils.findRequiredViewAsType(source, R.id.rl_save_percent, "field 'rlSavePercent'", RelativeLayout.class);
        target.tvSavePercent = Utils.findRequiredViewAsType(source, R.id.tv_save_percent, "field 'tvSavePercent'", TextView.class);
        target.ivSavePercentBg = Utils.findRequiredViewAsType(source, R.id.iv_save_percent_bg, "field 'ivSavePercentBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; calling it again throws IllegalStateException
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlItemBuyVip = null;
        target.tvBuyVipPrice1 = null;
        target.tvBuyVipTotalPrice1 = null;
        target.tvBuyVipMonths = null;
        target.tvBuyVipSuggest = null;
        target.rlSavePercent = null;
        target.tvSavePercent = null;
        target.ivSavePercentBg = null;

        // Clearing target releases this binding's reference to the item view.
        this.target = null;
    }
}
