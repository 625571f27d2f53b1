// Stand-in for the channel SDK (com.ld.sdk, not available here), written from its callers in ITX3rdChannel.
// Consent: yes. Init: fails when gameId is empty. Login: a uid from the device. ID check and
// enterGame: 0. Billing: unpaid unless a test sets payResultForTest. Exit view: a dialog, confirm answers 0.
package com.ld.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.helper.BGSDCardHelper;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

public class LdSdkManger {
    private static LdSdkManger instance;
    public static boolean payResultForTest;
    public static boolean floatShowing;
    public static int releaseCount;

    public static LdSdkManger getInstance() {
        if (null == instance) {
            instance = new LdSdkManger();
        }
        return instance;
    }

    public void checkUserEmpower(Activity activity, Object extra, UserEmpowerCallback callback) {
        callback.callback(true);
    }

    public void init(Activity activity, LdInfo info, InitCallBack callBack) {
        if (TextUtils.isEmpty(info.gameId)) {
            callBack.onFail("gameId is empty");
        } else {
            callBack.onSuccess();
        }
    }

    public void showLoginView(Activity activity, LoginCallBack callBack) {
        String uid = BGSDCardHelper.getDeviceId();
        String timestamp = "" + System.currentTimeMillis();
        callBack.loginSuccess(uid, timestamp, Integer.toHexString((uid + timestamp).hashCode()));
    }

    public void verifyIdCard(boolean show, VerifyIdCardListener listener) {
        listener.callback(0, "ok", true);
    }

    public void enterGame(Activity activity, LdGameInfo info, EntryCallback callback) {
        callback.callback(0, "ok");
    }

    public void showChargeView(Activity activity, LdPayInfo info, PayCallback callback) {
        BGLog.d("charge view: " + info.orderId + " " + info.amount);
        if (payResultForTest) {
            callback.paySuccess(BGSDCardHelper.getDeviceId(), info.orderId, "" + System.currentTimeMillis());
        } else {
            callback.payFail("unpaid");
        }
    }

    public void showExitView(Activity activity, final ExitCallBack callBack) {
        new AlertDialog.Builder(activity).setMessage("exit?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFinish(0, "exit");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFinish(1, "cancel");
                    }
                }).show();
    }

    public void showFloatView(Activity activity) {
        floatShowing = true;
    }

    public void hideFlowView(Activity activity) {
        floatShowing = false;
    }

    public void DoRelease(Activity activity) {
        releaseCount++;
    }
}
