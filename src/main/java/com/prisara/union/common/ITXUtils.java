/*
 * Converts core login data into the channel login entity. It also decides channel report switches
 * from the report config that BGReportManager.reportConfig loads into BGSession.
 */
package com.prisara.union.common;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.login.BGLoginInfo;
import com.prisara.union.entity.ITXLoginEntity;
import com.prisara.union.listener.ITXChReportListener;

import java.util.HashMap;
import java.util.Map;

public class ITXUtils {
    /**
     * While no listener is set, requestChReportSwitch returns without doing anything.
     */
    private static ITXChReportListener chReportListener;

    /**
     * BGLoginInfo 转为 ITXLoginEntity，并存入 ITXSession
     */
    public static ITXLoginEntity entityExchange(BGLoginInfo loginInfo) {
        // Builds a new entity on each call and stores it in ITXSession, replacing the previous
        // one. A null ext from BGLoginInfo becomes an empty map through setExt.
        ITXLoginEntity info = new ITXLoginEntity();
        info.setUserId(loginInfo.getUserId());
        info.setAuthorizeCode(loginInfo.getAuthorizeCode());
        info.setExt(loginInfo.getExt());
        info.setFirstLogin(loginInfo.isFirstLogin());
        info.setAge(loginInfo.getAge());
        info.setPackageId(loginInfo.getPackageId());
        info.setAdPositionId(loginInfo.getAdPositionId());
        ITXSession.setLoginEntity(info);
        return info;
    }

    public static void setChReportListener(ITXChReportListener listener) {
        chReportListener = listener;
    }

    /**
     * 渠道上报开关：上报配置中该事件为 1 时开启，结果交给渠道上报监听
     */
    public static void requestChReportSwitch(String event, Object data) {
        if (chReportListener == null) {
            return;
        }
        Object value = BGSession.getReportConfig().get(event);
        // The switch is on only for a number whose intValue is 1 or the string "1". So 1 and "1"
        // are on, while 2, "true" and an event missing from the config are off.
        boolean on = value instanceof Number ? ((Number) value).intValue() == 1 : "1".equals(value);
        Map<String, Object> map = new HashMap<>();
        map.put("data", data);
        // The listener is called even when the switch is off, with result false, so it must check
        // the flag itself; the event data goes under "data".
        chReportListener.onReportResult(event, on, map);
    }
}
