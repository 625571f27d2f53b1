/*
 * Forwards error, debug and toast messages unchanged to BGLog.
 */
package com.prisara.union.common;

import com.bg.sdk.common.BGLog;

/**
 * 渠道层日志，与 BGLog 相同
 */
public class ITXLog {
    public static void e(String msg) {
        BGLog.e(msg);
    }

    public static void d(String msg) {
        BGLog.d(msg);
    }

    public static void toast(String msg) {
        BGLog.toast(msg);
    }
}
