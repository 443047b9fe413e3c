/*
 * Modal consent dialog that builds its body from four string resources, turns a fixed character
 * range in each into a tappable link, and reports accept or decline to a PolicyListener. onCreate
 * inflates the layout, binds the views and then runs setupViews, which needs both the bound fields
 * and the constructor's context. Each link starts GeneralWebViewActivity with a title from
 * resources and a page address. Outside taps and the back key are ignored, so only the two buttons
 * or the listener end the dialog.
 */
package com.elrovik.greenspeed.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.views.webview.GeneralWebViewActivity;

public class PolicyDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept from the constructor because the link spans read resources and start activities through
     * it after the dialog is built.
     */
    private Context context;
    private PolicyListener listener;
    private String message;
    private String cancelText;
    private String submitText;
    private String title;

    @BindView(R.id.content)
    TextView contentTxt;
    @BindView(R.id.title)
    TextView titleTxt;
    @BindView(R.id.submit)
    TextView submitTxt;
    @BindView(R.id.cancel)
    TextView cancelTxt;

    public PolicyDialog(Context context, String title, PolicyListener listener) {
        super(context, R.style.PolicyDialog);
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    private void setupViews() {
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // The four pieces are appended in this order, so the text reads in that sequence.
        final SpannableString serviceDescSpan = new SpannableString(context.getResources().getString(R.string.greenspeed_policy_desc_service));
        final SpannableString serviceDesc2Span = new SpannableString(context.getResources().getString(R.string.greenspeed_policy_desc_service_2));
        final SpannableString policyDescSpan = new SpannableString(context.getResources().getString(R.string.greenspeed_policy_desc_policy));
        final SpannableString policyDesc2Span = new SpannableString(context.getResources().getString(R.string.greenspeed_policy_desc_policy_2));


        ClickableSpan serviceDescLink = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // getContext() is the dialog's own context and is used only to build the intent;
                // the activity is started through the stored context.
                context.startActivity(GeneralWebViewActivity.createIntent(getContext(), context.getResources().getString(R.string.greenspeed_service), "http://www.vendor-site.example/html/speedterm_cn.html"));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);

                //这里设置的是文字颜色
                textPaint.setColor(context.getResources().getColor(R.color.colorbtn));
                //去除掉下划线
                textPaint.setUnderlineText(false);
            }
        };

        // The range is hard-coded, so the link sits on the intended words only while the resource
        // text keeps its wording and length; here characters 34 to 39 become the link, since the
        // end index 40 is exclusive, and a string shorter than 40 characters makes setSpan throw
        // IndexOutOfBoundsException.
        serviceDescSpan.setSpan(serviceDescLink, 34, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span and the one on the fourth piece open the privacy page, while the spans on the
        // first and third pieces open the service-terms page; apart from that, all four behave the
        // same.
        ClickableSpan serviceDesc2Link = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                context.startActivity(GeneralWebViewActivity.createIntent(getContext(), context.getResources().getString(R.string.greenspeed_privacy), "http://www.vendor-site.example/html/speedprivacy_cn.html"));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);

                //这里设置的是文字颜色
                textPaint.setColor(context.getResources().getColor(R.color.colorbtn));
                //去除掉下划线
                textPaint.setUnderlineText(false);
            }
        };
        // Links indices 0 to 5, the first six characters, of the second piece.
        serviceDesc2Span.setSpan(serviceDesc2Link, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan policyDescLink = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                context.startActivity(GeneralWebViewActivity.createIntent(getContext(), context.getResources().getString(R.string.greenspeed_service), "http://www.vendor-site.example/html/speedterm_cn.html"));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);

                //这里设置的是文字颜色
                textPaint.setColor(context.getResources().getColor(R.color.colorbtn));
                //去除掉下划线
                textPaint.setUnderlineText(false);
            }
        };
        // The same scheme on the third piece, covering indices 21 to 26.
        policyDescSpan.setSpan(policyDescLink, 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan policyDesc2Link = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                context.startActivity(GeneralWebViewActivity.createIntent(getContext(), context.getResources().getString(R.string.greenspeed_privacy), "http://www.vendor-site.example/html/speedprivacy_cn.html"));
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);

                //这里设置的是文字颜色
                textPaint.setColor(context.getResources().getColor(R.color.colorbtn));
                //去除掉下划线
                textPaint.setUnderlineText(false);
            }
        };
        policyDesc2Span.setSpan(policyDesc2Link, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Each append adds after the text already in the view, so running setupViews a second time
        // would repeat the whole body.
        contentTxt.append(serviceDescSpan);
        contentTxt.append(serviceDesc2Span);
        contentTxt.append(policyDescSpan);
        contentTxt.append(policyDesc2Span);

        //如果想让文字可以点击，需要让TextView调用这个方法
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());


        titleTxt.setText(title);


        if(!TextUtils.isEmpty(submitText)){
            submitTxt.setText(submitText);
        }

        if(!TextUtils.isEmpty(cancelText)){
            cancelTxt.setText(cancelText);
        }

        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Decline notifies the listener and then always dismisses.
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel(this);
                }

                dismiss();
                break;
            // Accept only notifies the listener; the dialog stays open until the listener
            // dismisses the dialog it receives.
            case R.id.submit:
                if (listener != null) {
                    listener.onSubmit(this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_policy_agree);

        ButterKnife.bind(this);

        setCanceledOnTouchOutside(false);

        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key stops the dialog from closing without one of the two choices.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * onCancel runs just before the dialog dismisses itself, while onSubmit leaves dismissal to
     * the implementer.
     */
    public interface PolicyListener {
        void onCancel(Dialog dialog);

        void onSubmit(Dialog dialog);
    }
}
