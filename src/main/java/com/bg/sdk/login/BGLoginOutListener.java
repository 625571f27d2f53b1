/*
 * Logout callback with a success method taking an untyped argument and a failure method taking a
 * message.
 */
package com.bg.sdk.login;

/**
 * 登出回调
 */
public interface BGLoginOutListener {
    void loginOutSuccess(Object o);

    void loginOutFail(String msg);
}
