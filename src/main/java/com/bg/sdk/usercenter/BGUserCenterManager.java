/*
 * Opens the user center page in BGWebView, adding the logged-in user's tx_id and token to
 * BGUrl.BG_URL_H5; onDestory closes the view again. Without a login it only shows a toast.
 */
package com.bg.sdk.usercenter;

import android.os.Bundle;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.common.widget.BGWebView;

/**
 * 用户中心：H5页面，带上登录信息
 */
public class BGUserCenterManager {
    private static BGUserCenterManager instance;

    public static BGUserCenterManager getInstance() {
        if (null == instance) {
            instance = new BGUserCenterManager();
        }
        return instance;
    }

    public void show() {
        if (null == BGSession.getLoginInfo()) {
            BGLog.toast("请先登录");
            return;
        }
        // The separator depends on whether the base already has a query: a base without "?" gets
        // "?tx_id=...", and a base like "...?a=1" gets "&tx_id=...".
        String url = BGUrl.BG_URL_H5 + (BGUrl.BG_URL_H5.contains("?") ? "&" : "?")
                + "tx_id=" + BGSession.getLoginInfo().getUserId()
                + "&token=" + BGSession.getLoginInfo().getAuthorizeCode();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "用户中心");
        BGWebView.creator().show(bundle, null);
    }

    public void onDestory() {
        // Dismisses through the same BGWebView.creator() that show uses.
        BGWebView.creator().dismiss();
    }
}
