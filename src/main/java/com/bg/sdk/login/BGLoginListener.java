/*
 * Login callback: success delivers the parsed info, and failure delivers the server's message.
 */
package com.bg.sdk.login;

/**
 * 登录回调
 */
public interface BGLoginListener {
    void loginSuccess(BGLoginInfo loginInfo);

    void loginFail(String msg);
}
