/*
 * Binding helper that fills PolicyDialog's four TextView fields from a root view by resource id,
 * failing with an exception when a view is missing or of another type. unbind sets those fields
 * and its own target to null, so calling it again afterwards throws IllegalStateException.
 */
package com.elrovik.greenspeed.base.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrovik.greenspeed.R;

public class PolicyDialog_ViewBinding<T extends PolicyDialog> implements Unbinder {
    protected T target;

    public PolicyDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.contentTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTxt'", TextView.class);
        target.titleTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
        target.submitTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.submit, "field 'submitTxt'", TextView.class);
        target.cancelTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        PolicyDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.contentTxt = null;
        target.titleTxt = null;
        target.submitTxt = null;
        target.cancelTxt = null;
        this.target = null;
    }
}
