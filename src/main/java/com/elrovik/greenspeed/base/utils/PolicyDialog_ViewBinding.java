package com.elrovik.greenspeed.base.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrovik.greenspeed.R;

/**
 * Binds the four text views by the ids content, title, submit and cancel; a missing or mistyped
 * view makes the lookup throw.
 */
public class PolicyDialog_ViewBinding<T extends PolicyDialog> implements Unbinder {
    protected T target;

    public PolicyDialog_ViewBinding(T paramT, View paramView) {
        this.target = paramT;

        paramT.contentTxt = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.content, "field 'contentTxt'", TextView.class);
        paramT.titleTxt = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.title, "field 'titleTxt'", TextView.class);
        paramT.submitTxt = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.submit, "field 'submitTxt'", TextView.class);
        paramT.cancelTxt = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.cancel, "field 'cancelTxt'", TextView.class);
    }

    /**
     * Nulls the views and the target; a second unbind throws.
     */
    @Override
    public void unbind() {
        PolicyDialog localPolicyDialog = this.target;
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
