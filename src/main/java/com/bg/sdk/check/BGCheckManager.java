/*
 * Writes integration-check messages to the SDK debug log: a general line built from the title,
 * action, code and data map, plus a warning when an OPPO device lacks the overlay permission.
 */
package com.bg.sdk.check;

import android.os.Build;
import android.provider.Settings;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSession;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 接入检查日志
 */
public class BGCheckManager {
    private static BGCheckManager instance;

    public static BGCheckManager getInstance() {
        if (null == instance) {
            instance = new BGCheckManager();
        }
        return instance;
    }

    public void confiure(String title, String action, Map<String, Object> data, String code) {
        // Only logs; the map is serialized with a new Gson on each call, and a null map is written
        // as null.
        BGLog.d("[接入检查] " + title + " | " + action + " | " + code + " | " + new Gson().toJson(data));
    }

    /**
     * OPPO 机型无悬浮窗权限时提示
     */
    public void checkFloatOppo() {
        // Needs BGSession's application context to be set; the manufacturer match ignores case.
        if ("oppo".equalsIgnoreCase(Build.MANUFACTURER) && !Settings.canDrawOverlays(BGSession.getApplicationContext())) {
            BGLog.d("[接入检查] OPPO机型未开启悬浮窗权限，浮窗可能无法显示");
        }
    }
}
