/*
 * Keeps a local copy of each order placed through the SDK and turns the answer to an order status
 * query into a success or failure callback. Orders are stored as Gson JSON through BGSPHelper
 * under the "bg_order_" prefix plus the order id, so saving and loading must use the same id.
 * queryOrder asks the server through BGPayAction.query and reports to whichever BGPayListener is
 * set at the moment the answer arrives.
 */
package com.bg.sdk.pay;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.helper.BGSPHelper;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

/**
 * 本地订单与支付结果回调
 */
public class BGOrderManager {
    private static final String SP_ORDER = "bg_order_";
    private static BGOrderManager instance;
    /**
     * Only one listener is held: a later setPayListener replaces the earlier one, and while none
     * is set, query results are dropped.
     */
    private BGPayListener payListener;

    public static BGOrderManager getInstance() {
        if (null == instance) {
            instance = new BGOrderManager();
        }
        return instance;
    }

    public interface BGPayListener {
        void onPaySuccess(Object orderId);

        void onPayFail(Object orderId);
    }

    public void setPayListener(BGPayListener listener) {
        payListener = listener;
    }

    void saveOrderInfo(String orderId, BGOrderInfo info) {
        BGSPHelper.saveCustom(SP_ORDER + orderId, new Gson().toJson(info));
    }

    /**
     * 未保存过的订单返回null
     */
    public BGOrderInfo getOrderInfoFromLocal(String orderId) {
        String json = BGSPHelper.loadCustom(SP_ORDER + orderId);
        // An empty stored string is treated the same as an order that was never saved.
        if (json.length() == 0) {
            return null;
        }
        return new Gson().fromJson(json, BGOrderInfo.class);
    }

    /**
     * 查询订单状态并通知支付回调
     */
    void queryOrder(final String orderId) {
        BGPayAction.query(orderId, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                if (null == payListener) {
                    return;
                }
                // Success needs both code "200" and a data status of 1. Any other code or status,
                // including a missing status (optInt gives 0), is reported as a failure.
                if ("200".equals(code) && ((JSONObject) result.get("data")).optInt("status") == 1) {
                    payListener.onPaySuccess(orderId);
                } else {
                    payListener.onPayFail(orderId);
                }
            }
        });
    }
}
