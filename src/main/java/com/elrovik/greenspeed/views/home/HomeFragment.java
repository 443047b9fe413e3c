/*
 * initViews binds the views, wires the game-picker and VIP rows, and draws the stored game; each
 * later GameSelectedEvent redraws it on the main thread, and onDestroyView unbinds. The picker and
 * this tab share the chosen package only through KvStore, so the event carries nothing that is
 * read.
 */
package com.elrovik.greenspeed.views.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.core.base.storage.KvStore;
import lib.common.core.base.ui.fragment.BaseFragment;
import lib.common.core.event.GameSelectedEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.views.applist.AppListActivity;
import com.elrovik.greenspeed.views.buy.BuyVipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab: opens the game picker and the VIP purchase, and shows the chosen game. The connect,
 * mode and progress views belong to the acceleration engine, which is not in this code base.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.rl_select_game)
    RelativeLayout rlSelectGame;
    @BindView(R.id.rl_buy_vip)
    RelativeLayout rlBuyVip;
    @BindView(R.id.rl_connect_bg)
    RelativeLayout rlConnect;
    @BindView(R.id.iv_select_game_logo)
    ImageView ivSelectGameLogo;
    @BindView(R.id.tv_select_game_name)
    TextView tvSelectGameName;
    @BindView(R.id.pb_home_bar)
    ProgressBar pbHomeBar;
    @BindView(R.id.iv_home_center_connection)
    ImageView ivHomeCenterConnection;
    @BindView(R.id.rl_full_net_fast)
    RelativeLayout rlFullNetFast;
    @BindView(R.id.rl_game_fast)
    RelativeLayout rlGameFast;
    @BindView(R.id.iv_full_net_fast)
    ImageView ivFullNetFast;
    @BindView(R.id.iv_game_fast)
    ImageView ivGameFast;

    /**
     * Set in initViews; onDestroyView checks it for null in case the view was never built.
     */
    private Unbinder unbinder;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Must come before the listeners, since the bound fields are null until here.
        unbinder = ButterKnife.bind(this, view);

        rlSelectGame.setOnClickListener(v -> startActivity(AppListActivity.newIntent(getActivity())));
        rlBuyVip.setOnClickListener(v -> startActivity(new Intent(getActivity(), BuyVipActivity.class)));

        // Drawn from storage at creation, since a game chosen in an earlier session sends no event
        // now.
        showSelectedGame();
    }

    /**
     * Shows the icon and name of the app stored under "AllowedPackageName" by the game picker.
     */
    void showSelectedGame() {
        String packageName = KvStore.getInstance().getString("AllowedPackageName", null);
        // Covers both never-chosen (null) and the null stored by write-off; the views then keep
        // whatever they last showed.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            // Flag 0 asks for no extra metadata; a missing package throws NameNotFoundException.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            ivSelectGameLogo.setImageDrawable(info.loadIcon(packageManager));
            tvSelectGameName.setText(info.loadLabel(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            // The chosen game has been uninstalled; the views keep what they show.
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameSelectedEvent(GameSelectedEvent event) {
        showSelectedGame();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding releases the bound views of the destroyed hierarchy.
            unbinder.unbind();
        }
    }
}
