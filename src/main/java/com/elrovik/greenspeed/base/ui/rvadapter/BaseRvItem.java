package com.elrovik.greenspeed.base.ui.rvadapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root view of one HeaderRvAdapter row. sendMessage hands the adapter's handler a message with
 * the given what and this row's data as obj.
 */
public abstract class BaseRvItem<T> extends RelativeLayout {
    private T data;
    private Handler handler;

    public BaseRvItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void bind(T data, Handler handler) {
        this.data = data;
        this.handler = handler;
        bindData(data);
    }

    protected abstract void bindData(T data);

    protected void sendMessage(int what) {
        handler.obtainMessage(what, data).sendToTarget();
    }
}
