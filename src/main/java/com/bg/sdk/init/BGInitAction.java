/*
 * Sends the startup requests. requestSdkInit posts the device parameters to /v2/sdk/init. On code
 * "200" it parses the data entry into a BGInitModel stored in BGSession, then passes the raw
 * result on. requestForceUpdate posts the scene to /v2/sdk/update and shows an update dialog on
 * the main activity when the reply carries an update address. It hands the result to the listener
 * in every case.
 */
package com.bg.sdk.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

/**
 * 初始化相关请求
 */
public class BGInitAction {

    public static void requestSdkInit(final BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        BGHttp.post("/v2/sdk/init", params, false, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                if ("200".equals(code)) {
                    // Only a success replaces the stored model, which BGLoginManager later reads
                    // through getInitModel; toString turns the data back into JSON text for Gson.
                    BGSession.setInitModel(new Gson().fromJson(result.get("data").toString(), BGInitModel.class));
                }
                // Called on every outcome, so the listener must not be null here, unlike in
                // requestForceUpdate.
                listener.onFinish(result, code);
            }
        });
    }

    /**
     * 强更检测：有 update_url 时弹窗，force 为1时不可取消
     */
    public static void requestForceUpdate(String scene, final BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("scene", scene);
        BGHttp.post("/v2/sdk/update", params, false, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                Object data = result.get("data");
                final Activity activity = BGSession.getMainActivity();
                // The dialog needs a success code, a JSONObject data entry and a main activity;
                // any other reply skips the dialog but still reaches the listener.
                if ("200".equals(code) && data instanceof JSONObject && activity != null) {
                    // optString gives an empty string for a missing key, so a reply without
                    // update_url shows no dialog.
                    final String url = ((JSONObject) data).optString("update_url");
                    // A missing or other force value reads as not forced; only exactly 1 makes the
                    // dialog non-cancelable.
                    boolean force = ((JSONObject) data).optInt("force") == 1;
                    if (url.length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setTitle("版本更新")
                                .setMessage("发现新版本，请更新后继续游戏")
                                .setCancelable(!force)
                                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the address through the system; tapping the button
                                        // still closes the dialog even when it is forced.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    }
                                });
                        if (!force) {
                            builder.setNegativeButton("取消", null);
                        }
                        builder.show();
                    }
                }
                // A null listener is allowed here.
                if (listener != null) {
                    listener.onFinish(result, code);
                }
            }
        });
    }
}
