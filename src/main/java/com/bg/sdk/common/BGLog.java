/*
 * Writes Logcat output under the BGSDK tag and shows toasts.
 */
package com.bg.sdk.common;

import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示
 */
public class BGLog {
    private static final String TAG = "BGSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void toast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Posts to the main handler, so it can be called from any thread; it needs BGSession's
     * application context, because the toast is made with it.
     */
    public static void toast(final String msg, final int duration) {
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BGSession.getApplicationContext(), msg, duration).show();
            }
        });
    }
}
