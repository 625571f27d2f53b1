/*
 * Single-method callback for leaving the game; its argument is untyped.
 */
package com.bg.sdk.login;

/**
 * 退出游戏回调
 */
public interface BGExitGameListener {
    void exit(Object o);
}
