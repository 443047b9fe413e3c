/*
 * A WebView subclass with no behaviour of its own: each of its four constructors passes its
 * arguments unchanged to the matching WebView constructor, so code or XML layouts can create it.
 */
package com.elrovik.greenspeed.base.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class GreenSpeedWebView extends WebView {
    public GreenSpeedWebView(Context context) {
        super(context);
    }

    public GreenSpeedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreenSpeedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GreenSpeedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
