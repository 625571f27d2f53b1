package com.bg.sdk.pay;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;

import java.util.Map;

/**
 * 支付相关请求
 */
public class BGPayAction {

    /**
     * 下单，data中有order_id和pay_url
     */
    public static void order(BGOrderInfo info, String payType, BGSDKListener listener) {
        order(info, payType, 0, listener);
    }

    /**
     * cardId不为0时带上所选代金券
     */
    static void order(BGOrderInfo info, String payType, int cardId, BGSDKListener listener) {
        Map<String, String> params = loginParams();
        params.put("pay_type", payType);
        if (cardId != 0) {
            params.put("card_id", "" + cardId);
        }
        params.put("trade_no", s(info.getTradeNo()));
        params.put("money", "" + info.getMoney());
        params.put("currency", s(info.getCurrency()));
        params.put("product_id", s(info.getProductId()));
        params.put("product_name", s(info.getProductName()));
        params.put("product_value", s(info.getProductValue()));
        params.put("custom", s(info.getCustom()));
        params.put("pay_from", s(info.getPayFrom()));
        params.put("role_id", s(info.getRoleId()));
        params.put("role_name", s(info.getRoleName()));
        params.put("role_level", s(info.getRoleLevel()));
        params.put("server_id", s(info.getServerId()));
        params.put("server_name", s(info.getServerName()));
        params.put("origin_srver_id", s(info.getOriginSrverId()));
        params.put("origin_server_name", s(info.getOriginServerName()));
        params.put("server_zone_id", s(info.getServerZoneId()));
        params.put("server_unique_id", s(info.getServerUniqueId()));
        params.put("role_unique_id", s(info.getRoleUniqueId()));
        BGHttp.post("/v2/pay/order", params, true, listener);
    }

    /**
     * 该金额可用的代金券，data中有list
     */
    static void vouchers(int money, BGSDKListener listener) {
        Map<String, String> params = loginParams();
        params.put("money", "" + money);
        BGHttp.post("/v2/pay/vouchers", params, true, listener);
    }

    /**
     * 查询订单，data中status为1表示已支付
     */
    static void query(String orderId, BGSDKListener listener) {
        Map<String, String> params = loginParams();
        params.put("order_id", orderId);
        BGHttp.post("/v2/pay/query", params, false, listener);
    }

    private static Map<String, String> loginParams() {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("tx_id", BGSession.getLoginInfo().getUserId());
        params.put("token", BGSession.getLoginInfo().getAuthorizeCode());
        return params;
    }

    private static String s(String value) {
        return null == value ? "" : value;
    }
}
