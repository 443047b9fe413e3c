package com.elrovik.greenspeed.base.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrovik.greenspeed.R;

/**
 * Fills the dialog's view fields from the inflated layout; findRequiredViewAsType throws when an
 * id is missing or has another type.
 */
public class LoginOutDialog_ViewBinding<T extends LoginOutDialog> implements Unbinder {
    protected T target;

    public LoginOutDialog_ViewBinding(T paramT, View paramView) {
        this.target = paramT;

        paramT.contentTxt = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.logg_content, "field 'contentTxt'", TextView.class);
        paramT.titleTxt = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.logg_title, "field 'titleTxt'", TextView.class);
        paramT.submitTxt = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.logg_login_out, "field 'submitTxt'", TextView.class);
        paramT.cancelTxt = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.logg_cancel, "field 'cancelTxt'", TextView.class);
    }

    /**
     * Clears the view references; a second call throws because target is already null.
     */
    @Override
    public void unbind() {
        LoginOutDialog localPolicyDialog = this.target;
        if (localPolicyDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        localPolicyDialog.contentTxt = null;
        localPolicyDialog.titleTxt = null;
        localPolicyDialog.submitTxt = null;
        localPolicyDialog.cancelTxt = null;
        this.target = null;
    }
}
