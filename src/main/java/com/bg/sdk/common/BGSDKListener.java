/*
 * Callback for SDK internals: a result map plus a status code string, both chosen by the caller
 * that fires it.
 */
package com.bg.sdk.common;

import java.util.Map;

/**
 * SDK内部通用回调
 */
public interface BGSDKListener {
    void onFinish(Map<String, Object> result, String code);
}
