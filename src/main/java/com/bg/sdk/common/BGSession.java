/*
 * Holds the SDK's process-wide state in static fields: the application context, the main activity,
 * device identifiers, init and login results, report settings, location, and a lazily created
 * main-thread Handler. Helpers such as BGHttp, BGParamsHelper and BGLocationHelper read it
 * directly, so setApplicationContext and setMainActivity must run before those helpers are used.
 * Getters return the stored objects themselves, so callers share and can change the same maps.
 */
package com.bg.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bg.sdk.init.BGInitModel;
import com.bg.sdk.login.BGLoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK运行期间的全局状态
 */
public class BGSession {
    private static Context applicationContext;
    private static Activity mainActivity;
    /**
     * Starts as an empty string, so device params send "" until a Google ad id is set.
     */
    private static String gaid = "";
    private static boolean isDealPermission;
    private static Map<String, Object> oaidInfo;
    private static Handler mainHandler;
    private static final Map<String, Object> domainCfg = new HashMap<>();
    private static boolean isInsideGame;
    private static String insideGameadPositionId = "";
    private static String insidePackageId = "";
    /**
     * Non-null by default, so getInitModel works before init stores a result; login info, location
     * and the oaid map start as null.
     */
    private static BGInitModel initModel = new BGInitModel();
    private static BGLoginInfo loginInfo;
    private static int activityState;
    /**
     * Starts empty, but setReportConfig accepts any map, including null.
     */
    private static Map<String, Object> reportConfig = new HashMap<>();
    private static Map<String, Object> location;
    private static String sdkType;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        // Stores the context's application context, so passing an Activity doesn't keep that
        // activity.
        applicationContext = context.getApplicationContext();
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public static String getGaid() {
        return gaid;
    }

    public static void setGaid(String id) {
        gaid = id;
    }

    public static boolean isDealPermission() {
        return isDealPermission;
    }

    public static void setIsDealPermission(boolean deal) {
        isDealPermission = deal;
    }

    public static Map<String, Object> getOaidInfo() {
        return oaidInfo;
    }

    public static void setOaidInfo(Map<String, Object> info) {
        oaidInfo = info;
    }

    /**
     * Created on first use and bound to the main looper, so anything posted through it runs on the
     * UI thread; it is synchronized so that concurrent first calls create only one handler.
     */
    public static synchronized Handler getMainHandler() {
        if (null == mainHandler) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Final and returned as is, so callers fill and read this one map in place.
     */
    public static Map<String, Object> getDomainCfg() {
        return domainCfg;
    }

    public static boolean isIsInsideGame() {
        return isInsideGame;
    }

    public static String getInsideGameadPositionId() {
        return insideGameadPositionId;
    }

    public static String getInsidePackageId() {
        return insidePackageId;
    }

    public static BGInitModel getInitModel() {
        return initModel;
    }

    public static void setInitModel(BGInitModel model) {
        initModel = model;
    }

    public static BGLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(BGLoginInfo info) {
        loginInfo = info;
    }

    public static int getActivityState() {
        return activityState;
    }

    public static void setActivityState(int state) {
        activityState = state;
    }

    public static Map<String, Object> getReportConfig() {
        return reportConfig;
    }

    public static void setReportConfig(Map<String, Object> config) {
        reportConfig = config;
    }

    public static Map<String, Object> getLocation() {
        return location;
    }

    public static void setLocation(Map<String, Object> loc) {
        location = loc;
    }

    public static String getSdkType() {
        return sdkType;
    }

    public static void setSdkType(String type) {
        sdkType = type;
    }
}
