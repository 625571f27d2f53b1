/*
 * Posts channel log lines to /v2/report/ch_log: the device parameters, the SDK type, one message
 * or money value, and every extra parameter added so far. No listener is passed, so the result is
 * ignored.
 */
package com.bg.sdk.report;

import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道日志上报，附加参数随每次渠道日志发送
 */
public class BGReportAction {
    /**
     * Static and never cleared, so extras last for the whole process. putAll runs last in chLog,
     * so an extra named sdk_type, message or money overrides the call's own value.
     */
    private static final Map<String, String> extraParams = new HashMap<>();

    public static void addExtraParams(String key, String value) {
        extraParams.put(key, value);
    }

    public static void reportChLog(String sdkType, String message) {
        chLog(sdkType, "message", message);
    }

    public static void reportChLogPay(String sdkType, String money) {
        chLog(sdkType, "money", money);
    }

    private static void chLog(String sdkType, String key, String value) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("sdk_type", sdkType);
        params.put(key, value);
        params.putAll(extraParams);
        BGHttp.post("/v2/report/ch_log", params, false, null);
    }
}
