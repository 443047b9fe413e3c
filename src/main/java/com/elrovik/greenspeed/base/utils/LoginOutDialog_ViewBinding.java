/*
 * Binding helper that fills LoginOutDialog's four view fields from a root view and clears them
 * again. The constructor looks up each view by resource id with findRequiredViewAsType, which
 * fails when a view is missing or of another type. unbind nulls the fields and its own target, so
 * calling it a second time throws IllegalStateException.
 */
package com.elrovik.greenspeed.base.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elrovik.greenspeed.R;

public class LoginOutDialog_ViewBinding<T extends LoginOutDialog> implements Unbinder {
    protected T target;

    public LoginOutDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.contentTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logg_content, "field 'contentTxt'", TextView.class);
        target.titleTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logg_title, "field 'titleTxt'", TextView.class);
        target.submitTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logg_login_out, "field 'submitTxt'", TextView.class);
        target.cancelTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logg_cancel, "field 'cancelTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginOutDialog target = this.target;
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
