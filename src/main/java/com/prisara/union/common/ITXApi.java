/*
 * Base contract for a channel adapter. Most operations, such as init, login, pay, exit, reporting
 * and the lifecycle hooks, have empty defaults, so a subclass overrides only what its SDK needs.
 * showUserCenter, reviewApp, invite and share are abstract and must be given by every concrete
 * channel. The class also implements the lifecycle, channel-report and OS listener interfaces, so
 * one channel object can receive game calls, Activity events and report events.
 */
package com.prisara.union.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.pay.BGOrderInfo;
import com.prisara.union.entity.ITXDataEntity;
import com.prisara.union.entity.ITXLoginEntity;
import com.prisara.union.entity.ITXOrderEntity;
import com.prisara.union.listener.ITXChReportListener;
import com.prisara.union.listener.ITXExitGameListener;
import com.prisara.union.listener.ITXInitListener;
import com.prisara.union.listener.ITXLifecycleListener;
import com.prisara.union.listener.ITXLoginListener;
import com.prisara.union.listener.ITXOSListener;

/**
 * Every listener method from the three interfaces gets a body here, mostly empty, so a subclass
 * compiles without overriding any of them.
 */
public abstract class ITXApi implements ITXLifecycleListener, ITXChReportListener, ITXOSListener {

    /**
     * Application 初始化
     */
    public void appInit(Application application) {}

    /**
     * 渠道自己的初始化程序，这里可以自定义自己的初始化方式
     *
     * @param orientation    横竖屏
     * @param initListener   初始化监听器
     * @param gameActivity   游戏主Activity
     */
    public void mainInit(Activity gameActivity, int orientation, ITXInitListener initListener) {

    }

    /**
     * 登陆接口
     *
     * @param mLoginListener 登陆监听器
     */
    public void login(ITXLoginListener mLoginListener) {

    }

    /**
     * 显示用户中心
     */
    abstract public void showUserCenter();

    /**
     * 切换角色
     */
    public void switchRole() {

    }

    /**
     * 退出游戏
     *
     * @param exitGameListener 退出游戏监听器
     */
    public void exit(ITXExitGameListener exitGameListener) {

    }

    /**
     * 通知渠道，上报数据（包括进入游戏、创建角色、升级等各种数据）
     * @param dataEntity 用户数据
     */
    public void reportData(ITXDataEntity dataEntity) {

    }

    /**
     * 支付
     */
    public void pay(ITXOrderEntity orderEntity) {

    }

    /**
     * 注销
     */
    public void loginOut() {

    }

    /**
     * 应用评分
     *
     * @param listener 评分返回监听
     */
    abstract public void reviewApp(BGSDKListener listener);

    /**
     * 好友邀请
     */
    abstract public void invite();

    /**
     * 分享
     */
    abstract public void share();

    /**
     * 次留
     */
    public void secondaryStay(){}

    /**
     * 7日留存
     */
    public void sevenStay(){}

    /**
     * 设置好友邀请结果监听
     *
     * @param listener 好友邀请结果监听
     */
    @Override
    public void setInviteListener(BGSDKListener listener) {

    }

    /**
     * 分享结果回调监听
     */
    @Override
    public void setShareListener(BGSDKListener listener) {

    }

    /**
     * 额外事件添加到此处
     */
    public void extraEvent(){}

    /**
     * 快速调试
     */
    public void quickDebug() {}

    /**
     * 渠道信息，内部使用
     */
    public String channelInfo = "";

    @Deprecated
    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // This two-argument variant doesn't act on its own; it passes the event to whatever
        // channel ITXChannelManager returns.
        ITXChannelManager.getInstance().Channel().onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * The chReport hooks below are empty by default; a channel overrides the ones its SDK needs to
     * hear about.
     */
    public void chReportActive() {}

    /**
    *通知 渠道 游戏调用了创建角色
    */
    public void chReportRoleCreate(ITXDataEntity entity) {}

    /**
     *通知渠道，游戏调用了升级
     */
    public void chReportRoleLevelUp(ITXDataEntity entity) {}

    /**
     * 通知渠道，调用注册接口
     */
    public void chReportReg(ITXLoginEntity entity){}

    /**
     * 通知渠道，调用登陆接口
     */
    public void chReportLogin(ITXLoginEntity entity) {}

    /**
     * 通知渠道调用支付
     */
    public void chReportPay(BGOrderInfo bgOrderInfo) {
    }


    /**
     * The Activity lifecycle callbacks do nothing by default; a subclass that overrides them can
     * still call super.
     */
    @Override public void onCreate(Bundle savedInstanceState){}
    @Override public void onStart(){}
    @Override public void onResume(){}
    @Override public void onPause(){}
    @Override public void onStop(){}
    @Override public void onRestart(){}
    @Override public void onDestroy(){}
    @Override public void onConfigurationChanged(Configuration newConfig) {}
    @Override public void onWindowFocusChanged(boolean hasFocus){}
    @Override public void onNewIntent(Intent intent){}
    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
    @Override @Deprecated public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
}
