/*
 * Sends a backend request as a JSON POST on a pool thread and calls back on the main thread. post
 * picks the domain through checkUrlDomain, optionally shows a loading dialog, and runs send. After
 * a failure it retries once on the backup domain, then dismisses the dialog and passes the result
 * map and code to the listener. send fills msg and data from the response and returns its code
 * field as a string.
 */
package com.bg.sdk.common.http;

import android.app.ProgressDialog;

import com.bg.sdk.BGSDK;
import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bigun.http.Request;
import com.bigun.http.ThreadPoolManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台接口请求：POST JSON，结果在主线程回调 code 与 {"msg", "data"}
 */
public class BGHttp {

    public static void post(final String path, Map<String, String> params, boolean showLoading, final BGSDKListener listener) {
        final Request request = Request.create();
        request.setParams(params);
        // A one-element array lets the pool thread's posted runnable reach the dialog; both
        // runnables go through the same main handler, so the show runs before the dismiss.
        final ProgressDialog[] loading = new ProgressDialog[1];
        if (showLoading && !BGSDK.disableLoading && BGSession.getMainActivity() != null) {
            BGSession.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    loading[0] = ProgressDialog.show(BGSession.getMainActivity(), null, "加载中...");
                }
            });
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> result = new HashMap<>();
                String code;
                String url = checkUrlDomain(path);
                try {
                    code = send(url, request, result);
                } catch (Exception e) {
                    // Any failure in send ends here with code 0-01 and the exception's message,
                    // whether it is an HTTP error status, a body that isn't JSON or a missing code
                    // field.
                    code = "0-01";
                    result.put("msg", e.getMessage());
                    // 主域名失败时使用备用域名重试一次
                    if (BGUrl.DOMIN != null && url.startsWith(BGUrl.DOMIN)
                            && BGUrl.DOMAIN_BACKUP != null && BGUrl.DOMAIN_BACKUP.length() > 0) {
                        try {
                            // Only URLs built on the main domain are retried: for a path such as
                            // /v2/user/login, the prefix is swapped for the backup domain. If the
                            // retry also fails, the code stays 0-01 and msg holds the second
                            // error.
                            code = send(BGUrl.DOMAIN_BACKUP + url.substring(BGUrl.DOMIN.length()), request, result);
                        } catch (Exception e2) {
                            result.put("msg", e2.getMessage());
                        }
                    }
                }
                final String status = code;
                BGSession.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading[0] != null) {
                            loading[0].dismiss();
                        }
                        // A null listener is allowed; the dialog is still dismissed.
                        if (listener != null) {
                            listener.onFinish(result, status);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, Request request, Map<String, Object> result) throws Exception {
        BGLog.d("请求地址:" + url + " 请求数据:" + request.getParams());
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream os = conn.getOutputStream();
            os.write(request.getRequestBodyJSONString().getBytes("utf-8"));
            os.close();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            is.close();
            String body = out.toString("utf-8");
            BGLog.d("返回数据:" + body);
            // msg and data are stored before code is read, so a body without code still leaves
            // them in the result, with msg later replaced by the error.
            JSONObject json = new JSONObject(body);
            result.put("msg", json.optString("msg"));
            result.put("data", json.opt("data"));
            return String.valueOf(json.get("code"));
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 按路径选择域名，完整地址原样返回
     */
    public static String checkUrlDomain(String path) {
        // Anything starting with http, https included, is used unchanged.
        if (path.startsWith("http")) {
            return path;
        }
        String domain = BGUrl.DOMIN;
        if (path.startsWith("/marketingApi")) {
            domain = BGUrl.DOMAIN_MKAPI;
        } else if (path.startsWith("/v2/report")) {
            domain = BGUrl.DOMAIN_REPORT;
        }
        // An unset or empty route domain falls back to the main one, so /marketingApi/x with no
        // marketing domain goes to DOMIN plus /marketingApi/x.
        if (domain == null || domain.length() == 0) {
            domain = BGUrl.DOMIN;
        }
        return domain + path;
    }
}
