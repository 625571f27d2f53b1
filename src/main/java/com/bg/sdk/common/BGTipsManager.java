/*
 * Shows the exit confirmation dialog and reports only a confirmed exit.
 */
package com.bg.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bg.sdk.login.BGExitGameListener;

/**
 * 提示弹窗
 */
public class BGTipsManager {
    private static BGTipsManager instance;

    public static BGTipsManager getInstance() {
        if (null == instance) {
            instance = new BGTipsManager();
        }
        return instance;
    }

    /**
     * Must run on the UI thread of a live activity. The positive button calls listener.exit with
     * null; the negative button, back or an outside tap just closes the dialog and the listener
     * hears nothing.
     */
    public void exitGame(Activity activity, final BGExitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit(null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
