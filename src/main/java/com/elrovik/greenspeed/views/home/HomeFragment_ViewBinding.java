/*
 * Binds eleven home-screen views onto a HomeFragment's fields from a root view, and clears them
 * again on unbind. The constructor looks up each view by resource ID and assigns it with its
 * expected type. unbind nulls the same fields and drops the target. Callers build one instance per
 * view hierarchy and must unbind before the views go away, or the fragment keeps references to
 * them.
 */
package com.elrovik.greenspeed.views.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrovik.greenspeed.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is ButterKnife's required variant, which throws when the ID is absent from source.
   * The quoted text names the field in that error, so every view must already be in source before
   * this runs.
   */
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlSelectGame = Utils.findRequiredViewAsType(source, R.id.rl_select_game, "field 'rlSelectGame'", RelativeLayout.class);
    target.rlBuyVip = Utils.findRequiredViewAsType(source, R.id.rl_buy_vip, "field 'rlBuyVip'", RelativeLayout.class);
    target.rlConnect = Utils.findRequiredViewAsType(source, R.id.rl_connect_bg, "field 'rlConnect'", RelativeLayout.class);
    target.ivSelectGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_select_game_logo, "field 'ivSelectGameLogo'", ImageView.class);
    target.tvSelectGameName = Utils.findRequiredViewAsType(source, R.id.tv_select_game_name, "field 'tvSelectGameName'", TextView.class);
    target.pbHomeBar = Utils.findRequiredViewAsType(source, R.id.pb_home_bar, "field 'pbHomeBar'", ProgressBar.class);
    target.ivHomeCenterConnection = Utils.findRequiredViewAsType(source, R.id.iv_home_center_connection, "field 'ivHomeCenterConnection'", ImageView.class);
    target.rlFullNetFast = Utils.findRequiredViewAsType(source, R.id.rl_full_net_fast, "field 'rlFullNetFast'", RelativeLayout.class);
    target.rlGameFast = Utils.findRequiredViewAsType(source, R.id.rl_game_fast, "field 'rlGameFast'", RelativeLayout.class);
    target.ivFullNetFast = Utils.findRequiredViewAsType(source, R.id.iv_full_net_fast, "field 'ivFullNetFast'", ImageView.class);
    target.ivGameFast = Utils.findRequiredViewAsType(source, R.id.iv_game_fast, "field 'ivGameFast'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws rather than silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlSelectGame = null;
    target.rlBuyVip = null;
    target.rlConnect = null;
    target.ivSelectGameLogo = null;
    target.tvSelectGameName = null;
    target.pbHomeBar = null;
    target.ivHomeCenterConnection = null;
    target.rlFullNetFast = null;
    target.rlGameFast = null;
    target.ivFullNetFast = null;
    target.ivGameFast = null;

    // Dropping the target last is what makes the guard above trip on a repeat call.
    this.target = null;
  }
}
