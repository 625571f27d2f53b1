/*
 * Builds each user request from fresh device parameters plus its own fields and posts it through
 * BGHttp, always with the flag set to true. The raw result and code go to the caller's listener
 * unchanged; nothing is parsed here.
 */
package com.bg.sdk.login;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;

import java.util.Map;

/**
 * 登录、验证码、改密、实名认证请求
 */
public class BGLoginAction {

    /**
     * 设备号快速登录（device_id 在设备参数中）
     */
    public static void requestQuickLogin(BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        BGHttp.post("/v2/user/quick_login", params, true, listener);
    }

    /**
     * 渠道登录校验：sdk_type 及 <sdk_type>_uid 等渠道参数
     */
    public static void requestChLogin(Map<String, String> chParams, BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        // putAll runs after the device fields, so a channel key with the same name overrides the
        // device value.
        params.putAll(chParams);
        BGHttp.post("/v2/user/ch_login", params, true, listener);
    }

    public static void requestSendCode(String phone, BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("phone", phone);
        BGHttp.post("/v2/user/send_code", params, true, listener);
    }

    public static void requestAlterPassword(String phone, String code, String pwd, BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", pwd);
        BGHttp.post("/v2/user/alter_password", params, true, listener);
    }

    /**
     * 实名认证（需已登录）
     */
    public static void requestAuthentication(String name, String idCard, BGSDKListener listener) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        // Needs a login; with no login info, getLoginInfo returns null and this line throws before
        // any request is sent.
        params.put("tx_id", BGSession.getLoginInfo().getUserId());
        params.put("token", BGSession.getLoginInfo().getAuthorizeCode());
        params.put("name", name);
        params.put("id_card", idCard);
        BGHttp.post("/v2/user/authentication", params, true, listener);
    }
}
