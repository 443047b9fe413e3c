/*
 * Modal dialog that shows a title with logout and cancel buttons and passes the choice to a
 * LoginOutListener. onCreate inflates the layout, binds the views through ButterKnife and only
 * then calls setupViews, which uses the bound fields. Outside taps and the back key are both
 * ignored, so the dialog closes only through the logout button or when the listener dismisses the
 * dialog it receives.
 */
package com.elrovik.greenspeed.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;

public class LoginOutDialog extends Dialog implements View.OnClickListener {
    private LoginOutListener listener;
    private String message;
    private String cancelText;
    private String submitText;
    private String title;

    @BindView(R.id.logg_content)
    TextView contentTxt;
    @BindView(R.id.logg_title)
    TextView titleTxt;
    @BindView(R.id.logg_login_out)
    TextView submitTxt;
    @BindView(R.id.logg_cancel)
    TextView cancelTxt;

    public LoginOutDialog(Context context, String title, LoginOutListener listener) {
        super(context, R.style.PolicyDialog);
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    private void setupViews() {
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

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
            // Cancel does not dismiss here; the listener gets the dialog and decides whether to
            // close it.
            case R.id.logg_cancel:
                if (listener != null) {
                    listener.onCancel(this);
                }

                break;
            // The listener is told first and the dialog dismisses afterwards, so the listener
            // still sees it showing.
            case R.id.logg_login_out:
                if (listener != null) {
                    listener.onLogout(this);
                }

                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_logg_agree);

        // Must follow setContentView, because binding searches the inflated layout, and must
        // precede setupViews, which reads the filled fields.
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(false);

        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the dialog open; other keys go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both callbacks receive the dialog itself so the implementer can dismiss it.
     */
    public interface LoginOutListener {
        void onCancel(Dialog dialog);

        void onLogout(Dialog dialog);
    }
}
