/*
 * Binding helper that fills WriteGameFastDialog's send area, close icon and text field from a root
 * view by resource id, with findRequiredViewAsType failing on a missing or mistyped view. unbind
 * clears those three fields and its own target, so any later unbind call throws
 * IllegalStateException.
 */
package com.elrovik.greenspeed.base.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.elrovik.greenspeed.R;

public class WriteGameFastDialog_ViewBinding<T extends WriteGameFastDialog> implements Unbinder {
    protected T target;

    public WriteGameFastDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.rlWriteGameFastSend = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_write_game_fast_send, "field 'rlWriteGameFastSend'", RelativeLayout.class);
        target.ivWriteGameFastClose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_write_game_fast_close, "field 'ivWriteGameFastClose'", ImageView.class);
        target.edtWriteGameFast = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_write_game_fast, "field 'edtWriteGameFast'", EditText.class);
    }

    @Override
    public void unbind() {
        WriteGameFastDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rlWriteGameFastSend = null;
        target.ivWriteGameFastClose = null;
        target.edtWriteGameFast = null;
        this.target = null;
    }
}
