/*
 * initViews binds views, wires each row to its page, dialog or login route, then calls
 * refreshUserView, which SettingTabEvent, PaySuccessEvent and WriteOffDialogHandler also rerun.
 * Being logged in is KvStore's kMobileExist flag together with a stored user, and kMobileOrWxLogin
 * picks which name is shown. A WeChat login leaves through the shared IWXAPI and comes back in
 * WXEntryActivity, whose events refresh this tab; a mobile login returns to the hosting activity's
 * onActivityResult.
 */
package com.elrovik.greenspeed.views.setting;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.core.base.storage.KvStore;
import lib.common.core.base.ui.fragment.BaseFragment;
import lib.common.core.event.PaySuccessEvent;
import lib.common.core.event.SettingTabEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.application.GreenSpeedApplication;
import com.elrovik.greenspeed.base.utils.LoginOutDialog;
import com.elrovik.greenspeed.base.utils.LoginSelectDialog;
import com.elrovik.greenspeed.shared.LoginedUserHolder;
import com.elrovik.greenspeed.shared.LoginedUserModel;
import com.elrovik.greenspeed.views.buy.BuyVipActivity;
import com.elrovik.greenspeed.views.login.LoginMobileActivity;
import com.elrovik.greenspeed.views.webview.GeneralWebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Mine tab: the held account, its VIP state, login and logout, and the policy pages.
 */
public class SettingFragment extends BaseFragment {
    @BindView(R.id.rl_vip_content)
    RelativeLayout rlVipContent;
    @BindView(R.id.rl_privacy)
    RelativeLayout rlPrivacy;
    @BindView(R.id.rl_service_term)
    RelativeLayout rlServiceTerm;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_setting_vip_title)
    TextView tvSettingVipTitle;
    @BindView(R.id.tv_setting_vip_expire)
    TextView tvSettingVipExpire;
    @BindView(R.id.tv_go_vip)
    TextView tvGoVip;
    @BindView(R.id.rl_login_out)
    RelativeLayout rlLoginOut;
    @BindView(R.id.rl_write_off)
    RelativeLayout rlWriteOff;
    @BindView(R.id.rl_user_id)
    RelativeLayout rlUserId;
    @BindView(R.id.rl_mobile_all)
    RelativeLayout rlMobileAll;
    @BindView(R.id.iv_mine_show_mobile_logo)
    ImageView ivMineShowMobileLogo;
    @BindView(R.id.iv_head_default)
    ImageView ivHeadDefault;
    @BindView(R.id.tv_mobile_or_nickname)
    TextView tvMobileOrNickname;
    @BindView(R.id.tv_click_to_login)
    TextView tvClickToLogin;
    @BindView(R.id.rl_kefu_mail)
    RelativeLayout rlKefuMail;

    /**
     * Set in initViews and checked for null in onDestroyView.
     */
    private Unbinder unbinder;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        unbinder = ButterKnife.bind(this, view);

        // The go-VIP link and the whole VIP card both open the purchase screen.
        tvGoVip.setOnClickListener(v -> startActivity(new Intent(getActivity(), BuyVipActivity.class)));
        rlVipContent.setOnClickListener(v -> startActivity(new Intent(getActivity(), BuyVipActivity.class)));
        // Both policy pages open in the in-app web view with a localised title.
        rlPrivacy.setOnClickListener(v -> startActivity(GeneralWebViewActivity.createIntent(getContext(),
                getString(R.string.greenspeed_privacy), "http://www.vendor-site.example/html/speedprivacy_cn.html")));
        rlServiceTerm.setOnClickListener(v -> startActivity(GeneralWebViewActivity.createIntent(getContext(),
                getString(R.string.greenspeed_service), "http://www.vendor-site.example/html/speedterm_cn.html")));
        // ACTION_SENDTO with a mailto: URI offers the address to mail apps only.
        rlKefuMail.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + getString(R.string.greenspeed_kefu_mail)))));
        // Logout and write-off share LoginOutDialog; the title string sets the prompt and the
        // handler decides what confirming does.
        rlLoginOut.setOnClickListener(v -> new LoginOutDialog(getActivity(),
                getString(R.string.greenspeed_setting_logout), new LogoutDialogHandler(this)).show());
        rlWriteOff.setOnClickListener(v -> new LoginOutDialog(getActivity(),
                getString(R.string.greenspeed_setting_write_off), new WriteOffDialogHandler(this)).show());
        tvClickToLogin.setOnClickListener(v -> new LoginSelectDialog(getActivity(), new LoginSelectDialog.LoginSelectListener() {
            @Override
            public void onWechatLogin(Dialog dialog) {
                // The auth answer comes back in WXEntryActivity.onResp, not here; snsapi_userinfo
                // asks WeChat for the user's profile.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // Relies on the handle having been set; getWxApi returns null before that.
                GreenSpeedApplication.getWxApi().sendReq(req);
            }

            @Override
            public void onMobileLogin(Dialog dialog) {
                // Started by the activity, so MainActivity.onActivityResult gets request code 1.
                getActivity().startActivityForResult(new Intent(getActivity(), LoginMobileActivity.class), 1);
                dialog.dismiss();
            }
        }).show());

        refreshUserView();
    }

    /**
     * Logged in ("kMobileExist" 1) shows the mobile, or the WeChat nickname after a WeChat login,
     * and the logout rows; logged out shows the login entry instead.
     */
    public void refreshUserView() {
        try {
            // versionName of this app's own package, read on every refresh.
            tvVersion.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }

        // A fresh parse from KvStore each call; null before any user was saved, in which case the
        // ID and VIP views keep their earlier text.
        LoginedUserModel user = LoginedUserHolder.getInstance().getUser();
        if (user != null) {
            tvUserId.setText(String.valueOf(user.getUid()));
            // Any vipType above 0 counts as VIP; 0 or below shows the not-VIP title and an empty
            // expiry.
            boolean vip = user.getVipType() > 0;
            tvSettingVipTitle.setText(vip ? R.string.greenspeed_setting_vip : R.string.greenspeed_setting_not_vip);
            // vipExpire is in seconds.
            tvSettingVipExpire.setText(vip ? getString(R.string.greenspeed_setting_vip_expire,
                    new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.getVipExpire() * 1000))) : "");
        }

        // Both a stored user and flag 1 are needed. Write-off sets the flag to 0 but keeps the
        // user, so the ID and VIP still show while the login entry returns.
        boolean loggedIn = user != null && KvStore.getInstance().getInt("kMobileExist", 0) == 1;
        if (loggedIn) {
            // Any value other than kWechatLogin, including a missing one read as "", shows the
            // mobile.
            boolean wechat = "kWechatLogin".equals(KvStore.getInstance().getString("kMobileOrWxLogin", ""));
            tvMobileOrNickname.setText(wechat ? user.getNickname() : user.getMobile());
        }
        // One value for the three logged-in rows and its opposite for the login entry, so exactly
        // one of the two groups is visible.
        int loggedInVisibility = loggedIn ? View.VISIBLE : View.GONE;
        rlMobileAll.setVisibility(loggedInVisibility);
        rlLoginOut.setVisibility(loggedInVisibility);
        rlWriteOff.setVisibility(loggedInVisibility);
        tvClickToLogin.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingTabEvent(SettingTabEvent event) {
        refreshUserView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        refreshUserView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view hierarchy goes away.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
