/*
 * Connects SettingFragment's view fields to the views of its inflated layout, and later
 * disconnects them. The constructor looks up each id under the source view and casts the view to
 * the field's type, failing if a required view is missing or has the wrong type. unbind nulls
 * every field the constructor set and then drops the target, so a second unbind call throws.
 */
package com.elrovik.greenspeed.views.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrovik.greenspeed.R;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * source must be the root of the fragment's inflated layout; the quoted field name in each
   * lookup is used only in the error raised when a view can't be found or cast.
   */
  public SettingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlVipContent = Utils.findRequiredViewAsType(source, R.id.rl_vip_content, "field 'rlVipContent'", RelativeLayout.class);
    target.rlPrivacy = Utils.findRequiredViewAsType(source, R.id.rl_privacy, "field 'rlPrivacy'", RelativeLayout.class);
    target.rlServiceTerm = Utils.findRequiredViewAsType(source, R.id.rl_service_term, "field 'rlServiceTerm'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvSettingVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_vip_title, "field 'tvSettingVipTitle'", TextView.class);
    target.tvSettingVipExpire = Utils.findRequiredViewAsType(source, R.id.tv_setting_vip_expire, "field 'tvSettingVipExpire'", TextView.class);
    target.tvGoVip = Utils.findRequiredViewAsType(source, R.id.tv_go_vip, "field 'tvGoVip'", TextView.class);
    target.rlLoginOut = Utils.findRequiredViewAsType(source, R.id.rl_login_out, "field 'rlLoginOut'", RelativeLayout.class);
    target.rlWriteOff = Utils.findRequiredViewAsType(source, R.id.rl_write_off, "field 'rlWriteOff'", RelativeLayout.class);
    target.rlUserId = Utils.findRequiredViewAsType(source, R.id.rl_user_id, "field 'rlUserId'", RelativeLayout.class);
    target.rlMobileAll = Utils.findRequiredViewAsType(source, R.id.rl_mobile_all, "field 'rlMobileAll'", RelativeLayout.class);
    target.ivMineShowMobileLogo = Utils.findRequiredViewAsType(source, R.id.iv_mine_show_mobile_logo, "field 'ivMineShowMobileLogo'", ImageView.class);
    target.ivHeadDefault = Utils.findRequiredViewAsType(source, R.id.iv_head_default, "field 'ivHeadDefault'", ImageView.class);
    target.tvMobileOrNickname = Utils.findRequiredViewAsType(source, R.id.tv_mobile_or_nickname, "field 'tvMobileOrNickname'", TextView.class);
    target.tvClickToLogin = Utils.findRequiredViewAsType(source, R.id.tv_click_to_login, "field 'tvClickToLogin'", TextView.class);
    target.rlKefuMail = Utils.findRequiredViewAsType(source, R.id.rl_kefu_mail, "field 'rlKefuMail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: after the first call target is null, so a repeat call fails
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to views of a layout being torn down;
    // each field set in the constructor has a matching line here, and a newly bound field needs
    // one in both places.
    target.rlVipContent = null;
    target.rlPrivacy = null;
    target.rlServiceTerm = null;
    target.tvVersion = null;
    target.tvUserId = null;
    target.tvSettingVipTitle = null;
    target.tvSettingVipExpire = null;
    target.tvGoVip = null;
    target.rlLoginOut = null;
    target.rlWriteOff = null;
    target.rlUserId = null;
    target.rlMobileAll = null;
    target.ivMineShowMobileLogo = null;
    target.ivHeadDefault = null;
    target.tvMobileOrNickname = null;
    target.tvClickToLogin = null;
    target.rlKefuMail = null;

    // Cleared last, so the guard above fires on any later call.
    this.target = null;
  }
}
