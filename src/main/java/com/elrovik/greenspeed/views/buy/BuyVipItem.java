/*
 * Renders one VIP subscription plan row in a recycler list from a ChargeProductModel. The item
 * binds its child views with ButterKnife once inflation finishes, so bindData can only touch them
 * after onFinishInflate has run. bindData then sets the month label, a suggestion tag, a discount
 * badge, the selection background, a per-month price and a struck-through original price, and
 * makes the row send message 13000 when tapped.
 */
package com.elrovik.greenspeed.views.buy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.rvadapter.BaseRvItem;
import com.elrovik.greenspeed.model.pay.ChargeProductModel;

public class BuyVipItem extends BaseRvItem<ChargeProductModel> {
    @BindView(R.id.rl_item_buy_vip)
    RelativeLayout rlItemBuyVip;

    @BindView(R.id.tv_buy_vip_price_1)
    TextView tvBuyVipPrice1;

    @BindView(R.id.tv_buy_vip_total_price_1)
    TextView tvBuyVipTotalPrice1;

    @BindView(R.id.tv_buy_vip_months)
    TextView tvBuyVipMonths;

    @BindView(R.id.tv_buy_vip_suggest)
    TextView tvBuyVipSuggest;

    @BindView(R.id.rl_save_percent)
    RelativeLayout rlSavePercent;

    @BindView(R.id.tv_save_percent)
    TextView tvSavePercent;

    @BindView(R.id.iv_save_percent_bg)
    ImageView ivSavePercentBg;


    public BuyVipItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    protected void bindData(ChargeProductModel data) {
        if (data == null) {
            return;
        }

        tvBuyVipMonths.setText(data.getDuration() + "个月");
        // Only a duration of exactly 3 shows the suggestion label; every other duration hides it
        // with GONE so it takes no space.
        if (data.getDuration() == 3) {
            tvBuyVipSuggest.setVisibility(VISIBLE);
        } else {
            tvBuyVipSuggest.setVisibility(GONE);
        }

        // One-month plans get no badge; 12-month plans get the red badge background and any other
        // duration the default one.
        if (data.getDuration() == 1) {
            rlSavePercent.setVisibility(GONE);
        } else {
            if (data.getDuration() == 12) {
                ivSavePercentBg.setImageResource(R.mipmap.buy_vip_save_red_bg);
            } else {
                ivSavePercentBg.setImageResource(R.mipmap.buy_vip_save_bg);
            }
            rlSavePercent.setVisibility(VISIBLE);

            // discount relative to the original price, in percent
            double percent = (data.getOrig_price() - data.getRmbprice()) * 100.0 / data.getOrig_price();
            // %.0f rounds the percentage and %% prints a literal percent sign, e.g. orig_price
            // 3000 and rmbprice 1800 give 1200 * 100 / 3000 = 40.0, shown as 优惠40%.
            tvSavePercent.setText(String.format("优惠%.0f%%", percent));
        }

        // The background is set from the selected flag on every bind, so a recycled row does not
        // keep the previous item's look.
        if (data.isSelected()) {
            rlItemBuyVip.setBackground(getResources().getDrawable(R.drawable.shape_buy_vip_select_bg));
        } else {
            rlItemBuyVip.setBackground(getResources().getDrawable(R.drawable.shape_buy_vip_unselect_bg));
        }

        // prices are in fen; show yuan per month
        double price = data.getRmbprice() * 1.0 / 100;
        // e.g. rmbprice 1800 over a duration of 3 gives 18.0 / 3 = 6.0, shown as "6.0".
        price /= data.getDuration();
        tvBuyVipPrice1.setText(String.format("%.1f", price));

        // The original price is shown as a total, not divided by the duration.
        price = data.getOrig_price() * 1.0 / 100;

        tvBuyVipTotalPrice1.setText(String.format("原价¥%.1f", price));
        tvBuyVipTotalPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rlItemBuyVip.setOnClickListener(v -> {
            this.sendMessage(13000);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Before this call every @BindView field is still null.
        ButterKnife.bind(this);
    }
}
