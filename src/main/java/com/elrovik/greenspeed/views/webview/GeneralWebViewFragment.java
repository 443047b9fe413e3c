/*
 * Shows a web page in a GreenSpeedWebView and lets the page start Alipay or WeChat payments
 * through a JavaScript bridge exposed as "android". Each bridge call shows a loading dialog and
 * asks GreenSpeedBizService to sign an order for the logged-in user. It then passes the result
 * either to the Alipay SDK on a worker thread or to the WeChat API. The Alipay result comes back
 * through the fragment's handler as a message tagged 12000, and a WeChatPayResultEvent arrives
 * through EventBus. Alipay status "9000" and any WeChatPayResultEvent both lead to onPaySuccess.
 * The shared loadingDialog field is replaced on each bridge call and dismissed from the callbacks.
 */
package com.elrovik.greenspeed.views.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import lib.common.core.base.ui.fragment.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.application.GreenSpeedApplication;
import com.elrovik.greenspeed.base.rpcservice.AliPayCallBack;
import com.elrovik.greenspeed.base.rpcservice.RpcCallback;
import com.elrovik.greenspeed.base.rpcservice.WxPayCallBack;
import com.elrovik.greenspeed.base.ui.webview.GreenSpeedWebView;
import com.elrovik.greenspeed.base.utils.DialogUtils;
import com.elrovik.greenspeed.base.utils.ToastUtils;
import com.elrovik.greenspeed.model.pay.wxpay.WxPrepayRspModel;
import com.elrovik.greenspeed.service.GreenSpeedBizService;
import com.elrovik.greenspeed.service.alipay.PayResult;
import com.elrovik.greenspeed.shared.LoginedUserHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import lib.common.core.event.PaySuccessEvent;
import lib.common.core.event.WeChatPayResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("JavascriptInterface")
public class GeneralWebViewFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in initViews and nulled by unbind in onDestroyView; it is only
     * usable between those two calls.
     */
    @BindView(R.id.greenspeed_webview)
    GreenSpeedWebView greenSpeedWebview;
    /**
     * Shared by initViews and both bridge methods; each bridge call swaps in a new dialog, so a
     * later dismiss acts on whichever dialog was created last.
     */
    private Dialog loadingDialog;
    private String title;
    private String url;
    private Unbinder unbinder;

    /**
     * Writes title and url under the same keys that readArguments reads; they are stored as
     * Serializable and cast back to String there.
     */
    public static GeneralWebViewFragment newInstance(String title, String url) {
        GeneralWebViewFragment fragment = new GeneralWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_view_title", title);
        bundle.putSerializable("web_view_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread. The raw result
     * string is posted to the fragment's handler with what set to 12000, the tag handleMessage
     * looks for.
     */
    private void payWithAlipay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(GeneralWebViewFragment.this.getActivity()).pay(orderInfo, true);
                Message message = new Message();
                message.what = 12000;
                message.obj = result;
                GeneralWebViewFragment.this.getHandler().sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Must come first: greenSpeedWebview stays null until ButterKnife binds it.
        this.unbinder = ButterKnife.bind(this, view);
        this.loadingDialog = DialogUtils.createLoadingDialog(getContext(), getResources().getString(R.string.greenspeed_loading_txt));
        DialogUtils.show(this.loadingDialog);
        WebSettings settings = this.greenSpeedWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Registered before loadUrl, so the page's script can reach the bridge as window.android
        // from its first load.
        this.greenSpeedWebview.addJavascriptInterface(new JavascriptBridge(getActivity()), "android");
        this.greenSpeedWebview.loadUrl(this.url);
        // Hides the dialog on a fixed 500 ms timer after loading starts, whether or not the page
        // has finished.
        new Handler().postDelayed(() -> { DialogUtils.dismiss(GeneralWebViewFragment.this.loadingDialog); }, 500L);
        // The title is part of the logged page key, so each page is counted separately; a null
        // title becomes the text "null" in the key.
        GreenSpeedBizService.getInstance().logPage("kGeneralWebViewEnter" + this.title);
    }

    /**
     * Copies the server-signed prepay fields one to one into a PayReq and sends it through the
     * application's shared WeChat API; the payment outcome is not handled in this method.
     */
    public void sendWeChatPay(WxPrepayRspModel wxPrepayRspModel) {
        PayReq payReq = new PayReq();
        payReq.appId = wxPrepayRspModel.getAppid();
        payReq.prepayId = wxPrepayRspModel.getPrepayid();
        payReq.partnerId = wxPrepayRspModel.getPartnerid();
        payReq.nonceStr = wxPrepayRspModel.getNoncestr();
        payReq.timeStamp = wxPrepayRspModel.getTimestamp();
        payReq.packageValue = wxPrepayRspModel.getPackage_();
        payReq.sign = wxPrepayRspModel.getSign();
        GreenSpeedApplication.getWxApi().sendReq(payReq);
    }

    @Override
    protected boolean handleMessage(Message message) {
        // Only messages tagged 12000, which payWithAlipay sends with the raw SDK result string as
        // obj, are read as payment results; every message is still passed on to the base handler.
        if (message != null && message.what == 12000) {
            PayResult payResult = new PayResult((String) message.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // The status string picks the outcome: "9000" shows a success toast and runs
            // onPaySuccess, "8000" only says the result is still being confirmed, and any other
            // value, including null, shows a failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.show(getContext(), "支付成功");
                onPaySuccess();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.show(getContext(), "支付结果确认中");
            } else {
                ToastUtils.show(getContext(), "支付失败");
            }
        }
        return super.handleMessage(message);
    }

    /**
     * The context argument is not kept; the bridge reaches the fragment through its outer
     * instance.
     */
    class JavascriptBridge {
        public JavascriptBridge(Context context) {
        }

        /**
         * Shows a loading dialog, then checks the logged-in uid. For a non-zero uid it asks the
         * service to sign an Alipay order for productId and passes the signed order string to
         * payWithAlipay. A failed signing, or a uid of 0, only dismisses the dialog and sends
         * nothing back to the page.
         */
        @JavascriptInterface
        public void alipayJS(String productId) {
            GreenSpeedBizService.getInstance().logPage("alipayJS");
            // The bridge is called on a thread of the WebView's own; dialogs belong on the UI thread.
            GeneralWebViewFragment.this.runOnUiThread(() -> {
                GeneralWebViewFragment.this.loadingDialog = DialogUtils.createLoadingDialog(GeneralWebViewFragment.this.getContext(), GeneralWebViewFragment.this.getResources().getString(R.string.greenspeed_loading_txt));
                DialogUtils.show(GeneralWebViewFragment.this.loadingDialog);
            });
            // Expects getUser() to return a user object; the code treats uid 0 as nobody logged
            // in.
            long uid = LoginedUserHolder.getInstance().getUser().getUid();
            if (uid != 0) {
                GreenSpeedBizService.getInstance().signAlipay(String.valueOf(uid), productId, new AliPayCallBack() {
                    @Override
                    public void onFail() {
                        GeneralWebViewFragment.this.runOnUiThread(() -> { DialogUtils.dismiss(GeneralWebViewFragment.this.loadingDialog); });
                    }

                    @Override
                    public void onSuccess(String orderInfo) {
                        GeneralWebViewFragment.this.runOnUiThread(() -> {
                            // payWithAlipay starts its own thread, so the dialog is dismissed
                            // right away while the Alipay flow goes on.
                            GeneralWebViewFragment.this.payWithAlipay(orderInfo);
                            DialogUtils.dismiss(GeneralWebViewFragment.this.loadingDialog);
                        });
                    }
                });
            } else {
                GeneralWebViewFragment.this.runOnUiThread(() -> { DialogUtils.dismiss(GeneralWebViewFragment.this.loadingDialog); });
            }
        }

        @JavascriptInterface
        public void wechatJS(String productId) {
            GreenSpeedBizService.getInstance().logPage("wechatJS");
            // The bridge is called on a thread of the WebView's own; dialogs belong on the UI thread.
            GeneralWebViewFragment.this.runOnUiThread(() -> {
                GeneralWebViewFragment.this.loadingDialog = DialogUtils.createLoadingDialog(GeneralWebViewFragment.this.getContext(), GeneralWebViewFragment.this.getResources().getString(R.string.greenspeed_loading_txt));
                DialogUtils.show(GeneralWebViewFragment.this.loadingDialog);
            });
            long uid = LoginedUserHolder.getInstance().getUser().getUid();
            if (uid != 0) {
                GreenSpeedBizService.getInstance().signWeChatPay(String.valueOf(uid), productId, new WxPayCallBack() {
                    @Override
                    public void onSuccess(WxPrepayRspModel wxPrepayRspModel) {
                        GeneralWebViewFragment.this.runOnUiThread(() -> {
                            GeneralWebViewFragment.this.sendWeChatPay(wxPrepayRspModel);
                            DialogUtils.dismiss(GeneralWebViewFragment.this.loadingDialog);
                        });
                    }

                    @Override
                    public void onFail() {
                        GeneralWebViewFragment.this.runOnUiThread(() -> { DialogUtils.dismiss(GeneralWebViewFragment.this.loadingDialog); });
                    }
                });
            } else {
                GeneralWebViewFragment.this.runOnUiThread(() -> { DialogUtils.dismiss(GeneralWebViewFragment.this.loadingDialog); });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public boolean initTitleBar() {
        setTitle(this.title);
        setLeftButton(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GreenSpeedBizService.getInstance().logPage("kGeneralWebViewClose" + GeneralWebViewFragment.this.title);
                GeneralWebViewFragment.this.getActivity().finish();
            }
        });
        return true;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        this.title = (String) arguments.get("web_view_title");
        this.url = (String) arguments.get("web_view_url");
    }

    /**
     * Finishes the activity right after starting the account request, without waiting for it to
     * complete.
     */
    public void onPaySuccess() {
        postPaySuccessEvent();
        getActivity().finish();
    }

    public void postPaySuccessEvent() {
        // PaySuccessEvent is posted only when the account request succeeds; on failure nothing is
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread because onPaySuccess finishes the activity; it calls
     * onPaySuccess for every WeChatPayResultEvent without reading the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWeChatPaySuccessEvent(WeChatPayResultEvent weChatPayResultEvent) {
        onPaySuccess();
    }
}
