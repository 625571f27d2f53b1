/*
 * Exposes the SDK's static entry points, each of which forwards to a manager singleton or to
 * BGSession. appInit must run first, from the Application, because it stores the application
 * context that later steps such as the channel parameter read and the ad ID lookup use. mainInit
 * then records the main Activity, which exit and showFloatWin read back from BGSession.
 * Initialization finishes in two stages: the sdkInit callback starts a config report, and the
 * game's initListener is told only when that report's listener fires. Lifecycle and result
 * callbacks from the host Activity are routed here into session state, the float window, the user
 * center and the web page photo handoff.
 */
package com.bg.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGCrashHandler;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.BGTipsManager;
import com.bg.sdk.common.helper.BGFileHelper;
import com.bg.sdk.common.helper.BGGoogleHelper;
import com.bg.sdk.common.helper.BGImageResultHelper;
import com.bg.sdk.common.helper.BGShareHelper;
import com.bg.sdk.common.web.BGJsInterface;
import com.bg.sdk.cp.BGCpManager;
import com.bg.sdk.floatwin.BGFloatWinManager;
import com.bg.sdk.init.BGInitListener;
import com.bg.sdk.init.BGInitManager;
import com.bg.sdk.login.BGExitGameListener;
import com.bg.sdk.login.BGLoginAdapter;
import com.bg.sdk.login.BGLoginListener;
import com.bg.sdk.login.BGLoginOutListener;
import com.bg.sdk.pay.BGOrderInfo;
import com.bg.sdk.pay.BGOrderManager;
import com.bg.sdk.pay.BGPayManager;
import com.bg.sdk.report.BGDataEntity;
import com.bg.sdk.report.BGReportManager;
import com.bg.sdk.usercenter.BGUserCenterManager;
import com.bigun.http.ThreadPoolManager;

import java.util.Map;

/**
 * 对外唯一API接口
 */
public class BGSDK {

    /**
     * 是否关闭资源中loading效果
     */
    public static boolean disableLoading;

    /**
     * 需要在App继承类中初始化
     * @param context
     */
    public static void appInit(Application context) {
        // Stored first because BGCHParams.init below reads the application context back from
        // BGSession to find the APK path; the ad ID task started in mainInit reads it the same
        // way.
        BGSession.setApplicationContext(context);
        BGInitManager.getInstance().loadDomainCfg();
        //读取META_INF参数，利于build多渠道的参数配置
        BGCHParams.init();
        //监听运行中的异常
        BGCrashHandler.getInstance().init(context);


    }

    /**
     * 以下方法都需要在主Activity中进行初始化调用
     */

    /**
     * 主Activity onCreate中调用
     * @param activity
     * @param initListener
     * @param loginOutListener
     */
    public static void mainInit(final Activity activity, final BGInitListener initListener, BGLoginOutListener loginOutListener) {
        // Kept in BGSession so that exit and showFloatWin, which take no Activity, can fetch it
        // later; both depend on mainInit having run.
        BGSession.setMainActivity(activity);
        BGLoginAdapter.setLoginOutListener(loginOutListener);
        /**
         * 获取Google广告ID，在子线程中调用
         */
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on a pool thread in parallel with sdkInit below, which does not
                // wait for it; if it throws, the error is only printed and setGaid is never
                // called.
                try {
                    String gaid = BGGoogleHelper.getGoogleAdId(BGSession.getApplicationContext());
                    BGSession.setGaid(gaid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //sdk初始化
        BGInitManager.getInstance().sdkInit(new BGInitListener() {
            @Override
            public void initFinish(final Object params) {

                /**
                 * 初始化成功以后，最优先调用参数请求数据，然后告知游戏初始化成功
                 */
                BGReportManager.getInstance().reportConfig(new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> result, String msg) {
                        // The game hears of init only from inside the reportConfig callback, so
                        // initFinish waits for that report to answer; result and msg are ignored
                        // and sdkInit's params are passed through unchanged.
                        initListener.initFinish(params);
                    }
                });


            }
        });


    }

    /**
     * 登录接口
     * @param listener
     */
    public static void login(BGLoginListener listener) {
        BGLoginAdapter.login(listener);
    }

