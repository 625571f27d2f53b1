/*
 * Connects the game's channel interface to the Ld SDK (LdSdkManger). mainInit first asks the SDK
 * for user consent, then starts the SDK with keys from BGCHParams, then runs the parent init and
 * sets isInit. login shows the SDK login view, runs an ID-card check, and passes uid, timestamp
 * and sign to BGLoginManager.chLogin for server verification. The stored login listener receives
 * the result, and the uid is kept in the session for reportData. chPay creates an order through
 * BGPayAction before it opens the SDK charge view, and the lifecycle hooks show, hide or release
 * the SDK views.
 */
package com.prisara.union.channel;

import android.app.Activity;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.login.BGLoginInfo;
import com.bg.sdk.login.BGLoginListener;
import com.bg.sdk.login.BGLoginManager;
import com.bg.sdk.pay.BGOrderInfo;
import com.bg.sdk.pay.BGPayAction;
import com.prisara.union.common.ITXDefaultChannel;
import com.prisara.union.common.ITXLog;
import com.prisara.union.common.ITXSession;
import com.prisara.union.common.ITXUtils;
import com.prisara.union.entity.ITXDataEntity;
import com.prisara.union.listener.ITXExitGameListener;
import com.prisara.union.listener.ITXInitListener;
import com.prisara.union.listener.ITXLoginListener;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;
import com.ld.sdk.account.api.VerifyIdCardListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ITX3rdChannel extends ITXDefaultChannel {

    /**
     * Set on every login call and read later by the chLogin callbacks, so it must outlive the
     * asynchronous SDK calls.
     */
    ITXLoginListener mLoginListener;
    /**
     * Becomes true only after both the SDK init and the parent's mainInit have finished; login
     * checks it before it touches the SDK.
     */
    private boolean isInit = false;

    public ITX3rdChannel() {
        // Fills the public channelInfo string inherited from ITXApi.
        channelInfo = "leidian --- v2.4.9.8";
    }

    @Override
    public void mainInit(final Activity gameMainActivity, final int screenOrientation, final ITXInitListener initListener) {
        LdSdkManger.getInstance().checkUserEmpower(gameMainActivity, null, new UserEmpowerCallback() {
            @Override
            public void callback(boolean b) {
                // A true flag starts the SDK init. A false flag finishes every activity in the
                // main activity's task and ends the process, and initListener is never called on
                // that path.
                if (b) {
                    initSdk(gameMainActivity, screenOrientation, initListener);
                } else {
                    ITXSession.getMainActivity().finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Reads the game id, channel, sub-channel and app secret from BGCHParams and passes them to
     * the SDK's init.
     */
    private void initSdk(final Activity gameMainActivity, final int screenOrientation, final ITXInitListener initListener) {
        LdInfo ldInfo = new LdInfo();
        ldInfo.gameId = BGCHParams.getParams("GAME_ID");
        ldInfo.channel = BGCHParams.getParams("CHANNEL_ID");
        ldInfo.sunChannel = BGCHParams.getParams("SUN_CHANNEL_ID");
        ldInfo.appSecret = BGCHParams.getParams("APP_KEY");

        LdSdkManger.getInstance().init(gameMainActivity, ldInfo,new InitCallBack() {
            @Override
            public void onSuccess() {
                // The parent init is chained inside onSuccess with a wrapping listener, so isInit
                // is set before the caller's initListener fires.
                ITX3rdChannel.super.mainInit(gameMainActivity, screenOrientation, new ITXInitListener() {
                    @Override
                    public void onInitFinish(Object source) {
                        isInit = true;
                        initListener.onInitFinish(source);
                    }
                });
            }
            @Override
            public void onFail(String s) {
                // On failure only a toast is shown; the caller's initListener is not called on
                // this path.
                ITXLog.toast("初始化失败, 错误原因: " + s);
            }
        });
    }

    @Override
    public void login(final ITXLoginListener mLoginListener) {
        this.mLoginListener = mLoginListener;
        // Precondition: init must have finished. If it hasn't, the listener is still stored but no
        // login view is shown.
        if (!isInit) {
            ITXLog.d("sdk is initializing...waiting..");
            return;
        }
        LdSdkManger.getInstance().showLoginView(ITXSession.getMainActivity(), new LoginCallBack() {
            @Override
            public void loginSuccess(final String uid, final String timestamp, final String sign) {
                d("登录返回--uid: " + uid + ", timestamp:" + timestamp);
                // loginVerify runs for every ID-card callback, whatever its code, message and flag
                // are.
                LdSdkManger.getInstance().verifyIdCard(true, new VerifyIdCardListener() {
                    @Override
                    public void callback(int i, String s, boolean b) {
                        loginVerify(uid, timestamp, sign);
                    }
                });
            }

            @Override
            public void loginFail(String desc) {
                d("登录失败--desc: " + desc);
            }

            @Override
            public void loginLogout() {
                // A logout from the SDK view is routed to this channel's loginOut.
                loginOut();
            }

            @Override
            public void accountCancellation() {

            }

            @Override
            public void exitGame() {

            }
        });
    }

    /**
     * Packs the SDK's login triple with an sdk_type tag into the map that chLogin sends for
     * server-side verification.
     */
    private void loginVerify(final String uid, final String timestamp, String sign) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("leidian_uid", uid);
        map.put("leidian_timestamp", timestamp);
        map.put("leidian_sign", sign);
        map.put("sdk_type", "leidian");

        BGLoginManager.getInstance().chLogin(map, new BGLoginListener() {
            @Override
            public void loginSuccess(BGLoginInfo entity) {
                ITXLog.e("leidian 登录验证成功");
                if (mLoginListener != null) {
                    mLoginListener.loginSuccess(ITXUtils.entityExchange(entity));
                }
                // The SDK uid is put into the session login entity's ext after the listener has
                // been notified; reportData reads it back when it builds LdGameInfo.
                ITXSession.getLoginEntity().getExt().put("uid", uid);
            }

            @Override
            public void loginFail(String s) {
                ITXLog.e("leidian 登录失败：" + s);
                mLoginListener.loginFail(s);

            }
        });
    }

    /**
     * Two steps: BGPayAction.order creates the server order, and only a "200" code goes on to the
     * SDK charge view. The three PayCallback outcomes are only logged here.
     */
    public static void chPay(final BGOrderInfo orderInfo) {
        BGPayAction.order(orderInfo, "leidian", new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String code) {
                if (code.equals("200")) {
                    // The order id comes from the "data" JSONObject in the response map. optString
                    // gives an empty string when order_id is absent.
                    JSONObject jsonObject = (JSONObject) map.get("data");
                    LdPayInfo ldPayInfo = new LdPayInfo();
                    ldPayInfo.orderId = jsonObject.optString("order_id");
                    // The amount is turned into text by string concatenation, so a money value of
                    // 6 becomes "6".
                    ldPayInfo.amount = orderInfo.getMoney() + "";
                    ldPayInfo.productId = orderInfo.getProductId();
                    // The product name fills both productDesc and productName.
                    ldPayInfo.productDesc = orderInfo.getProductName();
                    ldPayInfo.productName = orderInfo.getProductName();
                    ldPayInfo.roleId = orderInfo.getRoleId();
                    ldPayInfo.roleName = orderInfo.getRoleName();
                    ldPayInfo.serverId = orderInfo.getServerId();
                    ldPayInfo.serverName = orderInfo.getServerName();
                    LdSdkManger.getInstance().showChargeView(ITXSession.getMainActivity(), ldPayInfo, new PayCallback() {
                        @Override
                        public void paySuccess(String uid, String billNo, String timestamp) {
                            ITXLog.e("paySuccess --- uid: " + uid + " timestamp " + timestamp + " billNo " + billNo);
                        }

                        @Override
                        public void payFail(String desc) {
                            ITXLog.e("payFail --- desc: " + desc);
                        }

                        @Override
                        public void payCancel() {
                            ITXLog.d("payCancel");
                        }
                    });
                } else {
                    // Any other code shows the response's msg with the code appended, for example
                    // a msg "fail" and code "500" give "fail500".
                    BGLog.toast(map.get("msg") + code);
                }
            }
        });
    }

    @Override
    public void reportData(final ITXDataEntity entity) {
        // The parent always handles the report first. The SDK only sees data types 1 and 3, and
        // types above 10 stop here.
        super.reportData(entity);
        if (entity.getDataType() > 10) return;
        if (entity.getDataType() == 1 || entity.getDataType() == 3) {
            LdGameInfo ldGameInfo = new LdGameInfo();
            // String.valueOf turns a missing uid entry into the text "null".
            ldGameInfo.uid = String.valueOf(ITXSession.getLoginEntity().getExt().get("uid"));
            ldGameInfo.serverId = entity.getServerId();
            ldGameInfo.serverName = entity.getServerName();
            ldGameInfo.roleId = entity.getRoleId();
            ldGameInfo.roleName = entity.getRoleName();
            ldGameInfo.level = entity.getRoleLevel();

            LdSdkManger.getInstance().enterGame(ITXSession.getMainActivity(), ldGameInfo, new EntryCallback() {
                @Override
                public void callback(int code, String desc) {
                    d("登录角色, code(" + code + ") desc:" + desc);
                }
            });
        }
    }

    @Override
    public void exit(final ITXExitGameListener listener) {
        LdSdkManger.getInstance().showExitView(ITXSession.getMainActivity(), new ExitCallBack() {
            @Override
            public void onFinish(int code, String msg) {
                // Only code 0 releases the SDK and ends the process; any other code leaves the
                // game running. The given exit listener isn't used here.
                if (code == 0) {
                    LdSdkManger.getInstance().DoRelease(ITXSession.getMainActivity());
                    ITXSession.getMainActivity().finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The SDK float view is shown before the parent's onResume, and onPause hides it before
        // the parent's onPause.
        LdSdkManger.getInstance().showFloatView(ITXSession.getMainActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        LdSdkManger.getInstance().hideFlowView(ITXSession.getMainActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK is released after the parent's onDestroy has run.
        LdSdkManger.getInstance().DoRelease(ITXSession.getMainActivity());
    }

    /**
     * Short logging helper for this class's messages, passed on to ITXLog.d.
     */
    protected void d(String message) {
        ITXLog.d(message);
    }
}
