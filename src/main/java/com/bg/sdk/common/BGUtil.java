/*
 * Small helpers: turning null into an empty request value, listing which phone and storage
 * permissions are not granted, and sending an exception to the backend as a crash log.
 */
package com.bg.sdk.common;

import android.Manifest;
import android.content.pm.PackageManager;

import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BGUtil {

    /**
     * null 转为空串，用于请求参数
     */
    public static String orEmpty(String value) {
        return null == value ? "" : value;
    }

    /**
     * 检查电话与存储权限，未授予的交给listener
     */
    public static void checkPermission(BGSDKListener listener) {
        // Only checks the current state and never asks for permissions; the listener always gets
        // code 200 with the denied list, which is empty when both are granted.
        List<String> denied = new ArrayList<>();
        for (String p : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (BGSession.getApplicationContext().checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        BGLog.e("未授予的权限：" + denied);
        if (listener != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("denied", denied);
            listener.onFinish(result, "200");
        }
    }

    /**
     * 按崩溃日志的格式整理异常并上报
     */
    public static void formatCrashMsgAndReport(Throwable ex, String type) {
        // The text is an SDK version line, the exception's toString, one "at" line per frame, then
        // a "Caused by:" part with the cause's frames; only the first cause level is included.
        StringBuilder builder = new StringBuilder();
        builder.append("发生了异常,SDK版本:").append(BGParamsHelper.getSDKVersion()).append("\n");
        builder.append(ex.toString());
        for (StackTraceElement element : ex.getStackTrace()) {
            builder.append("\n").append("at ").append(element);
        }
        builder.append("Caused by:").append(ex.getCause());
        if (ex.getCause() != null) {
            for (StackTraceElement element : ex.getCause().getStackTrace()) {
                builder.append("\n").append("at ").append(element);
            }
        }
        // Device params form the body, plus log_type and content; /v2/report paths go to the
        // report domain in BGHttp, with no loading dialog and no callback.
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("log_type", type);
        params.put("content", builder.toString());
        BGHttp.post("/v2/report/log", params, false, null);
    }
}
