/*
 * Dialog with a text field where the user types a game name and sends it to a
 * WriteGameFastListener, plus a close icon. Sending with an empty field shows a toast and keeps
 * the dialog open; a non-empty entry goes to the listener and the dialog then dismisses. The close
 * icon dismisses through the same call after the switch.
 */
package com.elrovik.greenspeed.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;

public class WriteGameFastDialog extends Dialog implements View.OnClickListener {
    private WriteGameFastListener listener;

    @BindView(R.id.rl_write_game_fast_send)
    RelativeLayout rlWriteGameFastSend;
    @BindView(R.id.iv_write_game_fast_close)
    ImageView ivWriteGameFastClose;
    @BindView(R.id.edt_write_game_fast)
    EditText edtWriteGameFast;

    public WriteGameFastDialog(Context context, WriteGameFastListener listener) {
        super(context, R.style.PolicyDialog);
        this.listener = listener;
    }

    private void setupViews() {
        rlWriteGameFastSend.setOnClickListener(this);
        ivWriteGameFastClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Close has no action of its own; breaking out of the switch reaches the dismiss
            // below.
            case R.id.iv_write_game_fast_close:
                break;
            case R.id.rl_write_game_fast_send:
                String game = edtWriteGameFast.getText().toString();

                // Empty text returns early with a hint toast and skips dismiss so the user can try
                // again; text of only spaces is not empty and is sent as typed.
                if(TextUtils.isEmpty(game)){
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.greenspeed_app_list_write_game_fast_placehold));
                    return;
                }

                if (listener != null) {
                    listener.onSend(this, game);
                }

                break;
            // Clicks from any other view return without dismissing.
            default:
                return;
        }

        // Reached only by the close icon and by a send with non-empty text.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_write_game_fast);

        ButterKnife.bind(this);

        setCanceledOnTouchOutside(false);

        setupViews();
    }

    public interface WriteGameFastListener {

        void onSend(Dialog dialog, String content);

    }
}
