// STAND-IN: the app's own server can't be had. This is a small working replacement for it, on
// loopback, that answers the app's speedapi/ and httpapi/ requests with form parameters in and JSON
// out. Its sign-in services (WeChat's code exchange, the carrier's number check) and its SMS
// gateway are plain stand-ins: a WeChat code is taken as the WeChat identity, a carrier token as
// the verified number, and an SMS code is printed instead of sent. Config text, lines and products
// come from stub-data.json beside this file.
// Run alone: see README.md; tests start it in-process.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {
    public static final int DEFAULT_PORT = 18765;
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_PARTNER_ID = "1900000109";
    private static final String WECHAT_SIGN_KEY = "stub-server-sign-key";

    /** Field names as the app's models read them. */
    static class Account {
        long uid;
        String token;
        int vipType;
        long vipExpire;
        String devKey;
        String mobile;
        String wxopenid;
        String nickname;
        String headimgurl;
    }

    static class Product {
        String product_id;
        int duration;
        int rmbprice;
        int orig_price;
    }

    static class Data {
        String country;
        List<String> appConfig;
        Map<String, Object> lines;
        List<Product> products;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUid = new AtomicLong(10001);
    private final AtomicLong nextOrder = new AtomicLong(1);
    private final Data data;
    private final HttpServer http;
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, Account> accountsByUid = new HashMap<>();
    private final Map<String, Account> wechatAccounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> pageLogs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> orders = Collections.synchronizedList(new ArrayList<>());

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("stub-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code made for this mobile, as the SMS gateway would have sent it. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The pageId of each page log, in order. */
    public List<String> pageLogs() {
        return pageLogs;
    }

    /** Alipay order numbers and WeChat prepay ids, in order. */
    public List<String> orders() {
        return orders;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String name = exchange.getRequestURI().getPath().substring(1);
        Object answer;
        synchronized (this) {
            answer = answer(name, form);
        }
        if (answer instanceof Integer) {
            exchange.sendResponseHeaders((Integer) answer, -1);
        } else {
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The JSON answer to one request, or an HTTP error status. */
    private Object answer(String name, Map<String, String> form) {
        Account caller = accountsByToken.get(String.valueOf(form.get("token")));
        if (caller == null) {
            caller = newAccount();
        }
        switch (name) {
            case "speedapi/getaccount":
                return map("user", caller);
            case "speedapi/SendSmsCode": {
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(form.get("mobile"), code);
                System.out.println("SMS code for " + form.get("mobile") + ": " + code);
                return map("user", caller);
            }
            case "speedapi/bindBySmsCode": {
                String code = smsCodes.get(form.get("mobile"));
                if (code == null || !code.equals(form.get("smscode"))) {
                    return map();
                }
                smsCodes.remove(form.get("mobile"));
                caller.mobile = form.get("mobile");
                return map("user", caller);
            }
            case "httpapi/wxlogin": {
                String wxcode = form.get("wxcode");
                Account account = wechatAccounts.get(wxcode);
                if (account == null) {
                    account = newAccount();
                    account.wxopenid = wxcode;
                    account.nickname = "微信用户" + account.uid;
                    wechatAccounts.put(wxcode, account);
                }
                return map("result", account);
            }
            case "speedapi/SignupMobByAliyun":
                caller.mobile = form.get("aytoken");
                return map("user", caller);
            case "httpapi/getchargeconfig":
                return map("cfg", map("productList", data.products));
            case "httpapi/signAlipay": {
                Product product = product(form.get("productId"));
                if (product == null || !accountsByUid.containsKey(form.get("uid"))) {
                    return 400;
                }
                String orderNo = "GS" + System.currentTimeMillis() + nextOrder.getAndIncrement();
                orders.add(orderNo);
                return map("orderInfo", "out_trade_no=" + orderNo + "&product_id=" + product.product_id
                        + "&total_amount=" + String.format("%.2f", product.rmbprice / 100.0));
            }
            case "httpapi/createorder": {
                Product product = product(form.get("productId"));
                if (product == null) {
                    return map();
                }
                Map<String, String> prepay = new TreeMap<>();
                prepay.put("appid", WECHAT_APP_ID);
                prepay.put("partnerid", WECHAT_PARTNER_ID);
                prepay.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
                prepay.put("noncestr", Long.toHexString(random.nextLong()));
                prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                prepay.put("package", "Sign=WXPay");
                prepay.put("sign", sign(prepay));
                orders.add(prepay.get("prepayid"));
                return map("wxPrepayRspModel", prepay);
            }
            case "speedapi/getserverlines":
                return map("cfg", data.lines);
            case "speedapi/getconfig":
                return map("appConfig", String.join("\n", data.appConfig), "country", data.country);
            case "speedapi/logpage":
                pageLogs.add(form.get("pageId"));
                return map();
            default:
                return 404;
        }
    }

    private Account newAccount() {
        Account account = new Account();
        account.uid = nextUid.getAndIncrement();
        account.token = UUID.randomUUID().toString();
        accountsByToken.put(account.token, account);
        accountsByUid.put(String.valueOf(account.uid), account);
        return account;
    }

    private Product product(String productId) {
        for (Product product : data.products) {
            if (product.product_id.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /** WeChat's style of sign: MD5 of the sorted key=value pairs and the key, upper case. */
    private static String sign(Map<String, String> sortedFields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : sortedFields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(WECHAT_SIGN_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(port).start();
        System.out.println("Stand-in server listening on 127.0.0.1:" + port);
    }
}
