/*
 * Drives phone login: the user enters an 11-character number, requests a code, enters a
 * 4-character code, ticks the terms box and submits. initViews binds the views and wires their
 * listeners through setupViews. Requesting a code disables the label and starts a 60-second
 * countdown that re-enables it, while SendCodeCallback reports the send result. Submitting shows a
 * loading dialog and hands the outcome to LoginCallback, which hides it. onDestroyView cancels the
 * countdown before unbinding, and the timer checks the label for null because unbinding clears it.
 */
package com.elrovik.greenspeed.views.login;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import lib.common.core.base.ui.fragment.BaseFragment;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.utils.DialogUtils;
import com.elrovik.greenspeed.base.utils.ToastUtils;
import com.elrovik.greenspeed.service.GreenSpeedBizService;
import com.elrovik.greenspeed.views.webview.GeneralWebViewActivity;

/**
 * Phone and SMS-code login screen. Views are bound in initViews and unbound in onDestroyView.
 */
public class LoginMobileFragment extends BaseFragment {

    @BindView(R.id.rl_login_mobile_close)
    RelativeLayout rlLoginMobileClose;

    @BindView(R.id.tv_login_mobile_bottom_desc)
    TextView tvLoginMobileBottomDesc;

    @BindView(R.id.btn_login_mobile_login)
    Button btnLoginMobileLogin;

    @BindView(R.id.edt_login_mobile_mobile)
    EditText edtLoginMobileMobile;

    @BindView(R.id.edt_login_mobile_code)
    EditText edtLoginMobileCode;

    @BindView(R.id.tv_login_mobile_get_code)
    TextView tvLoginMobileGetCode;

    @BindView(R.id.cb_login_desc)
    CheckBox cbLoginDesc;

    private Dialog loadingDialog;

    private Unbinder unbinder;

    /**
     * Created on the first code request and restarted by later ones, which the label only allows
     * once onFinish has made it clickable again.
     */
    private GetCodeTimer countDownTimer;

