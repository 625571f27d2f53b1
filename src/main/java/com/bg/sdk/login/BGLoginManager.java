/*
 * Runs the two login flows, both of which send their reply into onLogin. On code "200", onLogin
 * parses the data into BGLoginInfo, stores it and the sdk type in BGSession, opens the push socket
 * and reports success. Any other code reports the server's msg as a failure. quickLogin also opens
 * the real-name dialog when the parsed age is 0.
 */
package com.bg.sdk.login;

import android.os.Bundle;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.websocket.BGWebSocketManager;
import com.bg.sdk.common.widget.BGAuthenticationView;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 登录：设备号快速登录、渠道登录
 */
public class BGLoginManager {
    private static BGLoginManager instance;

    public static BGLoginManager getInstance() {
        if (null == instance) {
            instance = new BGLoginManager();
        }
        return instance;
    }

    public void quickLogin(final BGLoginListener listener) {
        BGLoginAction.requestQuickLogin(new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                // A null sdk type marks a device login and clears any channel type left in the
                // session.
                BGLoginInfo info = onLogin(result, code, null, listener);
                // 未实名（age 0）弹实名认证，渠道登录由渠道自行处理
                if (null != info && info.getAge() == 0) {
                    Bundle args = new Bundle();
                    // Reads the stored init model, so requestSdkInit must have succeeded before a
                    // quick login that returns age 0.
                    args.putInt("is_must", BGSession.getInitModel().getIs_must());
                    // The listener is null, so the outcome of the dialog is not reported back
                    // through this flow.
                    BGAuthenticationView.creator().show(args, null);
                }
            }
        });
    }

    /**
     * 渠道登录，由后台校验；记下 sdk_type
     */
    public void chLogin(final Map<String, String> params, final BGLoginListener listener) {
        BGLoginAction.requestChLogin(params, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                // sdk_type is taken from the caller's parameters, not from the reply; if the key
                // is missing, null is stored.
                onLogin(result, code, params.get("sdk_type"), listener);
            }
        });
    }

    private BGLoginInfo onLogin(Map<String, Object> result, String code, String sdkType, BGLoginListener listener) {
        if (!"200".equals(code)) {
            listener.loginFail((String) result.get("msg"));
            return null;
        }
        // The data entry is turned back into JSON text with toString so Gson can map it onto
        // BGLoginInfo.
        BGLoginInfo info = new Gson().fromJson(result.get("data").toString(), BGLoginInfo.class);
        BGSession.setLoginInfo(info);
        BGSession.setSdkType(sdkType);
        // Runs after the session holds the new login, because connect reads tx_id and token from
        // it.
        BGWebSocketManager.getInstance().connect();
        // Called last, so the game learns of the login only once the session and socket are
        // already set.
        listener.loginSuccess(info);
        return info;
    }
}
