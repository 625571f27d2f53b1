/*
 * Builds the form parameters for the three pay endpoints and posts them through BGHttp, with the
 * caller's listener receiving the server result. Every request starts from loginParams, which is
 * the device parameters plus the logged-in user's id and token, so a login must exist before any
 * call. order copies each BGOrderInfo field through orEmpty, while vouchers and query add only the
 * money or the order id.
 */
package com.bg.sdk.pay;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;

import java.util.Map;

import static com.bg.sdk.common.BGUtil.orEmpty;

/**
 * 支付相关请求
 */
public class BGPayAction {

    /**
     * 下单，data中有order_id和pay_url
     */
    public static void order(BGOrderInfo info, String payType, BGSDKListener listener) {
        // The public overload orders without a voucher, since a cardId of 0 leaves out the card_id
        // parameter.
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
        params.put("trade_no", orEmpty(info.getTradeNo()));
        // money is sent as its decimal string, so 600 becomes "600".
        params.put("money", "" + info.getMoney());
        params.put("currency", orEmpty(info.getCurrency()));
        params.put("product_id", orEmpty(info.getProductId()));
        params.put("product_name", orEmpty(info.getProductName()));
        params.put("product_value", orEmpty(info.getProductValue()));
        params.put("custom", orEmpty(info.getCustom()));
        params.put("pay_from", orEmpty(info.getPayFrom()));
        params.put("role_id", orEmpty(info.getRoleId()));
        params.put("role_name", orEmpty(info.getRoleName()));
        params.put("role_level", orEmpty(info.getRoleLevel()));
        params.put("server_id", orEmpty(info.getServerId()));
        params.put("server_name", orEmpty(info.getServerName()));
        params.put("origin_srver_id", orEmpty(info.getOriginSrverId()));
        params.put("origin_server_name", orEmpty(info.getOriginServerName()));
        params.put("server_zone_id", orEmpty(info.getServerZoneId()));
        params.put("server_unique_id", orEmpty(info.getServerUniqueId()));
        params.put("role_unique_id", orEmpty(info.getRoleUniqueId()));
        // order and vouchers pass true as the third argument and query passes false. AppInitTest
        // shows that true makes BGHttp show a loading dialog while the request is in flight.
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

    /**
     * Returns the device parameter map with tx_id and token added; each caller then puts its own
     * keys into that same map.
     */
    private static Map<String, String> loginParams() {
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("tx_id", BGSession.getLoginInfo().getUserId());
        params.put("token", BGSession.getLoginInfo().getAuthorizeCode());
        return params;
    }
}
