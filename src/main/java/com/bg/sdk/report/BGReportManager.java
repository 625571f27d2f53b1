/*
 * Sends two kinds of report request: reportConfig fetches the report switches into BGSession, and
 * reportData posts one role's data without waiting for an answer. reportConfig calls the caller's
 * listener after handling the response, whether it succeeded or failed, so setup code waiting on
 * it always continues. reportData attaches the login fields only when a user is logged in.
 */
package com.bg.sdk.report;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static com.bg.sdk.common.BGUtil.orEmpty;

/**
 * 数据上报
 */
public class BGReportManager {
    private static BGReportManager instance;

    public static BGReportManager getInstance() {
        if (null == instance) {
            instance = new BGReportManager();
        }
        return instance;
    }

    /**
     * 拉取上报开关，无论结果如何都回调(初始化需要结束)
     */
    public void reportConfig(final BGSDKListener listener) {
        BGHttp.post("/v2/report/config", BGParamsHelper.deviceParams(), false, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                Object data = result.get("data");
                // Config is stored only for code 200 with a JSON object as data; otherwise
                // setReportConfig is not called at all.
                if ("200".equals(code) && data instanceof JSONObject) {
                    Map<String, Object> config = new HashMap<>();
                    // Copies each top-level key with its raw opt value, so numbers keep their JSON
                    // type and nested objects stay JSONObject. ITXUtils.requestChReportSwitch
                    // later reads these values; for example, data {"login":1} stores login mapped
                    // to the number 1.
                    for (Iterator<String> it = ((JSONObject) data).keys(); it.hasNext(); ) {
                        String key = it.next();
                        config.put(key, ((JSONObject) data).opt(key));
                    }
                    BGSession.setReportConfig(config);
                }
                // Called unconditionally, so the listener passed in must not be null.
                listener.onFinish(result, code);
            }
        });
    }

    /**
     * 上报角色数据，ext放最后
     */
    public void reportData(BGDataEntity entity) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        // Without a login, tx_id and token are left out rather than sent empty.
        if (null != BGSession.getLoginInfo()) {
            params.put("tx_id", BGSession.getLoginInfo().getUserId());
            params.put("token", BGSession.getLoginInfo().getAuthorizeCode());
        }
        params.put("data_type", "" + entity.getDataType());
        params.put("role_id", orEmpty(entity.getRoleId()));
        params.put("role_name", orEmpty(entity.getRoleName()));
        params.put("role_level", orEmpty(entity.getRoleLevel()));
        params.put("server_id", orEmpty(entity.getServerId()));
        params.put("server_name", orEmpty(entity.getServerName()));
        params.put("origin_srver_id", orEmpty(entity.getOriginSrverId()));
        params.put("origin_server_name", orEmpty(entity.getOriginServerName()));
        params.put("server_zone_id", orEmpty(entity.getServerZoneId()));
        params.put("server_unique_id", orEmpty(entity.getServerUniqueId()));
        params.put("role_unique_id", orEmpty(entity.getRoleUniqueId()));
        // ext entries come last so they can replace any fixed key. Values are turned into strings
        // with + "", so a null value is sent as "null".
        if (null != entity.getExt()) {
            for (Map.Entry<String, Object> e : entity.getExt().entrySet()) {
                params.put(e.getKey(), e.getValue() + "");
            }
        }
        BGHttp.post("/v2/report/role", params, false, null);
    }
}
