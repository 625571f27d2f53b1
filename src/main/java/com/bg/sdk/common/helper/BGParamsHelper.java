/*
 * Builds the device parameter map sent with backend requests from channel params, BGSession state,
 * build info and screen size, plus any extra keys added through addExtendParams.
 */
package com.bg.sdk.common.helper;

import android.content.Context;
import android.os.Build;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求都带的设备参数
 */
public class BGParamsHelper {
    private static final String SDK_VERSION = "2.0.0";
    private static final Map<String, String> extendParams = new HashMap<>();

    public static Map<String, String> deviceParams() {
        // A new map on each call, so callers such as formatCrashMsgAndReport can add keys without
        // affecting later requests.
        Map<String, String> params = new HashMap<>();
        params.put("package_id", BGCHParams.getParams("TX_PACKAGE_ID"));
        params.put("ad_position_id", BGCHParams.getParams("TX_AD_POSITION_ID"));
        params.put("device_id", BGSDCardHelper.getDeviceId());
        params.put("gaid", BGSession.getGaid());
        Map<String, Object> oaidInfo = BGSession.getOaidInfo();
        // Empty when there is no oaid map or no oaid entry; otherwise the value as a string.
        params.put("oaid", oaidInfo != null && oaidInfo.get("oaid") != null ? oaidInfo.get("oaid") + "" : "");
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("sdk_version", SDK_VERSION);
        params.put("app_version", getAppVersion());
        // Both sizes are 0 until a screen size is known; see BGDeviceHelper.
        params.put("screen_width", BGDeviceHelper.getScreenWidth() + "");
        params.put("screen_height", BGDeviceHelper.getScreenHeight() + "");
        Map<String, Object> location = BGSession.getLocation();
        if (location != null) {
            for (Map.Entry<String, Object> entry : location.entrySet()) {
                params.put(entry.getKey(), entry.getValue() + "");
            }
        }
        // Extra params go in last, so one with a built-in name wins: after addExtendParams("os",
        // "x"), requests send os=x.
        params.putAll(extendParams);
        return params;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static void addExtendParams(String key, String value) {
        extendParams.put(key, value);
    }

    /**
     * Any failure, including a missing application context, gives an empty version.
     */
    private static String getAppVersion() {
        try {
            Context context = BGSession.getApplicationContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
