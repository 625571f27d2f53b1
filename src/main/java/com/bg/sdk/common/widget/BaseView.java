/*
 * Base for SDK popups. show stores the listener and defers the abstract initView to the main
 * handler, where subclasses store the window they build in popupWindow so dismiss can close it.
 */
package com.bg.sdk.common.widget;

import android.os.Bundle;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;

import java.util.Map;

/**
 * 弹窗基类
 */
public abstract class BaseView {
    protected BGPopupWindow popupWindow;
    protected BGSDKListener listener;

    /**
     * 记下回调，在主线程建窗
     */
    public void show(final Bundle args, final BGSDKListener listener) {
        // Set before posting, so a dismiss that arrives before initView runs still reports to this
        // listener.
        this.listener = listener;
        BGSession.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                initView(args, listener);
            }
        });
    }

    abstract protected void initView(Bundle args, BGSDKListener listener);

    public void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            // Cleared so that a second dismiss does nothing.
            popupWindow = null;
        }
    }

    /**
     * 关闭；code 为 null 时不回调（调用方已自行回调）
     */
    public void dismiss(Map<String, Object> result, String code) {
        dismiss();
        if (null != code && null != listener) {
            listener.onFinish(result, code);
        }
    }

    /**
     * Shows only the msg entry of result; code is not used, and result must not be null.
     */
    public void toast(Map<String, Object> result, String code) {
        BGLog.toast((String) result.get("msg"));
    }
}
