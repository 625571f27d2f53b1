/*
 * Lets page scripts open the system photo picker, and pushes a picked path back into the page by
 * calling the page's global givePhotoTOH5 function.
 */
package com.bg.sdk.common.web;

import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bg.sdk.common.BGSession;

/**
 * 页面调用的本地接口（名 bgsdk）
 */
public class BGJsInterface {
    public static final int REQUEST_CODE_PHOTO = 1888;

    /**
     * Static, so each new instance replaces the WebView that givePhotoTOH5 targets, and only the
     * most recently bridged page receives photos.
     */
    private static WebView webView;

    public BGJsInterface(WebView view) {
        webView = view;
    }

    /**
     * 选图，结果经 BGSDK.onActivityResult(1888) 回到页面
     */
    @JavascriptInterface
    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        BGSession.getMainActivity().startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    public static void givePhotoTOH5(String path) {
        // evaluateJavascript is a WebView call, so this must run on the main thread.
        webView.evaluateJavascript("givePhotoTOH5('" + path + "')", null);
    }
}
