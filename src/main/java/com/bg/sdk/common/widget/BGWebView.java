/*
 * Full-screen popup that shows a titled web page. BaseView.show stores the listener and posts
 * initView to the main thread. initView inflates the layout, makes the close area dismiss with
 * code "close", configures the WebView through BGWebHelper, loads the url argument and shows the
 * popup centered.
 */
package com.bg.sdk.common.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.web.BGWebHelper;

/**
 * 网页弹窗，参数 url、title；关闭时回调 "close"
 */
public class BGWebView extends BaseView {

    /**
     * A shared instance that creator reuses, so a second show replaces the first call's
     * popupWindow and listener.
     */
    static BGWebView instance;

    @Override
    protected void initView(Bundle args, BGSDKListener listener) {
        View contentView = LayoutInflater.from(BGSession.getMainActivity()).inflate(BGUIHelper.layoutID("biguo_web_view"), null);
        // Focusable so that key input and the back key go to the popup; the four-argument
        // constructor leaves outside touches off.
        popupWindow = new BGPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView tvTitle = contentView.findViewById(BGUIHelper.ID("biguo_tv_title"));
        // A missing title argument makes getString return null, and setText then shows an empty
        // title.
        tvTitle.setText(args.getString("title"));
        View closeArea = contentView.findViewById(BGUIHelper.ID("biguo_btn_close_area"));
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(null, "close");
            }
        });

        WebView webView = contentView.findViewById(BGUIHelper.ID("biguo_web"));
        BGWebHelper.setUpWebConfig(webView);
        webView.loadUrl(args.getString("url"));
        popupWindow.showAtLocation(Gravity.CENTER);
    }

    public synchronized static BGWebView creator() {
        if (instance == null) {
            instance = new BGWebView();
        }
        return instance;
    }
}
