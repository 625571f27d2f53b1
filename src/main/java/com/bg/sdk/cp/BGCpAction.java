/*
 * Sends three welfare-task requests, a query, a completion and a withdrawal, by posting to fixed
 * paths through BGHttp.post. Each one returns at once without calling the listener when there is
 * no login info. All three build the same parameter map in getBaseParams: device params, the login
 * user id and token, the role and server fields of the entity, and then any extension entries.
 */
package com.bg.sdk.cp;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.report.BGDataEntity;

import java.util.Map;

public class BGCpAction {

    /**
     * 查询任务信息
     */
    public static void getTaskInfo(BGDataEntity entity, BGSDKListener listener) {
        // With no login info nothing is sent and the listener is never called, so a caller waiting
        // on it gets no answer.
        if (null == BGSession.getLoginInfo()) {
            return;
        }
        Map<String, String> params = getBaseParams(entity);

        BGHttp.post("/marketingApi/sdk/welfareInfo", params, false, listener);
    }

    /**
     * 完成任务
     */
    public static void completeTask(BGDataEntity entity, BGSDKListener listener) {
        if (null == BGSession.getLoginInfo()) {
            return;
        }
        Map<String, String> params = getBaseParams(entity);

        BGHttp.post("/marketingApi/sdk/welfareGetTask", params, false, listener);

    }

    /**
     * 领取奖励
     */
    public static void withdrawTask(BGDataEntity entity, BGSDKListener listener) {
        if (null == BGSession.getLoginInfo()) {
            return;
        }
        Map<String, String> params = getBaseParams(entity);

        BGHttp.post("/marketingApi/sdk/welfareWithdraw", params, false, listener);
    }

    private static Map<String, String> getBaseParams(BGDataEntity entity) {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("tx_id", BGSession.getLoginInfo().getUserId());
        params.put("token", BGSession.getLoginInfo().getAuthorizeCode());
        // Null fields become "" so every key is present in the request.
        params.put("role_id", null == entity.getRoleId() ? "" : entity.getRoleId());
        params.put("role_name", null == entity.getRoleName() ? "" : entity.getRoleName());
        params.put("role_level", null == entity.getRoleLevel() ? "" : entity.getRoleLevel());
        params.put("server_key", null == entity.getServerId() ? "" : entity.getServerId());
        params.put("server_name", null == entity.getServerName() ? "" : entity.getServerName());

        params.put("origin_srver_id", null == entity.getOriginSrverId() ? "" : entity.getOriginSrverId());
        params.put("origin_server_name", null == entity.getOriginServerName() ? "" : entity.getOriginServerName());
        params.put("server_zone_id", null == entity.getServerZoneId() ? "" : entity.getServerZoneId());
        params.put("server_unique_id", null == entity.getServerUniqueId() ? "" : entity.getServerUniqueId());
        params.put("role_unique_id", null == entity.getRoleUniqueId() ? "" : entity.getRoleUniqueId());
        // Extension entries are copied last, so one with the same key as a field above replaces
        // that field's value.
        Map<String, Object> extParams = entity.getExt();
        if (null != extParams) {
            // Values are turned into text by string concatenation, so a null value is sent as
            // "null"; any exception while copying is swallowed, and entries copied before it stay
            // in the map.
            try {
                if (extParams.size() > 0) {
                    for (String key : extParams.keySet()) {
                        params.put(key, extParams.get(key) + "");
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return params;
    }
}
