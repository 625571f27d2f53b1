/*
 * Single-method callback for when SDK setup finishes; its argument is untyped.
 */
package com.bg.sdk.init;

/**
 * SDK初始化完成回调
 */
public interface BGInitListener {
    void initFinish(Object params);
}
