/*
 * Caches the screen size in pixels, taken from an activity's default display either explicitly or
 * on first read.
 */
package com.bg.sdk.common.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.bg.sdk.common.BGSession;

/**
 * 屏幕尺寸：未设置时取主Activity的
 */
public class BGDeviceHelper {
    private static int screenWidth;
    private static int screenHeight;

    public static void setDefaultDisplay(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Fills the cache only while the width is still 0 and a main activity is set; otherwise the
     * getters return 0. Once filled, the values stay until setDefaultDisplay is called again.
     */
    private static void checkDisplay() {
        if (0 == screenWidth && null != BGSession.getMainActivity()) {
            setDefaultDisplay(BGSession.getMainActivity());
        }
    }

    public static int getScreenWidth() {
        checkDisplay();
        return screenWidth;
    }

    public static int getScreenHeight() {
        checkDisplay();
        return screenHeight;
    }
}
