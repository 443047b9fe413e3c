/*
 * Binds the seven login-screen views onto LoginMobileFragment's fields from its inflated layout,
 * and clears them on unbind. The fragment keeps the Unbinder returned by ButterKnife.bind and
 * calls unbind in onDestroyView, after which its view fields are null and its timer callbacks skip
 * the label.
 */
package com.elrovik.greenspeed.views.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrovik.greenspeed.R;

public class LoginMobileFragment_ViewBinding<T extends LoginMobileFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a layout that lacks any of these IDs, or uses another view type
   * for one, throws during binding.
   */
  public LoginMobileFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlLoginMobileClose = Utils.findRequiredViewAsType(source, R.id.rl_login_mobile_close, "field 'rlLoginMobileClose'", RelativeLayout.class);
    target.tvLoginMobileBottomDesc = Utils.findRequiredViewAsType(source, R.id.tv_login_mobile_bottom_desc, "field 'tvLoginMobileBottomDesc'", TextView.class);
    target.btnLoginMobileLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_mobile_login, "field 'btnLoginMobileLogin'", Button.class);
    target.edtLoginMobileMobile = Utils.findRequiredViewAsType(source, R.id.edt_login_mobile_mobile, "field 'edtLoginMobileMobile'", EditText.class);
    target.edtLoginMobileCode = Utils.findRequiredViewAsType(source, R.id.edt_login_mobile_code, "field 'edtLoginMobileCode'", EditText.class);
    target.tvLoginMobileGetCode = Utils.findRequiredViewAsType(source, R.id.tv_login_mobile_get_code, "field 'tvLoginMobileGetCode'", TextView.class);
    target.cbLoginDesc = Utils.findRequiredViewAsType(source, R.id.cb_login_desc, "field 'cbLoginDesc'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one dropped the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlLoginMobileClose = null;
    target.tvLoginMobileBottomDesc = null;
    target.btnLoginMobileLogin = null;
    target.edtLoginMobileMobile = null;
    target.edtLoginMobileCode = null;
    target.tvLoginMobileGetCode = null;
    target.cbLoginDesc = null;

    this.target = null;
  }
}
