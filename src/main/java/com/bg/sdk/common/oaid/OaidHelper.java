/*
 * Asks the MSA device-ID SDK for the advertising identifiers and passes them to a BGSDKListener,
 * either as a map keyed oaid, vaid and aaid or as a null result with an error string.
 */
package com.bg.sdk.common.oaid;

import android.app.Activity;

import com.bg.sdk.common.BGSDKListener;
import com.bun.miitmdid.MdidSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过MSA SDK获取OAID，回调只调用一次
 */
public class OaidHelper {

    public static void getOAID(Activity activity, final BGSDKListener listener) {
        MdidSdk.getIds(activity, new MdidSdk.IdsListener() {
            @Override
            public void onIds(boolean supported, String oaid, String vaid, String aaid) {
                // An unsupported device and an empty OAID give the same failure, so vaid and aaid
                // are passed on only together with a non-empty OAID.
                if (!supported || oaid.length() == 0) {
                    listener.onFinish(null, "oaid not supported");
                    return;
                }
                Map<String, Object> info = new HashMap<>();
                info.put("oaid", oaid);
                info.put("vaid", vaid);
                info.put("aaid", aaid);
                listener.onFinish(info, null);
            }
        });
    }
}
