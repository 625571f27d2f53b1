/*
 * Opens the system share chooser from the main activity, with the app's label as the subject and
 * the label followed by the init model's share URL as the text.
 */
package com.bg.sdk.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.bg.sdk.common.BGSession;

/**
 * 系统分享：应用名与分享链接
 */
public class BGShareHelper {

    /**
     * Needs a main activity in BGSession.
     */
    public static void share() {
        Activity activity = BGSession.getMainActivity();
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + " " + BGSession.getInitModel().getShare_url());
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
