/*
 * Reads the Google advertising id, which blocks and so must run off the main thread, and checks
 * the channel flag for overseas games.
 */
package com.bg.sdk.common.helper;

import android.content.Context;

import com.bg.sdk.common.BGCHParams;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Google 广告ID / 海外游戏判断
 */
public class BGGoogleHelper {

    /**
     * 需在子线程调用
     */
    public static String getGoogleAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }

    public static boolean isOSGame() {
        // True only when the is_os_game channel parameter is exactly "1".
        return "1".equals(BGCHParams.getParams("is_os_game"));
    }
}
