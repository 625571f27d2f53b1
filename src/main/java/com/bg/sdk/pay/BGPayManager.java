/*
 * Runs a payment for the game's BGOrderInfo. Without a login it only shows a toast. When BGSession
 * reports an SDK type, the order goes to the channel class by reflection and nothing else happens
 * here. Otherwise it fetches vouchers for the amount and shows the voucher picker only if some
 * card is usable. It then places the order with the chosen card id (0 for none), saves the order
 * locally and opens the pay URL in BGWebView. When that page closes, it asks BGOrderManager to
 * query the order. Each step runs inside the previous step's callback, which fixes the order of
 * steps.
 */
package com.bg.sdk.pay;

import android.os.Bundle;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGDeviceHelper;
import com.bg.sdk.common.widget.BGVoucherView;
import com.bg.sdk.common.widget.BGWebView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 支付流程：渠道登录走渠道支付，否则 代金券 -> 下单 -> 收银台 -> 查询
 */
public class BGPayManager {
    private static BGPayManager instance;

    public static BGPayManager getInstance() {
        if (null == instance) {
            instance = new BGPayManager();
        }
        return instance;
    }

    public void pay(final BGOrderInfo info) {
        if (null == BGSession.getLoginInfo()) {
            BGLog.toast("请先登录");
            return;
        }
        if (null != BGSession.getSdkType()) {
            // BG层不引用ITX层，反射调用渠道支付
            try {
                // invoke(null, info) calls chPay as a static method taking BGOrderInfo. Any
                // failure, whether the class is absent, the method is missing or chPay throws, is
                // only logged, and the game is not told.
                Class.forName("com.prisara.union.channel.ITX3rdChannel")
                        .getMethod("chPay", BGOrderInfo.class).invoke(null, info);
            } catch (Exception e) {
                BGLog.e("chPay failed: " + e);
            }
            return;
        }
        BGPayAction.vouchers(info.getMoney(), new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                ArrayList<BGCard> list = new ArrayList<>();
                boolean usable = false;
                // A non-200 answer leaves the list empty, so usable stays false and the order goes
                // ahead without a voucher.
                if ("200".equals(code)) {
                    JSONArray array = ((JSONObject) result.get("data")).optJSONArray("list");
                    // The null check in the loop condition covers a data object that has no "list"
                    // array.
                    for (int i = 0; null != array && i < array.length(); i++) {
                        BGCard card = new Gson().fromJson(array.optJSONObject(i).toString(), BGCard.class);
                        // usable turns true if any card has can_used equal to 1, yet unusable
                        // cards are still passed to the picker. For example, cards with can_used 0
                        // and 1 give usable true and a list holding both.
                        usable |= card.getCan_used() == 1;
                        list.add(card);
                    }
                }
                if (!usable) {
                    order(info, 0);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("width", BGDeviceHelper.getScreenWidth());
                bundle.putInt("height", BGDeviceHelper.getScreenHeight());
                bundle.putInt("id", 0);
                bundle.putSerializable("list", list);
                BGVoucherView.creator().show(bundle, new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> result, String code) {
                        BGCard card = (BGCard) result.get("card");
                        // If the picker returns no card, id 0 places the order without a voucher.
                        order(info, null == card ? 0 : card.getId());
                    }
                });
            }
        });
    }

    private void order(final BGOrderInfo info, int cardId) {
        BGPayAction.order(info, "bg", cardId, new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> result, String code) {
                // A failed order only toasts the server message: nothing is saved and no pay
                // listener is called.
                if (!"200".equals(code)) {
                    BGLog.toast(result.get("msg") + "");
                    return;
                }
                JSONObject data = (JSONObject) result.get("data");
                final String orderId = data.optString("order_id");
                // Saved before the cashier opens, keyed by the server's order_id, which is the
                // same id later passed to queryOrder.
                BGOrderManager.getInstance().saveOrderInfo(orderId, info);
                Bundle bundle = new Bundle();
                bundle.putString("url", data.optString("pay_url"));
                bundle.putString("title", "收银台");
                BGWebView.creator().show(bundle, new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> result, String code) {
                        // Only the "close" code triggers the status query; every other code from
                        // the web view is ignored.
                        if ("close".equals(code)) {
                            BGOrderManager.getInstance().queryOrder(orderId);
                        }
                    }
                });
            }
        });
    }
}
