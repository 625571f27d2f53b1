/*
 * Sets up a WebView for SDK pages. It enables scripts and DOM storage, hands non-web links to the
 * system, routes the page's file chooser to BGImageResultHelper, and registers the bgsdk script
 * bridge.
 */
package com.bg.sdk.common.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.helper.BGImageResultHelper;

public class BGWebHelper {

    public static void setUpWebConfig(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) 留在本页，其他协议交给系统
                if (url.startsWith("http")) {
                    // Returning false lets the WebView load the address itself; any scheme that
                    // begins with "http" counts, including https.
                    return false;
                }
                // An exception such as no app for the scheme is only logged, and true is still
                // returned, so the WebView never tries to load that address.
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    BGLog.e(e.toString());
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true hands the callback to the helper, which must answer it, even with
                // null, before the page can open another chooser.
                BGImageResultHelper.getInstance().openFileChooser(callback);
                return true;
            }
        });
        // Each call creates a new bridge object, which also repoints the bridge's static WebView
        // to this view.
        webView.addJavascriptInterface(new BGJsInterface(webView), "bgsdk");
    }
}
