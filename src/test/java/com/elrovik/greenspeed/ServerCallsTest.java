/*
 * Calls GreenSpeedBizService, VMAppConfigMgr and RpcClient directly against the stub server and
 * checks what they leave in KvStore and LoginedUserHolder. Outcome implements every callback
 * interface used here, so one object can be passed to any call; it records the result and opens a
 * latch that succeeded() waits on for up to ten seconds. answerWith replaces the stub with a JDK
 * HttpServer on the same port that returns fixed bodies, and stopFixedServer shuts that server
 * after the test.
 */
package com.elrovik.greenspeed;

import com.elrovik.greenspeed.base.rpcservice.AliPayCallBack;
import com.elrovik.greenspeed.base.rpcservice.LoginCallBack;
import com.elrovik.greenspeed.base.rpcservice.RpcCallBack;
import com.elrovik.greenspeed.base.rpcservice.RpcCallback;
import com.elrovik.greenspeed.base.rpcservice.RpcClient;
import com.elrovik.greenspeed.base.rpcservice.WxPayCallBack;
import com.elrovik.greenspeed.base.utils.ServerTimeClock;
import com.elrovik.greenspeed.model.pay.wxpay.WxPrepayRspModel;
import com.elrovik.greenspeed.model.serverline.SpeedServerLine;
import com.elrovik.greenspeed.service.GreenSpeedBizService;
import com.elrovik.greenspeed.service.VMAppConfigMgr;
import com.elrovik.greenspeed.shared.LoginedUserHolder;
import com.elrovik.greenspeed.shared.LoginedUserModel;

