/*
 * Stores SDK strings in the private bg_sdk_custom preferences file.
 */
package com.bg.sdk.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bg.sdk.common.BGSession;

/**
 * SDK本地存储
 */
public class BGSPHelper {

    private static SharedPreferences sp() {
        return BGSession.getApplicationContext().getSharedPreferences("bg_sdk_custom", Context.MODE_PRIVATE);
    }

    public static void saveCustom(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String loadCustom(String key) {
        // A missing key reads as an empty string.
        return sp().getString(key, "");
    }

    /**
     * 读取后即删除
     */
    public static String loadCustomOnce(String key) {
        String value = loadCustom(key);
        sp().edit().remove(key).apply();
        return value;
    }
}