    public static LoginMobileFragment newInstance() {
        return new LoginMobileFragment();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // The Unbinder is kept so onDestroyView can release these view references.
        unbinder = ButterKnife.bind(this, view);

        setupViews();

        GreenSpeedBizService.getInstance().logPage("kLoginMobileEnter");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_mobile;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    public void setupViews() {

        rlLoginMobileClose.setOnClickListener(v -> {
            GreenSpeedBizService.getInstance().logPage("kLoginMobileClose");
            getActivity().finish();
        });

        // The bottom text is built from three string resources; the second and third carry
        // clickable spans that open the terms and privacy pages in GeneralWebViewActivity.
        SpannableString ss1 = new SpannableString(getActivity().getResources().getString(R.string.greenspeed_login_mobile_desc_service_1));
        SpannableString ss2 = new SpannableString(getActivity().getResources().getString(R.string.greenspeed_login_mobile_desc_service_2));
        // The span covers characters 0 to 6 of the second string, and setSpan rejects an end past
        // the text, so that resource must be at least six characters long. updateDrawState
        // recolors the link and removes the underline.
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getActivity().startActivity(GeneralWebViewActivity.createIntent(getContext(),
                        getActivity().getResources().getString(R.string.greenspeed_service),
                        "http://www.company.example/html/speedterm_cn.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.colorbtn));
                ds.setUnderlineText(false);
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString ss3 = new SpannableString(getActivity().getResources().getString(R.string.greenspeed_login_mobile_desc_service_3));
        // Here the span covers characters 2 to 8, leaving the first two characters of the third
        // string unlinked.
        ss3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getActivity().startActivity(GeneralWebViewActivity.createIntent(getContext(),
                        getActivity().getResources().getString(R.string.greenspeed_privacy),
                        "http://www.company.example/html/speedprivacy_cn.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getActivity().getResources().getColor(R.color.colorbtn));
                ds.setUnderlineText(false);
            }
        }, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvLoginMobileBottomDesc.append(ss1);
        tvLoginMobileBottomDesc.append(ss2);
        tvLoginMobileBottomDesc.append(ss3);
        // LinkMovementMethod is what routes touches to the ClickableSpans; without it the links
        // would not respond.
        tvLoginMobileBottomDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap on the description toggles the terms checkbox.
        tvLoginMobileBottomDesc.setOnClickListener(v -> {
            cbLoginDesc.setChecked(!cbLoginDesc.isChecked());
        });

        btnLoginMobileLogin.setOnClickListener(v -> {
            GreenSpeedBizService.getInstance().logPage("kLoginMobilePressBtn");
            String mobile = edtLoginMobileMobile.getText().toString();
            // Only emptiness and length are checked here, so any 11 characters pass; the code
            // request below also requires digits.
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtils.show(getContext(), "请输入正确的手机号");
                return;
            }

            String smsCode = edtLoginMobileCode.getText().toString();
            // The code must be exactly 4 characters, so for example "123" and "12345" both stop
            // here with a toast.
            if (TextUtils.isEmpty(smsCode) || smsCode.length() != 4) {
                ToastUtils.show(getContext(), "请输入正确的验证码");
                return;
            }

            // The terms check comes last; only after it passes do the loading dialog and the login
            // call start, and LoginCallback hides the dialog on either outcome.
            if (!cbLoginDesc.isChecked()) {
                ToastUtils.show(getContext(), "请勾选同意服务条款和隐私协议");
            } else {
                showLoading();
                GreenSpeedBizService.getInstance().bindBySmsCode(mobile, smsCode, new LoginCallback(this));
            }
        });

        tvLoginMobileGetCode.setOnClickListener(v -> {
            String mobile = edtLoginMobileMobile.getText().toString();
            // Digits only, as the number is converted to a long below.
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11 || !TextUtils.isDigitsOnly(mobile)) {
                ToastUtils.show(getContext(), "请输入正确的手机号");
                return;
            }

            // The label is made unclickable before the timer starts, so taps during the countdown
            // do nothing until onFinish restores it.
            if (tvLoginMobileGetCode != null) {
                tvLoginMobileGetCode.setClickable(false);
            }
            if (countDownTimer == null) {
                // 60000 ms with 1000 ms ticks gives roughly sixty onTick calls before onFinish.
                countDownTimer = new GetCodeTimer(60000, 1000);
            }
            countDownTimer.start();

            // The code is sent after the countdown has started, so a failed send still leaves the
            // label locked until the countdown ends.
            GreenSpeedBizService.getInstance().sendSmsCode(Long.valueOf(mobile), new SendCodeCallback(this));

        });

    }

    /**
     * Every call shows the same dialog instance, created from the activity on first use.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(getActivity(),
                    getResources().getString(R.string.greenspeed_loading_txt));
        }
        DialogUtils.show(loadingDialog);
    }

    public void hideLoading() {
        DialogUtils.dismiss(loadingDialog);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The countdown stops with the views, so it no longer holds the fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cancelling first means no further tick touches the views once they are cleared. unbinder
        // is null only if initViews never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Counts down on the code label; both callbacks check the label for null because unbind clears
     * it.
     */
    private class GetCodeTimer extends CountDownTimer {

        GetCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (tvLoginMobileGetCode != null) {
                // When the countdown ends, the label switches to the resend text and button color
                // and accepts taps again.
                tvLoginMobileGetCode.setText(getResources().getString(R.string.greenspeed_login_mobile_resend));
                tvLoginMobileGetCode.setTextColor(getResources().getColor(R.color.colorbtn));
                tvLoginMobileGetCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvLoginMobileGetCode != null) {
                // The remaining time minus 100 ms is divided by 1000 with integer division; for
                // example, 59990 ms shows 59 and 1050 ms shows 0. The grey color marks the label
                // as still waiting.
                tvLoginMobileGetCode.setText(getResources().getString(R.string.greenspeed_login_mobile_re_get_code, ((millisUntilFinished - 100) / 1000)));
                tvLoginMobileGetCode.setTextColor(getResources().getColor(R.color.color666666));

            }
        }
    }

}
