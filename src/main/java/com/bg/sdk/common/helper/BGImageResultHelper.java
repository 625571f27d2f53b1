/*
 * Bridges a web page's file input to the system picker. openFileChooser keeps the page's callback
 * and launches an image picker on the main activity under request code 1889. onActivityResult
 * answers that callback once the host forwards the result.
 */
package com.bg.sdk.common.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.bg.sdk.common.BGSession;

/**
 * 网页文件选择（input type=file）的选图结果
 */
public class BGImageResultHelper {
    private static final int REQUEST_CODE_FILE = 1889;
    private static BGImageResultHelper instance;

    private ValueCallback<Uri[]> fileCallback;

    public static BGImageResultHelper getInstance() {
        if (null == instance) {
            instance = new BGImageResultHelper();
        }
        return instance;
    }

    /**
     * Holds one pending callback; a second call replaces the first without answering it.
     */
    public void openFileChooser(ValueCallback<Uri[]> callback) {
        fileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        BGSession.getMainActivity().startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE || null == fileCallback) {
            return;
        }
        // 取消时也要回调 null，否则页面不能再次选择
        Uri[] result = null;
        // At most one picked URI is passed back, inside a one-element array.
        if (resultCode == Activity.RESULT_OK && null != data && null != data.getData()) {
            result = new Uri[]{data.getData()};
        }
        fileCallback.onReceiveValue(result);
        // Cleared, so a repeated result for the same request code is ignored.
        fileCallback = null;
    }
}
