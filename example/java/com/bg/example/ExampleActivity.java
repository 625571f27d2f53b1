/*
 * Drives a full channel session and prints every callback. onCreate registers the session
 * listeners and the task listener, then calls mainInit. Init success starts login, and login
 * success reports the role and fetches tasks. Each task callback then triggers the next step:
 * complete, withdraw, pay, and two seconds after paying, exit. One role entity is shared by
 * reporting, tasks and the order, and lifecycle and activity-result events are forwarded to the
 * channel.
 */
package com.bg.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.login.BGLoginOutListener;
import com.prisara.union.common.ITXApi;
import com.prisara.union.common.ITXChannelManager;
import com.prisara.union.common.ITXCpGameManager;
import com.prisara.union.common.ITXSession;
import com.prisara.union.entity.ITXDataEntity;
import com.prisara.union.entity.ITXLoginEntity;
import com.prisara.union.entity.ITXOrderEntity;
import com.prisara.union.listener.ITXGameListener;
import com.prisara.union.listener.ITXInitListener;
import com.prisara.union.listener.ITXLoginListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 示例游戏的主界面：按游戏的顺序调用渠道接口，打印每个回调
 */
public class ExampleActivity extends Activity {
    /**
     * Resolved when the activity is constructed, which is after the Application's onCreate has run
     * appInit.
     */
    private final ITXApi channel = ITXChannelManager.getInstance().Channel();
    /**
     * One role is reused for reporting, the task calls and the order's role and server fields; its
     * values are fixed sample data.
     */
    private final ITXDataEntity role = new ITXDataEntity().setDataType(3).setRoleId("10001").setRoleName("hero")
            .setRoleLevel("1").setServerId("1").setServerName("server 1");

    /**
     * Static so the Robolectric run can print through it too; every line gets the [game] prefix.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ITXSession.setMainActivity(this);
        ITXSession.setLoginOutListener(new BGLoginOutListener() {
            @Override
            public void loginOutSuccess(Object o) {
                print("logged out");
            }

            @Override
            public void loginOutFail(String s) {
                print("logout failed: " + s);
            }
        });
        ITXSession.setSwitchRoleListener(() -> print("switch role"));
        // Each task callback calls the next task method, so the single getTasks after login walks
        // getTasks, completeTask, withdrawTask and then pay.
        ITXCpGameManager.getInstance().setCpGameListener(new ITXGameListener() {
            @Override
            public void getTasks(String id, Map<String, Object> taskParam) {
                print("tasks " + id + ": " + taskParam.get("data"));
                Map<String, Object> ext = new HashMap<>();
                ext.put("task_id", "1");
                // Adds an ext map with task_id "1" to the shared role before completing; the
                // answer arrives in completeTask below.
                ITXCpGameManager.getInstance().completeTask(role.setExt(ext));
            }

            @Override
            public void completeTask(String id, Map<String, Object> taskParam) {
                print("task completed " + id + ": " + taskParam.get("data"));
                ITXCpGameManager.getInstance().withdrawTask(role);
            }

            @Override
            public void withdrawTask(String id, Map<String, Object> taskParam) {
                print("withdrawn " + id + ": " + taskParam.get("data"));
                pay();
            }
        });
        // Login is started from onInitFinish, so it runs only after init has reported back.
        channel.mainInit(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, new ITXInitListener() {
            @Override
            public void onInitFinish(Object o) {
                print("init finished");
                channel.login(new ITXLoginListener() {
                    @Override
                    public void loginSuccess(ITXLoginEntity entity) {
                        print("login: user " + entity.getUserId() + ", first login " + entity.isFirstLogin());
                        // The role is reported before tasks are requested, using the same entity.
                        channel.reportData(role);
                        print("entered the game as " + role.getRoleName());
                        ITXCpGameManager.getInstance().getTasks(role);
                    }

                    @Override
                    public void loginFail(String s) {
                        print("login failed: " + s);
                    }
                });
            }
        });
    }

    private void pay() {
        // Role and server fields are copied from the shared role; the trade number is "T" followed
        // by the current time in milliseconds, so two orders made in the same millisecond would
        // share it.
        ITXOrderEntity order = new ITXOrderEntity().setProductId("gem_60").setProductName("60 gems").setMoney(600)
                .setCurrency("CNY").setTradeNo("T" + System.currentTimeMillis()).setRoleId(role.getRoleId())
                .setRoleName(role.getRoleName()).setServerId(role.getServerId()).setServerName(role.getServerName());
        print("pay " + order.getProductName());
        channel.pay(order);
        // Exit is posted 2000 ms later on the main-looper handler rather than run at once; the
        // exit callback only logs.
        BGSession.getMainHandler().postDelayed(() -> {
            print("exit");
            channel.exit(o -> print("exit finished"));
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The channel is resumed after the activity, and paused or destroyed before it.
        channel.onResume();
    }

    @Override
    protected void onPause() {
        channel.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        channel.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities the channel started are passed on together with this activity.
        channel.onActivityResult(this, requestCode, resultCode, data);
    }
}
