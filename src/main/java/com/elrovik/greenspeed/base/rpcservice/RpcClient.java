/*
 * One shared instance: request builds the form on the calling thread with the held user's token
 * and the resource-based address, then post runs on the pool, encoding, sending and reading a 200
 * body through readAll.
 */
package com.elrovik.greenspeed.base.rpcservice;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.shared.LoginedUserModel;
import com.elrovik.greenspeed.shared.LoginedUserHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.common.base.app.runtime.AppRuntime;

/**
 * Posts form-encoded requests to the app's server (the greenspeed_server_url setting plus the
 * request name) on a worker thread, and calls back from that thread: HTTP 200 gives the body,
 * another status gives that status, and an I/O error gives -1.
 */
public class RpcClient {
    private static final RpcClient instance = new RpcClient();

    /**
     * A cached pool gives each request an idle or new thread, so requests never queue and
     * callbacks may overlap.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RpcClient getInstance() {
        return instance;
    }

    public void request(String name, Map<String, String> params, final RpcCallBack callBack) {
        // A fresh map, so the token is never written into the caller's params; null params leaves
        // only the token, if any.
        final Map<String, String> form = new HashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        // The held user's token tells the server whose account this is.
        LoginedUserModel user = LoginedUserHolder.getInstance().getUser();
        if (user != null && user.getToken() != null) {
            form.put("token", user.getToken());
        }
        // Plain concatenation: name must bring any slash the configured base URL lacks.
        final String address = AppRuntime.getContext().getString(R.string.greenspeed_server_url) + name;
        executor.execute(() -> post(address, form, callBack));
    }

    private void post(String address, Map<String, String> form, RpcCallBack callBack) {
        int status;
        String message;
        byte[] body = null;
        try {
            StringBuilder encoded = new StringBuilder();
            // HashMap order, so parameter order in the body is not fixed; a null value is sent as
            // the text null. Example: {a="x y"} plus token t encodes to a=x+y&token=t, in either
            // order.
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // A stall past ten seconds throws SocketTimeoutException, an IOException, so it
            // reaches onFail with -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encoded.toString().getBytes("UTF-8"));
            }
            status = connection.getResponseCode();
            message = connection.getResponseMessage();
            // Only a 200 body is read; other statuses report just the status line.
            if (status == HttpURLConnection.HTTP_OK) {
                body = readAll(connection.getInputStream());
            }
            connection.disconnect();
        } catch (IOException e) {
            // Any IOException, including one thrown by readAll, ends here with code -1 and the
            // exception's text.
            callBack.onFail(-1, String.valueOf(e));
            return;
        }
        if (status == HttpURLConnection.HTTP_OK) {
            callBack.onSuccess(body);
        } else {
            callBack.onFail(status, message);
        }
    }

    /**
     * Reads 4096-byte chunks until end of stream and closes it; an empty body gives a zero-length
     * array, so onSuccess can receive one.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
