/*
 * Holds channel layer state in static fields: the main activity, the logout and switch-role
 * listeners, and the current login entity. Nothing is set by default, so each getter returns null
 * until its setter runs. ITXUtils.entityExchange is what stores the login entity. Values last for
 * the whole process and are shared by every caller.
 */
package com.prisara.union.common;

import android.app.Activity;

import com.bg.sdk.login.BGLoginOutListener;
import com.prisara.union.entity.ITXLoginEntity;
import com.prisara.union.listener.ITXSwitchRoleListener;

/**
 * 渠道层全局状态，由游戏设置
 */
public class ITXSession {
    private static Activity mainActivity;
    private static BGLoginOutListener loginOutListener;
    private static ITXSwitchRoleListener switchRoleListener;
    private static ITXLoginEntity loginEntity;

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    /**
     * Returns the same activity as getMainActivity; no separate current activity is tracked.
     */
    public static Activity getCurrentActivity() {
        return mainActivity;
    }

    public static BGLoginOutListener getLoginOutListener() {
        return loginOutListener;
    }

    public static void setLoginOutListener(BGLoginOutListener listener) {
        loginOutListener = listener;
    }

    public static ITXSwitchRoleListener getSwitchRoleListener() {
        return switchRoleListener;
    }

    public static void setSwitchRoleListener(ITXSwitchRoleListener listener) {
        switchRoleListener = listener;
    }

    public static ITXLoginEntity getLoginEntity() {
        return loginEntity;
    }

    public static void setLoginEntity(ITXLoginEntity entity) {
        loginEntity = entity;
    }
}
