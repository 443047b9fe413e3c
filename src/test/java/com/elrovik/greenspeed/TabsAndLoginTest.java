/*
 * Robolectric tests that drive MainActivity's Home and Mine tabs and the login screens by clicking
 * their views, then check the intents started, the dialogs and toasts shown, and the values left
 * in KvStore and LoginedUserHolder. startMain and startMainOnMineTab give each test the same
 * starting state, and shown reads visibility. Steps that depend on a network reply are not checked
 * right away: await polls a condition until the reply has been handled. The two SMS-screen tests
 * launch LoginMobileActivity on its own, without MainActivity behind it.
 */
package com.elrovik.greenspeed;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elrovik.greenspeed.shared.LoginedUserHolder;
import com.elrovik.greenspeed.views.applist.AppListActivity;
import com.elrovik.greenspeed.views.buy.BuyVipActivity;
import com.elrovik.greenspeed.views.login.LoginMobileActivity;
import com.elrovik.greenspeed.views.main.MainActivity;
import com.elrovik.greenspeed.views.setting.SettingFragment;
import com.elrovik.greenspeed.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lib.common.core.base.storage.KvStore;
import lib.common.core.event.GameSelectedEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home and Mine tabs, the login choice, SMS login and WeChat login's return.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsAndLoginTest extends AppTestSupport {
    /**
     * Stores agreePrivacy as 1 before startUp() and the launch, so anything that reads this key
     * while the app starts already sees it set; writing it after the launch would come too late.
     */
    private MainActivity startMain() {
        KvStore.getInstance().putInt("agreePrivacy", 1);
        startUp();
        return launch(MainActivity.class);
    }

    /**
     * Returns only once AppStartTest.tab finds a SettingFragment, so callers can use the Mine
     * tab's views straight away.
     */
    private MainActivity startMainOnMineTab() {
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mine);
        await(() -> AppStartTest.tab(main, SettingFragment.class) != null);
        return main;
    }

    /**
     * True only for VISIBLE: both INVISIBLE and GONE count as hidden. An id that is missing from
     * the layout makes findViewById return null, and this then throws.
     */
    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void homeOpensPickerAndPurchaseAndShowsTheChosenGame() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each check below
        // sees only the activity started by the click just before it.
        MainActivity main = startMain();
        main.findViewById(R.id.rl_select_game).performClick();
        assertEquals(AppListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_buy_vip).performClick();
        assertEquals(BuyVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The game is installed under the label "My Game", so the assertion passes only if the
        // name shown is taken from that label and not from the package name.
        install("com.example.mygame", "My Game");
        KvStore.getInstance().putString("AllowedPackageName", "com.example.mygame");
        EventBus.getDefault().post(new GameSelectedEvent());
        assertEquals("My Game", text(main.getWindow().getDecorView(), R.id.tv_select_game_name));
    }

    @Test
    public void smsLoginShowsTheMobileAndLogoutReturnsToLoggedOut() {
        // Before any login, the screen shows the holder's uid and the login prompt, and hides the
        // mobile row and the logout row.
        MainActivity main = startMainOnMineTab();
        assertEquals(String.valueOf(LoginedUserHolder.getInstance().getUser().getUid()), text(main.getWindow().getDecorView(), R.id.tv_user_id));
        assertTrue(shown(main, R.id.tv_click_to_login));
        assertFalse(shown(main, R.id.rl_mobile_all));
        assertFalse(shown(main, R.id.rl_login_out));

        main.findViewById(R.id.tv_click_to_login).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.rl_login_mobile).performClick();
        assertFalse(choice.isShowing());
        // The mobile choice closes the dialog and starts LoginMobileActivity for a result with
        // request code 1, not with a plain start.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent login = started.intent;
        assertEquals(LoginMobileActivity.class.getName(), login.getComponent().getClassName());

        // Launching with the very intent MainActivity built gives the screen the same extras it
        // would get in the app.
        LoginMobileActivity screen = launch(LoginMobileActivity.class, login);
        ((EditText) screen.findViewById(R.id.edt_login_mobile_mobile)).setText("13800000000");
        screen.findViewById(R.id.tv_login_mobile_get_code).performClick();
        // Waits until a code has been recorded for this number, then types that same code back in,
        // so the login can match.
        await(() -> server.smsCode("13800000000") != null);
        ((EditText) screen.findViewById(R.id.edt_login_mobile_code)).setText(server.smsCode("13800000000"));
        ((CheckBox) screen.findViewById(R.id.cb_login_desc)).setChecked(true);
        // The consent box is ticked first; without it the screen refuses with a toast, as
        // smsScreenRejectsBadInputAndAWrongCode shows.
        screen.findViewById(R.id.btn_login_mobile_login).performClick();
        await(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The default 0 makes a missing key fail here, so only a stored 1 passes.
        assertEquals(1, KvStore.getInstance().getInt("kMobileExist", 0));
        assertEquals("13800000000", text(main.getWindow().getDecorView(), R.id.tv_mobile_or_nickname));
        assertTrue(shown(main, R.id.rl_mobile_all));
        assertTrue(shown(main, R.id.rl_write_off));
        assertFalse(shown(main, R.id.tv_click_to_login));

        // Logout goes through a confirmation dialog. Its title must be the logout string, and the
        // confirm button closes it.
        main.findViewById(R.id.rl_login_out).performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.greenspeed_setting_logout), text(logout.getWindow().getDecorView(), R.id.logg_title));
        logout.findViewById(R.id.logg_login_out).performClick();
        assertFalse(logout.isShowing());
        // The default here is 1, the opposite of the one above, so only an explicit 0 written by
        // logout passes.
        assertEquals(0, KvStore.getInstance().getInt("kMobileExist", 1));
        assertTrue(shown(main, R.id.tv_click_to_login));
        assertFalse(shown(main, R.id.rl_login_out));
    }

    @Test
    public void mineTabOpensPurchasePoliciesAndMail() {
        MainActivity main = startMainOnMineTab();
        main.findViewById(R.id.tv_go_vip).performClick();
        assertEquals(BuyVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("web_view_title"));
        // Only the file name at the end of the URL is checked, so the host and path can change
        // without failing this test.
        assertTrue(privacy.getStringExtra("web_view_url").endsWith("speedprivacy_cn.html"));
        main.findViewById(R.id.rl_service_term).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("web_view_url").endsWith("speedterm_cn.html"));
        main.findViewById(R.id.rl_kefu_mail).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent is ACTION_SENDTO, and its data is "mailto:" followed by the support
        // address from resources.
        assertEquals("mailto:" + main.getString(R.string.greenspeed_kefu_mail), mail.getDataString());
    }

    @Test
    public void weChatLoginAsksForAuthAndItsAnswerShowsTheNickname() {
        // Recording has to start before the click, or the auth request sent from the login dialog
        // would not be in sent; get(0) is the first request sent after that.
        List<BaseReq> sent = recordWeChatRequests();
        MainActivity main = startMainOnMineTab();
        main.findViewById(R.id.tv_click_to_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_wechat).performClick();
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);

        // WXEntryActivity is launched directly, and onResp is given a SendAuth.Resp with a made-up
        // code, the same path an answer from WeChat takes.
        WXEntryActivity entry = launch(WXEntryActivity.class);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-code-7";
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        // The entry activity finishes at once, but the nickname only appears once the login reply
        // is handled. The test waits for the prefix first, then compares the full text with the
        // holder's nickname.
        await(() -> text(main.getWindow().getDecorView(), R.id.tv_mobile_or_nickname).startsWith("微信用户"));
        assertEquals(LoginedUserHolder.getInstance().getUser().getNickname(), text(main.getWindow().getDecorView(), R.id.tv_mobile_or_nickname));
        assertEquals(1, KvStore.getInstance().getInt("kMobileExist", 0));
    }

    @Test
    public void smsScreenRejectsBadInputAndAWrongCode() {
        // With no MainActivity and no privacy flag set, only the screen's own checks run here.
        startUp();
        LoginMobileActivity screen = launch(LoginMobileActivity.class);
        EditText mobile = screen.findViewById(R.id.edt_login_mobile_mobile);
        EditText code = screen.findViewById(R.id.edt_login_mobile_code);
        View login = screen.findViewById(R.id.btn_login_mobile_login);

        // The checks run in a fixed order: a 10-digit mobile fails first; 11 digits with a 3-digit
        // code fail on the code; a 4-digit code with the box unticked fails on consent. Each step
        // fixes the field that failed the step before it.
        mobile.setText("1380000000");
        login.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000000");
        code.setText("123");
        login.performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        code.setText("1234");
        login.performClick();
        assertEquals("请勾选同意服务条款和隐私协议", ShadowToast.getTextOfLatestToast());
        // None of these refusals opens a dialog. They only show toasts.
        assertNull(ShadowDialog.getLatestDialog());

        // A phone keyboard also types spaces, which the number cannot hold.
        mobile.setText("138 0000 00");
        // The get-code button checks the number as well. "138 0000 00" is refused before any
        // request is sent.
        screen.findViewById(R.id.tv_login_mobile_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("13800000000");
        screen.findViewById(R.id.tv_login_mobile_get_code).performClick();
        // The countdown label is the format string filled in with 59. Seeing it shows that the
        // send started the countdown.
        String countdown = screen.getString(R.string.greenspeed_login_mobile_re_get_code, 59);
        await(() -> countdown.equals(text(screen.getWindow().getDecorView(), R.id.tv_login_mobile_get_code)));
        await(() -> server.smsCode("13800000000") != null);
        // Picks a code that cannot match the one issued: "1111" if the issued code is "0000",
        // otherwise "0000". For example, an issued "4821" leads the test to type "0000".
        code.setText(server.smsCode("13800000000").equals("0000") ? "1111" : "0000");
        ((CheckBox) screen.findViewById(R.id.cb_login_desc)).setChecked(true);
        login.performClick();
        // After the failed login, the screen stays open and the user still has no mobile.
        await(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(LoginedUserHolder.getInstance().getUser().getMobile());
    }

    @Test
    public void smsScreenClosedBeforeItsRepliesArriveIsLeftAlone() {
        startUp();
        LoginMobileActivity screen = launch(LoginMobileActivity.class);
        ((EditText) screen.findViewById(R.id.edt_login_mobile_mobile)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.edt_login_mobile_code)).setText("1234");
        ((CheckBox) screen.findViewById(R.id.cb_login_desc)).setChecked(true);
        // The server answers only once the user has closed the screen.
        synchronized (server) {
            // Both requests are sent, and close(screen) runs, while this thread still holds the
            // server's lock, so the screen is already gone when the replies come back.
            screen.findViewById(R.id.tv_login_mobile_get_code).performClick();
            screen.findViewById(R.id.btn_login_mobile_login).performClick();
            close(screen);
        }
        // The code appearing shows that the SMS request was answered after the lock was released.
        // The test then checks that the late replies to the closed screen caused no error.
        await(() -> server.smsCode("13800000000") != null);
        assertRepliesHandledWithoutError();
    }
}