import android.content.ContentResolver;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.common.core.base.storage.KvStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * GreenSpeedBizService and VMAppConfigMgr against the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends AppTestSupport {
    /** Waits for one callback from a worker thread. */
    static class Outcome implements RpcCallback, LoginCallBack, AliPayCallBack, WxPayCallBack, RpcCallBack {
        /**
         * Opened by the first callback; every overload ends in onFail() or onSuccess(), and each
         * of those counts it down.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the callback thread and read by the test thread after the latch opens.
         */
        volatile boolean ok;
        volatile int errCode;
        volatile String orderInfo;
        volatile WxPrepayRspModel prepay;

        public void onFail() {
            done.countDown();
        }

        public void onSuccess() {
            ok = true;
            done.countDown();
        }

        public void onSuccess(String orderInfo) {
            this.orderInfo = orderInfo;
            onSuccess();
        }

        public void onSuccess(WxPrepayRspModel prepay) {
            this.prepay = prepay;
            onSuccess();
        }

        /**
         * Keeps the error code, which is an HTTP status such as 400, or a negative value when no
         * connection was made.
         */
        public void onFail(int errCode, String errMsg) {
            this.errCode = errCode;
            onFail();
        }

        public void onSuccess(byte[] data) {
            onSuccess();
        }

        /**
         * Fails the test if no callback arrives within ten seconds; otherwise it returns whether
         * that callback was a success.
         */
        boolean succeeded() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return ok;
        }
    }

    private HttpServer fixedServer;

    @After
    public void stopFixedServer() {
        if (fixedServer != null) {
            fixedServer.stop(0);
        }
    }

    /** Puts a server in the stand-in's place that answers each named request with a fixed body. */
    private void answerWith(Map<String, String> bodies) throws IOException {
        // The stub is stopped first to free the port. server is set to null so that the base
        // class's stopAll skips it.
        server.stop();
        server = null;
        fixedServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), serverPort()), 0);
        fixedServer.createContext("/", exchange -> {
            // The path without its leading slash selects the body, so /speedapi/getconfig is
            // answered with the entry speedapi/getconfig; only paths named in the map are
            // answered.
            byte[] body = bodies.get(exchange.getRequestURI().getPath().substring(1)).getBytes(StandardCharsets.UTF_8);
            // A length of 0 tells HttpServer to send the body chunked, of any length, ending when
            // the stream closes; this also covers an empty body.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        fixedServer.start();
    }

    private static LoginedUserModel user() {
        return LoginedUserHolder.getInstance().getUser();
    }

    private static String store(String key) {
        return KvStore.getInstance().getString(key, null);
    }

    private static LoginedUserModel guest() throws InterruptedException {
        Outcome outcome = new Outcome();
        GreenSpeedBizService.getInstance().getAccount(outcome);
        assertTrue(outcome.succeeded());
        return user();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> configMap(VMAppConfigMgr manager) throws Exception {
        // appConfigMap is private, so it is read through reflection to compare the downloaded
        // config with the cached one.
        Field field = VMAppConfigMgr.class.getDeclaredField("appConfigMap");
        field.setAccessible(true);
        return (Map<String, String>) field.get(manager);
    }

    @Test
    public void configIsStoredAndRestoredFromTheCache() throws Exception {
        // downloadAppConfig takes no callback, so await polls KvStore until kGameList is stored.
        VMAppConfigMgr.getInstance().downloadAppConfig();
        await(() -> store("kGameList") != null);
        assertEquals("game,tmgp,netease", store("kGameList"));
        assertEquals("CN", store("kIpRegion"));
        assertEquals(1, KvStore.getInstance().getInt("kTxRegMobileFirst", 0));

        Map<String, String> downloaded = configMap(VMAppConfigMgr.getInstance());
        // The "#" line of the server's config is skipped.
        assertEquals(3, downloaded.size());
        // A new manager, filled only by loadCachedConfig, must end up with the same map as the
        // downloaded one.
        VMAppConfigMgr restored = new VMAppConfigMgr();
        restored.loadCachedConfig();
        assertEquals(downloaded, configMap(restored));
    }

    @Test
    public void serverLinesReplaceTheBuiltInLine() throws Exception {
        GreenSpeedBizService service = GreenSpeedBizService.getInstance();
        // Before any load, only the built-in autoline is present and no current line is chosen.
        List<SpeedServerLine> builtIn = service.getServerLines();
        assertEquals(1, builtIn.size());
        assertEquals("autoline", builtIn.get(0).getLineName());
        assertNull(service.getCurrentLine());

        Outcome outcome = new Outcome();
        service.loadServerLines(outcome);
        assertTrue(outcome.succeeded());
        assertEquals(3, service.getServerLines().size());
        // The server's line list carries version 3, which is stored under kVMServerLineCfgVer.
        assertEquals(3, KvStore.getInstance().getInt("kVMServerLineCfgVer", 0));
        SpeedServerLine current = service.getCurrentLine();
        assertEquals("auto", current.getRegionCode());
        assertEquals(Collections.singletonList("line-auto.greenspeed.example:443"), current.getHostArray());
        // A reply with the stored version still reaches the caller.
        Outcome unchanged = new Outcome();
        service.loadServerLines(unchanged);
        assertTrue(unchanged.succeeded());

        // A stored line is swapped for the entry of the same name, in any case, in the current list.
        SpeedServerLine stale = new SpeedServerLine();
        stale.setLineName("HKLINE");
        stale.setHostArray(Collections.singletonList("old-host:443"));
        // getCurrentLine then returns the host of the loaded hk entry, not old-host:443.
        service.saveCurrentLine(stale);
        assertEquals(Collections.singletonList("line-hk.greenspeed.example:443"), service.getCurrentLine().getHostArray());
    }

    @Test
    public void accountIsHeldWithItsUid() throws Exception {
        assertNull(user());
        LoginedUserModel user = guest();
        // The server gives each guest account a nonzero uid.
        assertNotEquals(0, user.getUid());
        // The token goes with the next request, so the server answers with the same account.
        assertEquals(user.getUid(), guest().getUid());
    }

    @Test
    public void smsCodeBindsTheMobileOnlyWithTheCodeSent() throws Exception {
        long uid = guest().getUid();
        Outcome sent = new Outcome();
        // The code is requested with the mobile as a long, while binding takes the mobile as a
        // string.
        GreenSpeedBizService.getInstance().sendSmsCode(13800000000L, sent);
        assertTrue(sent.succeeded());
        // The server exposes the code it issued for this number, so the test can build one that
        // differs from it.
        String code = server.smsCode("13800000000");

        Outcome wrong = new Outcome();
        // 0000 or 1111, whichever differs from the real code, so the wrong code can never match by
        // chance.
        GreenSpeedBizService.getInstance().bindBySmsCode("13800000000", code.equals("0000") ? "1111" : "0000", wrong);
        assertFalse(wrong.succeeded());
        // A failed bind leaves the held user without a mobile.
        assertNull(user().getMobile());

        Outcome right = new Outcome();
        GreenSpeedBizService.getInstance().bindBySmsCode("13800000000", code, right);
        assertTrue(right.succeeded());
        assertEquals("13800000000", user().getMobile());
        // Binding keeps the guest's uid and records kMobileLogin as the login kind.
        assertEquals(uid, user().getUid());
        assertEquals("kMobileLogin", store("kMobileOrWxLogin"));
    }

    @Test
    public void weChatCodeAndOneKeyTokenSignUp() throws Exception {
        long guestUid = guest().getUid();
        Outcome weChat = new Outcome();
        // Signing up with a WeChat code creates a new account rather than reusing the guest's,
        // with a nickname made of 微信用户 followed by its uid.
        GreenSpeedBizService.getInstance().signupByWeChat("wx-code-1", weChat);
        assertTrue(weChat.succeeded());
        assertNotEquals(guestUid, user().getUid());
        assertEquals("微信用户" + user().getUid(), user().getNickname());
        assertEquals("kWechatLogin", store("kMobileOrWxLogin"));

        Outcome oneKey = new Outcome();
        // The one-key mobile sign-up then sets the login kind back to kMobileLogin, overwriting
        // kWechatLogin.
        GreenSpeedBizService.getInstance().signupMobByAliyun("13900000000", oneKey);
        assertTrue(oneKey.succeeded());
        assertEquals("13900000000", user().getMobile());
        assertEquals("kMobileLogin", store("kMobileOrWxLogin"));
    }

    @Test
    public void ordersAreSignedForKnownProductsOnly() throws Exception {
        String uid = String.valueOf(guest().getUid());
        Outcome alipay = new Outcome();
        // androidthreemon is signed with total_amount=100.00, the same ￥100 the purchase screen
        // shows for three months.
        GreenSpeedBizService.getInstance().signAlipay(uid, "androidthreemon", alipay);
        assertTrue(alipay.succeeded());
        assertTrue(alipay.orderInfo.contains("product_id=androidthreemon&total_amount=100.00"));

        Outcome unknown = new Outcome();
        // An unknown product id ends in onFail, for Alipay here and for WeChat below.
        GreenSpeedBizService.getInstance().signAlipay(uid, "nosuchproduct", unknown);
        assertFalse(unknown.succeeded());

        Outcome weChat = new Outcome();
        GreenSpeedBizService.getInstance().signWeChatPay(uid, "androidonemon", weChat);
        assertTrue(weChat.succeeded());
        // The prepay id the service returns is one the server recorded as an order.
        assertTrue(server.orders().contains(weChat.prepay.getPrepayid()));
        assertEquals("Sign=WXPay", weChat.prepay.getPackage_());

        Outcome noPrepay = new Outcome();
        GreenSpeedBizService.getInstance().signWeChatPay(uid, "nosuchproduct", noPrepay);
        assertFalse(noPrepay.succeeded());
    }

    @Test
    public void chargeConfigIsStoredAndPageLogsReachTheServer() throws Exception {
        Outcome outcome = new Outcome();
        GreenSpeedBizService.getInstance().loadChargeConfig(outcome);
        assertTrue(outcome.succeeded());
        // The charge config is stored as JSON text under kVMyChargeConfigModel.
        assertTrue(store("kVMyChargeConfigModel").contains("\"product_id\":\"androidthreemon\""));

        // logPage takes no callback, so await polls the server's page logs.
        GreenSpeedBizService.getInstance().logPage("kTestPage");
        await(() -> server.pageLogs().contains("kTestPage"));
    }

    @Test
    public void repliesLackingTheirPartsAreHandled() throws Exception {
        Map<String, String> bodies = new HashMap<>();
        bodies.put("speedapi/getconfig", "{\"appConfig\":\"kGameList=game\\nkApiProxyServers=proxy:443\"}");
        // An empty body for the Alipay signing must end in onFail.
        bodies.put("httpapi/signAlipay", "");
        // An empty JSON object for the charge config still succeeds but stores nothing.
        bodies.put("httpapi/getchargeconfig", "{}");
        answerWith(bodies);

        // Config text without kTxRegMobileFirst still stores the game list.
        VMAppConfigMgr.getInstance().downloadAppConfig();
        await(() -> store("kGameList") != null);
        assertEquals("game", store("kGameList"));

        Outcome alipay = new Outcome();
        GreenSpeedBizService.getInstance().signAlipay("10001", "androidonemon", alipay);
        assertFalse(alipay.succeeded());

        Outcome chargeConfig = new Outcome();
        GreenSpeedBizService.getInstance().loadChargeConfig(chargeConfig);
        assertTrue(chargeConfig.succeeded());
        assertNull(store("kVMyChargeConfigModel"));
    }

    @Test
    public void serverTimeGoesOnFromTheSyncUntilAReboot() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putInt(resolver, Settings.Global.BOOT_COUNT, 1);
        ServerTimeClock.getInstance().setServerTime(1000000L);
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        Constructor<ServerTimeClock> nextStart = ServerTimeClock.class.getDeclaredConstructor();
        nextStart.setAccessible(true);
        // A new instance, made through the private constructor, reads back the sync of 1000000 ms
        // an hour later: 1000000 plus 3600000 gives 4600000.
        assertEquals(1000000L + Duration.ofHours(1).toMillis(), nextStart.newInstance().getServerTime());

        // After a reboot the uptime has grown past the one saved at the sync.
        Settings.Global.putInt(resolver, Settings.Global.BOOT_COUNT, 2);
        // With BOOT_COUNT changed, the saved sync is not used and the clock falls back to device
        // time, within one minute.
        assertEquals(System.currentTimeMillis(), nextStart.newInstance().getServerTime(), 60000);
    }

    @Test
    public void statusAndConnectionErrorsEndInOnFail() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "0");
        params.put("productId", "androidonemon");
        Outcome refused = new Outcome();
        // uid 0 makes the server refuse the order with HTTP 400, which reaches onFail(int, String)
        // as the code.
        RpcClient.getInstance().request("httpapi/signAlipay", params, refused);
        assertFalse(refused.succeeded());
        assertEquals(400, refused.errCode);

        // With the stub stopped, nothing listens on the port, so the request fails without a
        // status and the code is negative.
        server.stop();
        server = null;
        Outcome notListening = new Outcome();
        RpcClient.getInstance().request("speedapi/getaccount", null, notListening);
        assertFalse(notListening.succeeded());
        assertTrue(notListening.errCode < 0);
        Outcome account = new Outcome();
        // getAccount also reports failure when the server cannot be reached.
        GreenSpeedBizService.getInstance().getAccount(account);
        assertFalse(account.succeeded());
    }
}
