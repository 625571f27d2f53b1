/*
 * Static entry point for login and logout. login forwards to the device quick login. gameLoginOut
 * clears the session, closes the push socket, removes the float button and then tells the
 * registered listener.
 */
package com.bg.sdk.login;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.websocket.BGWebSocketManager;
import com.bg.sdk.floatwin.BGFloatWinManager;

/**
 * 登录入口：本SDK无登录窗，登录即设备号快速登录
 */
public class BGLoginAdapter {
    private static BGLoginOutListener loginOutListener;

    public static void setLoginOutListener(BGLoginOutListener listener) {
        loginOutListener = listener;
    }

    public static void login(BGLoginListener listener) {
        BGLoginManager.getInstance().quickLogin(listener);
    }

    public static void gameLoginOut() {
        // The session is cleared before the listener runs, so anything the listener starts sees no
        // login.
        BGSession.setLoginInfo(null);
        BGSession.setSdkType(null);
        BGWebSocketManager.getInstance().close();
        BGFloatWinManager.getInstance().hideFloatWin();
        if (null != loginOutListener) {
            // Only loginOutSuccess is ever called from here, with a null argument.
            loginOutListener.loginOutSuccess(null);
        }
    }
}
