/*
 * Adapts the game-facing ITXApi calls (init, login, pay, data upload, exit, lifecycle) to the
 * BGSDK, converting entities field by field in each direction. When sdkType is non-null, channel
 * reporting is also wired in. Game events and pay callbacks ask ITXUtils.requestChReportSwitch
 * whether to report, and the answer comes back through onReportResult, which runs the matching
 * chReport method. WebSocket messages can trigger the same chReport methods directly, without the
 * switch. The shared reportMap and several BGSPHelper keys (first-login day, retention flags,
 * trade number to order id) carry state between these paths.
 */
package com.prisara.union.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.bg.sdk.BGSDK;
import com.bg.sdk.check.BGCheckManager;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.BGUtil;
import com.bg.sdk.common.helper.BGDeviceHelper;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.helper.BGPermissionsHelper;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.common.helper.HttpsSSLHelper;
import com.bg.sdk.common.websocket.BGMessage;
import com.bg.sdk.common.websocket.BGWebSocketManager;
import com.bg.sdk.common.websocket.source.WebSocket;
import com.bg.sdk.init.BGInitListener;
import com.bg.sdk.login.BGExitGameListener;
import com.bg.sdk.login.BGLoginInfo;
import com.bg.sdk.login.BGLoginListener;
import com.bg.sdk.login.BGLoginOutListener;
import com.bg.sdk.pay.BGOrderInfo;
import com.bg.sdk.pay.BGOrderManager;
import com.bg.sdk.report.BGDataEntity;
import com.bg.sdk.report.BGReportAction;
import com.google.gson.Gson;
import com.prisara.ad.common.ITXAdStandbyManager;
import com.prisara.union.entity.ITXDataEntity;
import com.prisara.union.entity.ITXLoginEntity;
import com.prisara.union.entity.ITXOrderEntity;
import com.prisara.union.listener.ITXExitGameListener;
import com.prisara.union.listener.ITXInitListener;
import com.prisara.union.listener.ITXLoginListener;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ITXDefaultChannel extends ITXApi {

    /**
     * Channel identifier, never assigned in this class. While it stays null, the channel
     * reporting, socket listener, pay listener and retention tracking are all skipped.
     */
    protected String sdkType;
    /**
     * BGSPHelper key holding the first successful login day as yyyy-MM-dd, read by reportStay.
     */
    private static final String SP_FIRST_LOGIN_TIME = "first_login_time";
    /**
     * One map reused by every chReport method. Each call overwrites the "msg" entry, so it holds
     * only the latest reported object.
     */
    private Map<String, Object> reportMap = new HashMap<>();

    public ITXDefaultChannel() {
        channelInfo = "默认渠道";
    }

    /**
     * 类似于application的初始化
     *
     * @param app
     */
    @Override
    public void appInit(Application app) {
        // The SSL handshake helper runs right after the BGSDK app init, once per Application
        // start.
        BGSDK.appInit(app);
        HttpsSSLHelper.handleSSLHandshake();
    }

    /**
     * 主Activity的初始化
     *
     * @param activity
     * @param orientation
     * @param listener
     */
    @Override
    public void mainInit(Activity activity, int orientation, final ITXInitListener listener) {
        BGDeviceHelper.setDefaultDisplay(activity);
        // Tags outgoing requests with channelInfo, which is the default channel's label unless a
        // subclass changes it.
        BGParamsHelper.addExtendParams("ch_sdk_version", channelInfo);
        // Registered before BGSDK.mainInit so that permission results arriving during init are
        // already forwarded.
        initPermissionListener();

        BGSDK.mainInit(activity, new BGInitListener() {
            @Override
            public void initFinish(Object object) {

                //is_tx_login为1时切换为默认渠道登录
                ITXLog.e("is_tx_login:" + BGSession.getInitModel().getIs_tx_login() + " -- 为1时切登录");
                // When the server init model says is_tx_login is 1, the channel manager gets a
                // fresh default channel. This instance still finishes chInit and notifies the
                // caller.
                if (BGSession.getInitModel().getIs_tx_login() == 1) {
                    ITXChannelManager.getInstance().setChannel(new ITXDefaultChannel());
                }

                ITXLog.e("SDK初始化成功---当前线程："+Thread.currentThread().getName()+"--:" + Thread.currentThread().getId());
                chInit();

                // The caller hears of init only after chInit has run, so the channel reporting
                // hooks exist before the game continues.
                listener.onInitFinish(object);
            }
        }, new BGLoginOutListener() {
            @Override
            public void loginOutSuccess(Object o) {
                // Logout results pass straight through to whatever listener ITXSession currently
                // holds.
                ITXSession.getLoginOutListener().loginOutSuccess(o);
            }

            @Override
            public void loginOutFail(String s) {
                ITXSession.getLoginOutListener().loginOutFail(s);
            }
        });

        // The report listener and socket listener are installed only for a channel with sdkType
        // set, matching the guard in chInit.
        if (sdkType != null) {
            ITXUtils.setChReportListener(this);
            initSocketListener();
        }
    }

    private void initPermissionListener() {
        BGPermissionsHelper.getInstance().setExtraListener(new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String action) {
                try {
                    // Callbacks without a "permission" entry are ignored, so other extra-listener
                    // events do not reach the permission hook.
                    if (map.get("permission") == null) {
                        return;
                    }
                    String[] permissions = (String[]) map.get("permission");
                    Gson gson = new Gson();
                    // A Gson round trip turns whatever array or list type is stored under
                    // grantResults into an int[].
                    int[] grantResults = gson.fromJson(gson.toJson(map.get("grantResults")), int[].class);
                    // Goes to the protected three-argument hook, not the lifecycle override with a
                    // request code. Subclasses override that hook to react.
                    onRequestPermissionsResult(ITXSession.getCurrentActivity(), permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void chInit() {
        if (sdkType != null) {
            // Logs the "init" step for this sdkType before any activation request is made.
            R("init");

            //baidu_ocpc渠道不在此处请求激活上报
            if (!"baidu_ocpc".equals(sdkType)) {
                ITXUtils.requestChReportSwitch("active", null);
            }

            //设置支付回调
            BGSDK.setPayListener(new BGOrderManager.BGPayListener() {
                @Override
                public void onPaySuccess(Object o) {
                    // The success payload is taken to be the order id String. Any other type
                    // throws a ClassCastException.
                    String orderId = (String) o;
                    BGOrderInfo info = BGOrderManager.getInstance().getOrderInfoFromLocal(orderId);
                    if (info == null) {
                        ITXLog.d("did not find info, return.");
                        return;
                    }
                    // Stores the order id under the trade number, so dealOrderInfo can later
                    // attach it as ch_orderId when the pay report is sent.
                    BGSPHelper.saveCustom(info.getTradeNo(), orderId);
                    ITXUtils.requestChReportSwitch("pay", info);
                }

                @Override
                public void onPayFail(Object o) {
                }
            });

            //渠道调试接口
            quickDebug();
        }
    }

    /**
     * 登陆
     *
     * @param listener
     */
    @Override
    public void login(final ITXLoginListener listener) {
        BGSDK.login(new BGLoginListener() {

            @Override
            public void loginSuccess(BGLoginInfo loginInfo) {
                ITXLoginEntity info = new ITXLoginEntity();
                info.setUserId(loginInfo.getUserId());
                info.setAuthorizeCode(loginInfo.getAuthorizeCode());
                info.setExt(loginInfo.getExt());
                info.setFirstLogin(loginInfo.isFirstLogin());
                info.setAge(loginInfo.getAge());
                info.setPackageId(loginInfo.getPackageId());
                info.setAdPositionId(loginInfo.getAdPositionId());

                // 首次登陆上报注册事件
                if(info.isFirstLogin()){
                    ITXUtils.requestChReportSwitch("reg",info);
                }
                chReportLogin(info);
                // The session entity is set before the game listener runs, so code inside
                // loginSuccess can already read it.
                ITXSession.setLoginEntity(info);
                listener.loginSuccess(info);

                //计算次留、七留事件
                if(sdkType != null){
                    // Retention is evaluated on every successful login, but reportStay requests
                    // each retention event at most once per flag.
                    reportStay();
                }

                // The ad standby manager starts after each successful login, including repeat
                // logins.
                ITXAdStandbyManager.getInstance().start();
            }

            @Override
            public void loginFail(String s) {
                listener.loginFail(s);
            }
        });
    }

    /**
     * 支付
     *
     * @param orderInfo 支付内容
     */
    @Override
    public void pay(ITXOrderEntity orderInfo) {
        // Builds a fresh BGSDK order by copying each field from the game's order. The payment
        // result arrives later through the pay listener set in chInit, not from this call.
        BGOrderInfo info = BGOrderInfo.create();
        info.setProductName(orderInfo.getProductName());
        info.setMoney(orderInfo.getMoney());
        info.setCurrency(orderInfo.getCurrency());
        info.setRoleLevel(orderInfo.getRoleLevel());
        info.setRoleName(orderInfo.getRoleName());
        info.setServerId(orderInfo.getServerId());
        info.setTradeNo(orderInfo.getTradeNo());
        info.setProductValue(orderInfo.getProductValue());
        info.setRoleId(orderInfo.getRoleId());
        info.setServerName(orderInfo.getServerName());
        info.setCustom(orderInfo.getCustom());
        info.setPayFrom(orderInfo.getPayFrom());
        info.setOriginServerName(orderInfo.getOriginServerName());
        info.setOriginSrverId(orderInfo.getOriginSrverId());
        info.setRoleUniqueId(orderInfo.getRoleUniqueId());
        info.setServerUniqueId(orderInfo.getServerUniqueId());
        info.setServerZoneId(orderInfo.getServerZoneId());
        info.setProductId(orderInfo.getProductId());

        BGSDK.pay(info);
    }

    /**
     * 切换角色
     */
    @Override
    public void switchRole() {
        // A switch-role request does nothing if the game never registered a listener.
        if (ITXSession.getSwitchRoleListener() == null) {
            return;
        }
        ITXSession.getSwitchRoleListener().OnSwitchRole();
    }

    /**
     * 退出登陆
     */
    @Override
    public void loginOut() {
        BGSDK.loginOut();
        // Tears down the optional extension float window after the BGSDK logout, mirroring its
        // creation on dataType 3 in reportData.
        ITXExtendSDKDestroy();
    }

    /**
     * 退出游戏
     *
     * @param listener
     */
    @Override
    public void exit(final ITXExitGameListener listener) {
        BGSDK.exit(new BGExitGameListener() {
            @Override
            public void exit(Object object) {
                listener.onExitFinish(object);
            }
        });
    }

    /**
     * 上报数据
     *
     * @param dataEntity 数据内容
     */
    @Override
    public void reportData(ITXDataEntity dataEntity) {
        try {
            BGDataEntity entity = BGDataEntity.create();
            entity.setDataType(dataEntity.getDataType());
            entity.setExt(dataEntity.getExt());
            entity.setRoleId(dataEntity.getRoleId());
            entity.setRoleLevel(dataEntity.getRoleLevel());
            entity.setServerId(dataEntity.getServerId());
            entity.setServerName(dataEntity.getServerName());
            entity.setRoleName(dataEntity.getRoleName());
            entity.setOriginServerName(dataEntity.getOriginServerName());
            entity.setOriginSrverId(dataEntity.getOriginSrverId());
            entity.setRoleUniqueId(dataEntity.getRoleUniqueId());
            entity.setServerUniqueId(dataEntity.getServerUniqueId());
            entity.setServerZoneId(dataEntity.getServerZoneId());

            BGSDK.dataUpload(entity);

            // dataType 3 creates the extension float window. The upload above has already run for
            // every type.
            if (dataEntity.getDataType() == 3) {
                // 初始化扩展SDK悬浮窗
                ITXExtendSDKInit();
            }

            //上报创角、升级事件
            if(sdkType != null){
                // dataType 1 requests the role-create switch and dataType 2 the level-up switch.
                // Other types produce no channel request.
                if (dataEntity.getDataType() == 1) {
                    ITXUtils.requestChReportSwitch("role_create",dataEntity);
                }
                if (dataEntity.getDataType() == 2) {
                    ITXUtils.requestChReportSwitch("role_level",dataEntity);
                }
            }

        } catch (Exception e) {
            // Any failure, including one from the upload, is logged and swallowed, so reportData
            // never throws to the game.
            ITXLog.e("上报数据异常：" + e.toString());
        }
    }

    /**
     * 渠道SDK激活上报
     */
    @Override
    public void chReportActive() {
        ITXLog.e("channel report: active");
        // Activation carries no payload map, unlike the other reports.
        BGCheckManager.getInstance().confiure("激活","report_active",null,"200");
    }

    /**
     * 渠道SDK注册上报
     * @param info
     */
    @Override
    public void chReportReg(ITXLoginEntity info) {
        ITXLog.e("channel report: register");
        reportMap.put("msg",info);
        BGCheckManager.getInstance().confiure("注册","report_register",reportMap,"200");
    }

    /**
     * 渠道SDK登陆上报
     * @param info
     */
    @Override
    public void chReportLogin(ITXLoginEntity info) {
        ITXLog.e("channel report: login");
        reportMap.put("msg",info);
        BGCheckManager.getInstance().confiure("登陆","report_login",reportMap,"200");
    }

    /**
     * 渠道SDK支付上报
     * @param info
     */
    @Override
    public void chReportPay(BGOrderInfo info) {
        ITXLog.e("channel report: pay");
        // Marks the pay report as actually sent. onReportResult sets the same flag to "0" before
        // deciding, so it ends as "1" only when this method runs.
        BGReportAction.addExtraParams("ch_report_pay", "1");
        reportMap.put("msg",info);
        BGCheckManager.getInstance().confiure("支付回调","report_pay",reportMap,"200");
    }

    /**
     * 渠道SDK创角上报
     * @param dataEntity
     */
    @Override
    public void chReportRoleCreate(ITXDataEntity dataEntity) {
        ITXLog.e("channel report: role create");
        reportMap.put("msg",dataEntity);
        BGCheckManager.getInstance().confiure("创角","report_role_create",reportMap,"200");
    }

    /**
     * 渠道SDK升级上报
     * @param dataEntity
     */
    @Override
    public void chReportRoleLevelUp(ITXDataEntity dataEntity) {
        ITXLog.e("channel report: role level up");
        reportMap.put("msg",dataEntity);
        BGCheckManager.getInstance().confiure("升级","report_role_update",reportMap,"200");
    }

    /**
     * 上报次留
     */
    @Override
    public void secondaryStay() {
        // Only logs in this class. A subclass overrides it to send next-day retention.
        ITXLog.e("channel report: secondary stay");
    }

    /**
     * 上报七留
     */
    @Override
    public void sevenStay() {
        // Only logs in this class. A subclass overrides it to send seventh-day retention.
        ITXLog.e("channel report: seven stay");
    }

    /**
     * 用于统计SDK每个步骤
     * @param message
     */
    protected void R(String message) {
        // Every step log is tagged with sdkType, so the same message string is counted per
        // channel.
        BGReportAction.reportChLog(sdkType, message);
    }

    /**
     * 计算留存
     */
    private void reportStay(){
        try {
            // Both stored and current values are whole days in yyyy-MM-dd, so parsing them yields
            // local midnights and time of day plays no part.
            String first_login_time = BGSPHelper.loadCustom(SP_FIRST_LOGIN_TIME);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String today = formatter.format(new Date());
            // The first login only records today and reports nothing, so a retention event can
            // first fire on a later login.
            if (TextUtils.isEmpty(first_login_time)) {
                //首次登陆
                BGSPHelper.saveCustom(SP_FIRST_LOGIN_TIME, today);
                return;
            }
            Date firstDate = formatter.parse(first_login_time);
            Date nowDate = formatter.parse(today);
            // Rounded, since a span over a clock change is an hour off whole days.
            long days = Math.round((nowDate.getTime() - firstDate.getTime()) / (1000.0 * 60 * 60 * 24)) + 1;

            // Only exactly day 2 and day 7 count. A user who skips those days never triggers
            // either event.
            if (days == 2||days == 7) {
                String keepType = "";
                if (days == 2) {
                    keepType = "retain2";
                }else{
                    keepType = "retain7";
                }

                //如果该留存事件已经上报过
                if("1".equals(BGSPHelper.loadCustom(keepType))){
                    return;
                }

                ITXUtils.requestChReportSwitch(keepType,null);
            }
        }catch (ParseException p){
            p.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BGSDK.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        BGSDK.onPause();
    }

    @Override
    public void onDestroy() {
        // BGSDK is torn down before the parent's destroy, the reverse of resume and pause, where
        // the parent runs first.
        BGSDK.onDestory();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        BGSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        BGSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 分享
     */
    @Override
    public void share() {
        BGSDK.share();
    }

    /**
     * 邀请
     */
    @Override
    public void invite() {
        BGSDK.invite();
    }

    /**
     * 显示用户中心
     */
    @Override
    public void showUserCenter() {
        BGSDK.showUserCenter();
    }

    /**
     * Receives results forwarded from the BGPermissionsHelper extra listener. This class only logs
     * them.
     */
    protected void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        ITXLog.e("channel report: onRequestPermissionsResult");
    }

    /**
     * 渠道上报开关请求结果回调，result为true时执行对应的渠道上报
     *
     * @param event
     * @param result
     * @param map
     */
    @Override
    public void onReportResult(final String event, boolean result, Map<String, Object> map) {
        ITXLog.e("state: " + event + ", is reporting ? " + result);

        // In every branch the step log or retention flag is written even when result is false.
        // Only the channel report itself depends on the switch.
        if("active".equals(event)){
            if(result){
                chReportActive();
            }
            R("active");
            return;
        }

        if ("reg".equals(event)) {
            if (result) {
                chReportReg((ITXLoginEntity) map.get("data"));
            }
            R("reg");
            return;
        }

        if ("role_create".equals(event)) {
            if (result) {
                chReportRoleCreate((ITXDataEntity) map.get("data"));
            }
            R("role_create");
            return;
        }

        if ("role_level".equals(event)) {
            if (result) {
                chReportRoleLevelUp((ITXDataEntity) map.get("data"));
            }
            R("role_upgrade");
            return;
        }

        if ("pay".equals(event)) {
            // Resets the pay-report flag to "0". If result is true, chReportPay then sets it to
            // "1", so the logged flag shows whether a report went out.
            BGReportAction.addExtraParams("ch_report_pay", "0");
            BGOrderInfo info = (BGOrderInfo) map.get("data");
            // dealOrderInfo runs even when reporting is off, so its extra params, including
            // ch_money, are recorded either way.
            BGOrderInfo ch_data = dealOrderInfo(info);
            if (result) {
                chReportPay(ch_data);
            }
            // The logged amount is the original order's money, not any override applied by
            // dealOrderInfo.
            BGReportAction.reportChLogPay(sdkType, "" + info.getMoney());
            return;
        }

        if("retain2".equals(event)) {
            if (result) {
                secondaryStay();
                ITXLog.d("快手，上报次留事件");
            }
            // Written regardless of result, which is what stops reportStay from asking again.
            BGSPHelper.saveCustom("retain2", "1");
            return;
        }

        if("retain7".equals(event)) {
            if (result) {
                sevenStay();
                ITXLog.d("快手，上报七留事件");
            }
            BGSPHelper.saveCustom("retain7", "1");
            return;
        }

    }

    private BGOrderInfo dealOrderInfo(BGOrderInfo info) {
        // An optional JSON string whose "value" field can replace the reported amount.
        String ch_data = BGSPHelper.loadCustomOnce("ch_data");

        Gson gson = new Gson();
        // A Gson round trip yields a separate copy, so setting money on ch_info leaves the
        // caller's order unchanged.
        String json_info = gson.toJson(info);
        BGOrderInfo ch_info = gson.fromJson(json_info, BGOrderInfo.class);

        try {
            // With no channel data, the original order is returned. The finally block still
            // records the extra params.
            if(ch_data.length() == 0){
                return info;
            }

            JSONObject data = new JSONObject(ch_data);
            String value = data.optString("value");
            if (value.length() != 0) {
                // Any non-empty "value" replaces the money with optInt, which falls back to 0 if
                // the value is not a number.
                ch_info.setMoney(data.optInt("value"));
            }
        }catch (Exception e){
            e.printStackTrace();
            BGUtil.formatCrashMsgAndReport(e, "WARNNING");
            // On a parse or other failure the original order is returned, but the finally block
            // still records the extra params.
            return info;
        } finally {
            // The finally block runs on every exit path, including the early returns, so these
            // params are always attached before the method returns.
            List<String> needChangeList = new ArrayList<String>() {
                {
                    add("uc");
                    add("toutiao");
                    add("kuaishou");
                }
            };

            BGReportAction.addExtraParams("ch_data", ch_data);
            BGReportAction.addExtraParams("ch_type", sdkType);
            BGReportAction.addExtraParams("ch_report_config", gson.toJson(BGSession.getReportConfig()));
            // Looks up the order id stored under this trade number by the pay listener in chInit.
            BGReportAction.addExtraParams("ch_orderId", BGSPHelper.loadCustom(ch_info.getTradeNo()));

            if (needChangeList.contains(sdkType)) {
                // For the listed sdkTypes the amount is divided by 100 and labelled 元: 600 becomes
                // 6. Other channels keep the raw value labelled 分.
                BGReportAction.addExtraParams("ch_money", "" + (ch_info.getMoney() / 100));
                BGReportAction.addExtraParams("ch_money_unit", "元");
            } else {
                BGReportAction.addExtraParams("ch_money", "" + (ch_info.getMoney()));
                BGReportAction.addExtraParams("ch_money_unit", "分");
            }
        }

        return ch_info;
    }

    /**
     * 监听WebSocket下发的渠道上报消息，并执行对应的渠道上报
     */
    private void initSocketListener() {
        BGWebSocketManager.getInstance().setSocketlistener(new BGWebSocketManager.SocketListener() {
            @Override
            public void onTextMessage(WebSocket webSocket, String text) {
                BGMessage message = new Gson().fromJson(text, BGMessage.class);
                // Only messages with code 200 are acted on. Other codes, unknown actions and
                // unparseable payloads that yield null are ignored.
                if (message != null && message.getCode() == 200) {
                    String action = message.getAction();
                    Map<String, Object> info = message.getInfo();
                    if ("ch_active".equals(action)) {
                        //激活上报
                        chReportActive();
                        R("active");
                        return;
                    }
                    if ("ch_reg".equals(action)) {
                        //注册上报
                        ITXLoginEntity entityReg = new Gson().fromJson(info.get("loginInfo").toString(), ITXLoginEntity.class);
                        chReportReg(entityReg);
                        R("reg");
                        return;
                    }
                    if ("ch_role".equals(action)) {
                        //创角、升级上报
                        ITXDataEntity entityData = new Gson().fromJson(info.get("roleInfo").toString(), ITXDataEntity.class);
                        // Uses the same dataType rule as reportData: 1 is role creation, 2 is
                        // level-up, and others are dropped.
                        if (entityData.getDataType() == 1) {
                            chReportRoleCreate(entityData);
                            R("role_create");
                        }
                        if (entityData.getDataType() == 2) {
                            chReportRoleLevelUp(entityData);
                            R("role_upgrade");
                        }
                        return;
                    }
                    if ("ch_pay".equals(action)) {
                        //支付回调上报
                        BGOrderInfo entity = new Gson().fromJson(info.get("orderinfo").toString(), BGOrderInfo.class);
                        // Goes through dealOrderInfo, so a pending ch_data override and the
                        // money-unit params apply here as well.
                        chReportPay(dealOrderInfo(entity));
                        BGReportAction.reportChLogPay(sdkType, "" + entity.getMoney());
                        return;
                    }
                }
            }
        });
    }

    private void ITXExtendSDKInit() {
        try {
            // Looked up by name at runtime, so the extension module can be absent. Any failure,
            // including a missing class or method, is only logged.
            Class<?> c = Class.forName(
                    "com.prisara.extend.ITXUnionExtendSDK");
            Method m = c.getDeclaredMethod("initFloatWindow");
            m.invoke(c);
            ITXLog.e("itx extend sdk init suc.");
        } catch (Exception e) {
            ITXLog.e("itx extend sdk init failed.");
        }
    }

    private void ITXExtendSDKDestroy() {
        try {
            Class<?> c = Class.forName(
                    "com.prisara.extend.ITXUnionExtendSDK");
            // Same reflective lookup as ITXExtendSDKInit, here calling the destroy method.
            // Failures are only logged.
            Method m = c.getDeclaredMethod("destroyFloatWindow");
            m.invoke(c);
            ITXLog.e("itx extend sdk destroy suc.");
        } catch (Exception e) {
            ITXLog.e("itx extend sdk destroy failed.");
        }
    }
    /**
     * Empty here. chInit calls it last for channels with sdkType set.
     */
    @Override
    public void quickDebug() {
    }

    /**
     * Empty here, so the given listener is never called by this class.
     */
    @Override
    public void reviewApp(BGSDKListener listener) {
    }
}