    /**
     * 支付
     */
    public static void pay(BGOrderInfo params) {
        BGPayManager.getInstance().pay(params);
    }

    /**
     * 玩家登出游戏
     */
    public static void loginOut() {
        BGLoginAdapter.gameLoginOut();
    }

    /**
     * 退出游戏
     */
    public static void exit(BGExitGameListener listener) {
        // Uses the Activity saved by mainInit, not one supplied by the caller.
        BGTipsManager.getInstance().exitGame(BGSession.getMainActivity(), listener);
    }

    //region 游戏数据上报
    //游戏数据上报、点击按钮上报等

    /**
     * 显示浮窗
     */
    public static void showFloatWin() {
        BGFloatWinManager.getInstance().createFloatWin(BGSession.getMainActivity());
    }

    /**
     * 隐藏浮窗
     */
    public static void hideFloatWin() {
        BGFloatWinManager.getInstance().hideFloatWin();
    }

    /**
     * 打开用户中心
     */
    public static void showUserCenter() {
        BGUserCenterManager.getInstance().show();
    }

    public static void dataUpload(BGDataEntity entity) {
        BGReportManager.getInstance().reportData(entity);
    }

    public static void invite() {

    }
    //endregion


    //region 生命周期
    public static void onResume() {
        // Activity state is 1 while resumed and 0 after pause; the host must forward both
        // callbacks for BGSession to track whether the game is in front.
        BGSession.setActivityState(1);
    }

    public static void onPause() {
        BGSession.setActivityState(0);
    }

    public static void onDestory() {
        // The float window is hidden before the user center's own onDestory runs.
        BGFloatWinManager.getInstance().hideFloatWin();
        BGUserCenterManager.getInstance().onDestory();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result goes to the image helper first, whatever its request code; the checks below
        // then act only on the photo and mini-game codes.
        BGImageResultHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        // For the photo request, a null Intent sends nothing to the web page. Below API 19 an
        // empty path is sent. If path resolution throws, nothing is sent.
        if (requestCode == BGJsInterface.REQUEST_CODE_PHOTO) {
            if (data != null) {
                // On API 19 and above, the result's data URI is resolved to a file path through
                // BGFileHelper, and that path is passed to the web page.
                if (Build.VERSION.SDK_INT >= 19) {  //判断是否是4.4以上
                    Uri uri = data.getData();
                    try {
                        String path = BGFileHelper.getPath(activity, uri);
                        BGJsInterface.givePhotoTOH5(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    BGJsInterface.givePhotoTOH5("");
                }
            }
         }

        if (requestCode == BGFloatWinManager.CODE_START_MINI_GAME) {
            // A missing Intent or a missing "time" extra both give 0, so the config update runs
            // for every mini-game result; for example, an Intent carrying time=1500 passes 1500.
            long recordTime = 0;
            if (data != null)
                recordTime = data.getLongExtra("time", 0);
            BGFloatWinManager.getInstance().updateMiniGameConfig(recordTime);
        }
    }

    /**
     * Android M 动态权限
     * @param activity
     */
    @Deprecated
    public static void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        BGInitManager.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
    }

    //endregion


    //region 其他接口
    public static void resetSDK() {
        BGInitManager.getInstance().resetSDK();
    }

    public static void setPayListener(BGOrderManager.BGPayListener listener) {
        BGOrderManager.getInstance().setPayListener(listener);
    }

    public static void share() {
        BGShareHelper.share();
    }
    //endregion

    //region 任务

    /**
     * 获取任务列表
     * @param callback
     */
    public static void getTaskInfo(BGDataEntity params, BGSDKListener callback) {
        // Task list, completion and withdrawal all hand the caller's entity and callback unchanged
        // to BGCpManager, and results come back only through that callback.
        BGCpManager.getInstance().getTaskInfo(params, callback);
    }

    /**
     * 完成任务
     * @param params
     * @param callback
     */
    public static void completeTask(BGDataEntity params, BGSDKListener callback) {
        BGCpManager.getInstance().completeTask(params, callback);
    }

    /**
     * 提现
     * @param params
     * @param callback
     */
    public static void withdrawTask(BGDataEntity params, BGSDKListener callback) {
        BGCpManager.getInstance().withdrawTask(params, callback);
    }
    //endregion 任务

}
