/*
 * Binds GeneralWebViewFragment's single WebView field to R.id.greenspeed_webview in the inflated
 * layout and throws if that view is missing or has another type. unbind clears the field and then
 * the target, so a second unbind call throws.
 */
package com.elrovik.greenspeed.views.webview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.webview.GreenSpeedWebView;

public class GeneralWebViewFragment_ViewBinding<T extends GeneralWebViewFragment> implements Unbinder {
  protected T target;

  public GeneralWebViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.greenSpeedWebview = Utils.findRequiredViewAsType(source, R.id.greenspeed_webview, "field 'greenSpeedWebview'", GreenSpeedWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.greenSpeedWebview = null;

    this.target = null;
  }
}
