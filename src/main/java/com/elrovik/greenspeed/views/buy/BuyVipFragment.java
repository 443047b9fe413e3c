/*
 * Runs the VIP purchase screen: it lists charge products, tracks the chosen product and payment
 * method, and starts a WeChat or Alipay payment. initViews binds the views, registers with
 * EventBus, wires clicks in setupListeners, then setupRecyclerView loads the products and
 * preselects one. The buy button asks GreenSpeedBizService to sign an order for the user id and
 * productId; payWithWeChat and payWithAlipay pass order data to each SDK. Alipay status 9000, or
 * any WeChatPayResultEvent, leads to onPaySuccess, which refreshes the account and closes the
 * screen. onDestroyView undoes the binding and the EventBus registration.
 */
package com.elrovik.greenspeed.views.buy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.core.base.ui.fragment.BaseFragment;
import lib.common.core.event.PaySuccessEvent;
import lib.common.core.event.WeChatPayResultEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.application.GreenSpeedApplication;
import com.elrovik.greenspeed.base.rpcservice.RpcCallback;
import com.elrovik.greenspeed.base.ui.rvadapter.HeaderRvAdapter;
import com.elrovik.greenspeed.base.utils.DialogUtils;
import com.elrovik.greenspeed.base.utils.ToastUtils;
import com.elrovik.greenspeed.model.pay.ChargeProductModel;
import com.elrovik.greenspeed.model.pay.wxpay.WxPrepayRspModel;
import com.elrovik.greenspeed.service.GreenSpeedBizService;
import com.elrovik.greenspeed.service.alipay.PayResult;
import com.elrovik.greenspeed.shared.LoginedUserHolder;
import com.elrovik.greenspeed.views.webview.GeneralWebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyVipFragment extends BaseFragment {
    @BindView(R.id.tv_vip_bottom_buy_desc_total)
    TextView tvVipBottomBuyDescTotal;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.rl_wx_pay)
    RelativeLayout rlWxPay;
    @BindView(R.id.iv_alipay_selected_icon)
    ImageView ivAlipaySelectedIcon;
    @BindView(R.id.iv_wechat_selected_icon)
    ImageView ivWechatSelectedIcon;
    @BindView(R.id.btn_go_buy_vip)
    Button btnGoBuyVip;
    @BindView(R.id.rv_buy_vip)
    RecyclerView rvBuyVip;

    // 类型 0-微信 1-支付宝
    private int payType;

    /**
     * A new dialog is created on each buy click, so this field holds only the latest one.
     */
    Dialog loadingDialog;

    private HeaderRvAdapter<ChargeProductModel> adapter;
    private Unbinder unbinder;
    /**
     * This is the list shown in the adapter. Its selected flags are rewritten on every row
     * selection.
     */
    private List<ChargeProductModel> products;
    // 选中的商品
    private String productId;

    public static BuyVipFragment newInstance() {
        return new BuyVipFragment();
    }

    @Override
    protected void initViews(View convertView) {
        super.initViews(convertView);
        unbinder = ButterKnife.bind(this, convertView);

        // This pairs with the unregister in onDestroyView, and it is what lets
        // WeChatPayResultEvent reach updateWeChatPaySuccessEvent.
        EventBus.getDefault().register(this);

        setupListeners();
        setupRecyclerView();
    }

    /**
     * Copies each field of the prepay response into a PayReq and sends it through the
     * application's WeChat API. Nothing is returned here; this fragment reacts to WeChat results
     * only in updateWeChatPaySuccessEvent.
     */
    public void payWithWeChat(WxPrepayRspModel wxPrepayRspModel) {
        PayReq req = new PayReq();

        // 微信 ID
        req.appId = wxPrepayRspModel.getAppid();
        // 支付 ID
        req.prepayId = wxPrepayRspModel.getPrepayid();
        // partnerId
        req.partnerId = wxPrepayRspModel.getPartnerid();
        // 随机值
        req.nonceStr = wxPrepayRspModel.getNoncestr();
        // 时间戳
        req.timeStamp = wxPrepayRspModel.getTimestamp();
        // package
        req.packageValue = wxPrepayRspModel.getPackage_();
        // 签名
        req.sign = wxPrepayRspModel.getSign();

        GreenSpeedApplication.getWxApi().sendReq(req);
    }

	@Override
	protected boolean handleMessage(Message msg) {
		if (null != msg) {
			if (msg.what == 12000) {
				// msg.obj is the raw string that payWithAlipay's worker thread got from
				// PayTask.pay.
				final PayResult result = new PayResult((String) msg.obj);
				// 支付结果确认
				result.getResult();
				// 最终支付确认结果
				String resultStatus = result.getResultStatus();
				// Only "9000" leads to onPaySuccess. "8000" only reports that the result is
				// pending, and any other status, including null, reports failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					// "支付成功"
					ToastUtils.show(getContext(), "支付成功");
					onPaySuccess();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// "支付结果确认中"
					ToastUtils.show(getContext(), "支付结果确认中");
				} else {
					// "支付失败"
					ToastUtils.show(getContext(), "支付失败");
				}
			} else if (msg.what == 13000) {
				// 用户选择不同商品
				if (msg.obj instanceof ChargeProductModel) {
					// A 13000 message from a product row carries the tapped ChargeProductModel.
					ChargeProductModel selectedProduct = (ChargeProductModel) msg.obj;

					for (int i = 0; i < this.products.size(); i++) {
						// Products are matched by duration, not by identity, so every product
						// sharing the tapped duration is marked selected.
						if (this.products.get(i).getDuration() == selectedProduct.getDuration()) {
							this.products.get(i).setSelected(true);
						} else {
							this.products.get(i).setSelected(false);
						}
					}

					// 刷新底部的信息
					btnGoBuyVip.setText(String.format("立即开通￥%.0f", (selectedProduct.getRmbprice() / 100.0d)));
					// The button text above divides rmbprice by 100 and rounds with %.0f, so 2990
					// shows as 30. The productId set here is what the next buy click sends.
					this.productId = selectedProduct.getProduct_id();
					// Resetting the data redraws the rows with their new selected flags.
					this.adapter.setData(this.products, true);
				}
			}
		}
		// Every message, including ones handled above, is still passed to super.
		return super.handleMessage(msg);
	}

    /**
     * PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread. Its result
     * string is posted to this fragment's handler as message 12000, and handleMessage processes it
     * on the handler's thread.
     */
    final void payWithAlipay(final String payInfo) {
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(getActivity());
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = 12000;
				msg.obj = result;
				getHandler().sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_vip;
    }

    @Override
    public boolean initTitleBar() {
        setTitle(getResources().getString(R.string.greenspeed_buy_vip_title));
        setLeftButton(R.mipmap.back, v -> getActivity().finish());

        return true;
    }

    @SuppressLint("DefaultLocale")
    public void setupRecyclerView() {
        // payType starts at 0, the WeChat option per the field's comment, until the user taps a
        // method tile.
        payType = 0;

        // Product rows report taps to handleMessage through this handler.
        adapter = new HeaderRvAdapter<>(context, R.layout.item_buy_vip, getHandler());

        rvBuyVip.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        rvBuyVip.setAdapter(adapter);

        // This runs after adapter creation, so the null check in loadProducts passes and the list
        // is filled.
        loadProducts();
    }

    // 设置点击事件
    public void setupListeners() {
        // The agreement text is three strings appended to whatever the TextView already holds;
        // only part of the second and third strings is clickable.
        SpannableString descFirst = new SpannableString(getActivity().getResources().getString(R.string.greenspeed_buy_vip_desc_service_1));
        String descSecond = getActivity().getResources().getString(R.string.greenspeed_buy_vip_desc_service_2);
        SpannableString descSecondSpannable = new SpannableString(descSecond);

        // Characters 0 to 5 of the second string (the end index 6 is exclusive) open
        // GeneralWebViewActivity titled with greenspeed_service. The range must lie within the
        // string, or setSpan throws.
        descSecondSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(GeneralWebViewActivity.createIntent(getContext(), getActivity().getResources().getString(R.string.greenspeed_service), "http://www.vendor.example/html/speedterm_cn.html"));
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);

                // The link colour comes from colorbtn with no underline, which overrides the
                // default link look applied by super.
                tp.setColor(getActivity().getResources().getColor(R.color.colorbtn));
                tp.setUnderlineText(false);
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String descThird = getActivity().getResources().getString(R.string.greenspeed_buy_vip_desc_service_3);
        SpannableString descThirdSpannable = new SpannableString(descThird);

        // Characters 2 to 7 of the third string open GeneralWebViewActivity titled with
        // greenspeed_privacy. This string must be at least 8 characters long for setSpan to accept
        // the range.
        descThirdSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(GeneralWebViewActivity.createIntent(getContext(), getActivity().getResources().getString(R.string.greenspeed_privacy), "http://www.vendor.example/html/speedprivacy_cn.html"));
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);

                tp.setColor(getActivity().getResources().getColor(R.color.colorbtn));
                tp.setUnderlineText(false);
            }
        }, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvVipBottomBuyDescTotal.append(descFirst);
        tvVipBottomBuyDescTotal.append(descSecondSpannable);
        tvVipBottomBuyDescTotal.append(descThirdSpannable);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        tvVipBottomBuyDescTotal.setMovementMethod(LinkMovementMethod.getInstance());

        // Each click shows a loading dialog, then asks the service to sign an order for productId
        // using the chosen method. A uid of 0 sends no request.
        btnGoBuyVip.setOnClickListener(v -> {
            // 弹出等待框
            loadingDialog = DialogUtils.createLoadingDialog(getContext(), getResources().getString(R.string.greenspeed_loading_txt));

            DialogUtils.show(loadingDialog);

            // payType 0 goes to WeChat; any other value goes to Alipay.
            if (payType == 0) {
                // 微信
                long uid = LoginedUserHolder.getInstance().getUser().getUid();

                if (uid != 0) {
					GreenSpeedBizService.getInstance().signWeChatPay(String.valueOf(uid), this.productId, new BuyVipWxPayCallback(this));
                }
            } else {
                // 支付宝
				long uid = LoginedUserHolder.getInstance().getUser().getUid();

				if (uid != 0) {
					GreenSpeedBizService.getInstance().signAlipay(String.valueOf(uid), this.productId, new BuyVipPayCallback(this));
				}
            }
        });

        // The two method tiles are mutually exclusive. Each click sets payType and swaps the
        // backgrounds and check icons so only the chosen tile looks selected.
        rlAlipay.setOnClickListener(v -> {
            payType = 1;

            rlAlipay.setBackground(getResources().getDrawable(R.drawable.shape_buy_vip_select_bg));
            rlWxPay.setBackground(getResources().getDrawable(R.drawable.shape_buy_vip_unselect_bg));

            ivAlipaySelectedIcon.setVisibility(View.VISIBLE);
            ivWechatSelectedIcon.setVisibility(View.GONE);
        });

        rlWxPay.setOnClickListener(v -> {
            payType = 0;

            rlAlipay.setBackground(getResources().getDrawable(R.drawable.shape_buy_vip_unselect_bg));
            rlWxPay.setBackground(getResources().getDrawable(R.drawable.shape_buy_vip_select_bg));

            ivAlipaySelectedIcon.setVisibility(View.GONE);
            ivWechatSelectedIcon.setVisibility(View.VISIBLE);
        });
    }

    /**
     * The account refresh is asynchronous, so the activity finishes without waiting.
     * PaySuccessEvent is posted later, and only if getAccount succeeds.
     */
    public void onPaySuccess() {
        refreshVipStatus();
        getActivity().finish();
    }

    @SuppressLint("DefaultLocale")
    public void loadProducts() {
        // Builds products from the service list, skipping nulls and duration 1200; duration 3 is
        // preselected and sets productId and the button price. For example, durations [1, 3, 1200]
        // give two entries, with the 3 entry selected.
        products = new ArrayList<>();

        List<ChargeProductModel> chargeProducts = GreenSpeedBizService.getInstance().getChargeProducts();

        if (chargeProducts != null && chargeProducts.size() > 0) {
            boolean isSelected = false;

            for (int i = 0; i < chargeProducts.size(); i++) {
                ChargeProductModel product = chargeProducts.get(i);

                if (product == null) {
                    continue;
                }

                if (product.getDuration() == 1200) {
                    continue;
                }

                if (product.getDuration() == 3) {
                    isSelected = true;

                    product.setSelected(true);
                    this.productId = product.getProduct_id();

                    // 刷新底部的信息
                    btnGoBuyVip.setText(String.format("立即开通￥%.0f", (product.getRmbprice() / 100.0d)));
                } else {
                    product.setSelected(false);
                }

                products.add(product);
            }

            // If no duration-3 product set productId and it was not already set, the first kept
            // product becomes the default.
            if (TextUtils.isEmpty(this.productId)) {
                this.productId = products.get(0).getProduct_id();
            }

            // Without a preselected product, the button shows the first kept product's price, even
            // though no row is flagged as selected.
            if (!isSelected) {
                // 刷新底部的信息
                btnGoBuyVip.setText(String.format("立即开通￥%.0f", (products.get(0).getRmbprice()) / 100.0d));
            }

            // The adapter is null if this is called before setupRecyclerView creates it; products
            // are then stored but not shown.
            if (adapter != null) {
                adapter.setData(products, true);
            }
        } else {
            // A null or empty product list leaves the button label without a price.
            btnGoBuyVip.setText("立即开通");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }

        // Unregistering pairs with the register call in initViews, so the destroyed view no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }

    public void refreshVipStatus() {
        // onFail is empty, so a failed account refresh goes unreported and no PaySuccessEvent is
        // posted.
        GreenSpeedBizService.getInstance().getAccount(new RpcCallback() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new PaySuccessEvent());
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where finishing the activity is
     * allowed. The event's content is not inspected; receiving it is enough to call onPaySuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWeChatPaySuccessEvent(WeChatPayResultEvent result) {
        onPaySuccess();
    }
}
