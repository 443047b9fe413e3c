/*
 * Exercises the game picker, the VIP purchase screen and the web page's JavaScript bridge with
 * Robolectric; every test except the back-key one first runs startUp, so a guest account and the
 * config exist. No payment reaches a wallet. PayTask answers unpaid until answerPaidForTest(true),
 * which stopAll resets, and recordWeChatRequests installs an IWXAPI proxy that only records
 * sendReq. Events collects the EventBus posts for the tests that register it.
 */
package com.elrovik.greenspeed;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elrovik.greenspeed.views.applist.AppListActivity;
import com.elrovik.greenspeed.views.buy.BuyVipActivity;
import com.elrovik.greenspeed.views.webview.GeneralWebViewActivity;
import com.elrovik.greenspeed.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import lib.common.core.base.storage.KvStore;
import lib.common.core.event.GameSelectedEvent;
import lib.common.core.event.PaySuccessEvent;
import lib.common.core.event.WeChatPayResultEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game picker, the VIP purchase with its payment results, and the web page's purchase bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTestSupport {
    /** Keeps the events that the screens post. */
    public static class Events {
        /**
         * Both subscriber methods append here in delivery order, so index 0 is the first event of
         * either kind.
         */
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onGameSelected(GameSelectedEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onPaySuccess(PaySuccessEvent event) {
            posted.add(event);
        }
    }

    /** The row of a list whose view with this id shows this text. */
    private static View row(RecyclerView list, int id, String text) {
        // Only the children laid out now are searched, so an item outside the visible area ends in
        // the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Start-up stores the config's game list, game,tmgp,netease in the stub's reply. Two of the
     * installed package names contain a keyword and Notes contains none. Arena is listed even
     * though its label holds no keyword, so matching is done on the package name.
     */
    private AppListActivity startPicker() {
        startUp();
        install("com.example.mygame", "My Game");
        install("com.tencent.tmgp.sgame", "Arena");
        install("com.example.notes", "Notes");
        return launch(AppListActivity.class);
    }

    @Test
    public void pickerListsMatchingAppsAndStoresTheOnePicked() {
        Events events = new Events();
        // Registered before the picker starts and unregistered in finally, so a failing assertion
        // leaves no stale subscriber on the shared default bus.
        EventBus.getDefault().register(events);
        try {
            AppListActivity picker = startPicker();
            RecyclerView list = picker.findViewById(R.id.rv_app_list);
            // Two matching apps and the add-a-game footer.
            assertEquals(3, list.getAdapter().getItemCount());
            // row throws if Arena is missing, so this line asserts that the second match is
            // listed.
            row(list, R.id.tv_game_name, "Arena");

            row(list, R.id.tv_game_name, "My Game").findViewById(R.id.tv_go_fast).performClick();
            await(picker::isFinishing);
            assertEquals("com.example.mygame", KvStore.getInstance().getString("AllowedPackageName", null));
            assertTrue(events.posted.get(0) instanceof GameSelectedEvent);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void addGameDialogNeedsANameAndSendsAMatchingApp() {
        AppListActivity picker = startPicker();
        picker.findViewById(R.id.rl_add_new_game).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with an empty field shows the placeholder text as a toast and keeps the dialog
        // open.
        dialog.findViewById(R.id.rl_write_game_fast_send).performClick();
        assertEquals(picker.getString(R.string.greenspeed_app_list_write_game_fast_placehold), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_write_game_fast)).setText("My Game");
        // A name matching an installed app's label succeeds and closes the dialog, and a page log
        // carrying that app's package is sent.
        dialog.findViewById(R.id.rl_write_game_fast_send).performClick();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The log reaches the server from a worker thread, so await polls pageLogs; the entry is
        // kAddNewGame followed directly by the package.
        await(() -> server.pageLogs().contains("kAddNewGamecom.example.mygame"));
    }

    /**
     * The h800dp qualifier gives the list room to lay out all three product rows, because row
     * finds only laid-out children.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void purchaseScreenSelectsProductsAndPayMethods() {
        startUp();
        BuyVipActivity buy = launch(BuyVipActivity.class);
        RecyclerView list = buy.findViewById(R.id.rv_buy_vip);
        // The charge config has three products. The button starts at ￥100, the three-month price,
        // because that row starts selected.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("立即开通￥100", text(buy.getWindow().getDecorView(), R.id.btn_go_buy_vip));
        View threeMonths = row(list, R.id.tv_buy_vip_months, "3个月");
        // The monthly price is 100 over 3, about 33.33, shown as 33.3. The saving against the
        // original 150.0 is 1 − 100/150, about 0.33, shown as 33%.
        assertEquals("33.3", text(threeMonths, R.id.tv_buy_vip_price_1));
        assertEquals("原价¥150.0", text(threeMonths, R.id.tv_buy_vip_total_price_1));
        assertEquals("优惠33%", text(threeMonths, R.id.tv_save_percent));
        assertEquals(View.GONE, row(list, R.id.tv_buy_vip_months, "1个月").findViewById(R.id.rl_save_percent).getVisibility());
        assertEquals(R.drawable.shape_buy_vip_select_bg, shadowOf(threeMonths.findViewById(R.id.rl_item_buy_vip).getBackground()).getCreatedFromResId());

        row(list, R.id.tv_buy_vip_months, "12个月").findViewById(R.id.rl_item_buy_vip).performClick();
        await(() -> "立即开通￥246".equals(text(buy.getWindow().getDecorView(), R.id.btn_go_buy_vip)));
        // Rows are looked up again after the tap, because the adapter may rebind or replace the
        // row views.
        View yearRow = row(list, R.id.tv_buy_vip_months, "12个月").findViewById(R.id.rl_item_buy_vip);
        assertEquals(R.drawable.shape_buy_vip_select_bg, shadowOf(yearRow.getBackground()).getCreatedFromResId());
        View threeRow = row(list, R.id.tv_buy_vip_months, "3个月").findViewById(R.id.rl_item_buy_vip);
        // Only one row keeps the selected background, and the earlier three-month choice reverts
        // to the unselected shape.
        assertEquals(R.drawable.shape_buy_vip_unselect_bg, shadowOf(threeRow.getBackground()).getCreatedFromResId());

        // The terms text links the service terms, then the privacy policy.
        TextView terms = buy.findViewById(R.id.tv_vip_bottom_buy_desc_total);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        // links[1] is the second span, the privacy policy. Clicking it starts the web page with
        // title and URL extras.
        links[1].onClick(terms);
        Intent privacy = shadowOf(buy).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("web_view_title"));
        assertTrue(privacy.getStringExtra("web_view_url").endsWith("speedprivacy_cn.html"));

        buy.findViewById(R.id.rl_alipay).performClick();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.iv_alipay_selected_icon).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.iv_wechat_selected_icon).getVisibility());
        buy.findViewById(R.id.rl_wx_pay).performClick();
        // The two pay methods exclude each other: choosing one shows its tick and hides the
        // other's, in either direction.
        assertEquals(View.GONE, buy.findViewById(R.id.iv_alipay_selected_icon).getVisibility());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.iv_wechat_selected_icon).getVisibility());
    }

    @Test
    public void alipayUnpaidFailsAndPaidClosesTheScreen() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            startUp();
            BuyVipActivity buy = launch(BuyVipActivity.class);
            buy.findViewById(R.id.rl_alipay).performClick();
            // With Alipay chosen and PayTask answering unpaid, the order is still signed on the
            // server, so orders() counts one. The screen stays open with a failure toast.
            buy.findViewById(R.id.btn_go_buy_vip).performClick();
            await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(buy.isFinishing());
            assertEquals(1, server.orders().size());

            PayTask.answerPaidForTest(true);
            buy.findViewById(R.id.btn_go_buy_vip).performClick();
            await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            // A paid order closes the screen and posts PaySuccessEvent, which is awaited
            // separately from the toast.
            assertTrue(buy.isFinishing());
            await(() -> events.posted.size() == 1);
            assertTrue(events.posted.get(0) instanceof PaySuccessEvent);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void weChatPrepayReachesSendReq() {
        // Installed before start-up and launch, so later calls through the shared IWXAPI reach the
        // proxy.
        List<BaseReq> sent = recordWeChatRequests();
        startUp();
        BuyVipActivity buy = launch(BuyVipActivity.class);
        // No pay method is chosen here, yet a WeChat request goes out, so WeChat is the default.
        buy.findViewById(R.id.btn_go_buy_vip).performClick();
        await(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        // The prepay id that the server issued for the order is the one sent to WeChat, along with
        // the app id from the app's setting and the fixed package value.
        assertEquals(server.orders().get(0), req.prepayId);
        assertEquals("YOUR_WECHAT_APP_ID", req.appId);
        assertEquals("Sign=WXPay", req.packageValue);
    }

    @Test
    public void weChatPayAnswerClosesThePurchaseScreenOnlyWhenPaid() {
        recordWeChatRequests();
        startUp();
        BuyVipActivity buy = launch(BuyVipActivity.class);
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class);
        // onResp is called directly rather than through handleIntent. A cancelled answer closes
        // the entry activity but leaves the purchase screen open.
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
        assertFalse(buy.isFinishing());

        // A new PayResp has errCode 0, which is ERR_OK, and the pay type, so WeChatPayResultEvent
        // is posted and the purchase screen closes.
        launch(WXPayEntryActivity.class).onResp(new PayResp());
        await(buy::isFinishing);
    }

    @Test
    public void webPageLoadsItsUrlAndItsBridgeRunsAnOrder() throws Exception {
        startUp();
        String url = "http://www.vendor-site.example/html/speedprivacy_cn.html";
        GeneralWebViewActivity page = launch(GeneralWebViewActivity.class,
                GeneralWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "隐私政策", url));
        assertEquals("隐私政策", text(page.getWindow().getDecorView(), R.id.title_bar_text));
        WebView webView = page.findViewById(R.id.greenspeed_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The page registers its bridge under the name android. getMethod together with
        // setAccessible calls alipayJS without naming the bridge's class.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method alipayJS = bridge.getClass().getMethod("alipayJS", String.class);
        alipayJS.setAccessible(true);
        // Passing the three-month product id signs one order; PayTask answers unpaid, so the
        // failure toast follows.
        alipayJS.invoke(bridge, "androidthreemon");
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.orders().size());

        // The isFinishing assertion follows with no looper run, so the post must close the page
        // before it returns.
        EventBus.getDefault().post(new WeChatPayResultEvent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void purchaseScreenClosedBeforeTheOrdersAreSignedStartsNoPayment() {
        List<BaseReq> sent = recordWeChatRequests();
        startUp();
        BuyVipActivity buy = launch(BuyVipActivity.class);
        // The server answers only once the user has closed the screen.
        synchronized (server) {
            // Two orders start, WeChat first by default and then Alipay, and the screen is closed
            // while the server holds both replies.
            buy.findViewById(R.id.btn_go_buy_vip).performClick();
            buy.findViewById(R.id.rl_alipay).performClick();
            buy.findViewById(R.id.btn_go_buy_vip).performClick();
            close(buy);
        }
        await(() -> server.orders().size() == 2);
        // The late replies must be handled without throwing on any thread, and the closed screen
        // sends no WeChat request.
        assertRepliesHandledWithoutError();
        assertTrue(sent.isEmpty());
    }

    @Test
    public void webPageBridgeCalledOffTheMainThreadShowsItsDialogAndOutlivesThePage() throws Exception {
        startUp();
        GeneralWebViewActivity page = launch(GeneralWebViewActivity.class,
                GeneralWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "隐私政策", "http://www.vendor-site.example/html/speedprivacy_cn.html"));
        Object bridge = shadowOf((WebView) page.findViewById(R.id.greenspeed_webview)).getJavascriptInterface("android");
        Method alipayJS = bridge.getClass().getMethod("alipayJS", String.class);
        alipayJS.setAccessible(true);
        // The page's own loading dialog is kept so that the await below can tell a new dialog
        // apart from it.
        Dialog pageLoading = ShadowDialog.getLatestDialog();
        synchronized (server) {
            // A page's script reaches the bridge on a thread of the WebView's own.
            FutureTask<Object> call = new FutureTask<>(() -> alipayJS.invoke(bridge, "androidthreemon"));
            new Thread(call).start();
            // get waits until the bridge call has returned on its thread, and it rethrows anything
            // thrown there; the server's reply is still held.
            call.get();
            // The bridge's dialog must appear even though the call came from a thread other than
            // the main one.
            await(() -> ShadowDialog.getLatestDialog() != pageLoading && ShadowDialog.getLatestDialog().isShowing());
            // The page is closed before the held reply arrives; assertRepliesHandledWithoutError
            // then fails if handling that reply threw.
            close(page);
        }
        await(() -> server.orders().size() == 1);
        assertRepliesHandledWithoutError();
    }

    @Test
    public void webPageBackButtonAndKeyLogAndClose() {
        Intent terms = GeneralWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "服务条款", "http://www.vendor-site.example/html/speedterm_cn.html");
        GeneralWebViewActivity page = launch(GeneralWebViewActivity.class, terms);
        // The title bar's left button closes the page and logs kGeneralWebViewClose followed by
        // the page title.
        page.findViewById(R.id.title_bar_left).performClick();
        assertTrue(page.isFinishing());
        await(() -> server.pageLogs().contains("kGeneralWebViewClose服务条款"));

        GeneralWebViewActivity again = launch(GeneralWebViewActivity.class, terms);
        // A full back press, down then up, closes the page and logs kGeneralWebViewOnKeyDown.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        await(() -> server.pageLogs().contains("kGeneralWebViewOnKeyDown"));
    }
}
