/*
 * Adds a round orange button of 48 dp to the left middle of an activity's decor view; tapping it
 * opens BGUserCenterManager. hideFloatWin removes it again. floatView is non-null exactly while
 * the button is attached. The class also posts mini-game play time for the logged-in user.
 */
package com.bg.sdk.floatwin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.usercenter.BGUserCenterManager;

import java.util.Map;

/**
 * 悬浮按钮：点击打开用户中心
 */
public class BGFloatWinManager {
    /**
     * 小游戏页面的requestCode，返回时带"time"
     */
    public static final int CODE_START_MINI_GAME = 10086;
    private static BGFloatWinManager instance;
    private View floatView;

    public static BGFloatWinManager getInstance() {
        if (null == instance) {
            instance = new BGFloatWinManager();
        }
        return instance;
    }

    public void createFloatWin(Activity activity) {
        // Only one button exists at a time; any later call, even with another activity, does
        // nothing until hideFloatWin runs.
        if (null != floatView) {
            return;
        }
        // Converts 48 dp to pixels and truncates; at a density of 3.0 this gives 144 px, and at
        // 1.5 it gives 72 px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#FF8A00"));
        TextView button = new TextView(activity);
        button.setText("我的");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setBackground(shape);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BGUserCenterManager.getInstance().show();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button,
                new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        // Stored so hideFloatWin can detach this exact view and createFloatWin can refuse a
        // duplicate.
        floatView = button;
    }

    public void hideFloatWin() {
        if (null == floatView) {
            return;
        }
        ((ViewGroup) floatView.getParent()).removeView(floatView);
        // Cleared after removal so a later createFloatWin can add a fresh button.
        floatView = null;
    }

    /**
     * 上报小游戏时长
     */
    public void updateMiniGameConfig(long recordTime) {
        // Skips silently when no one is logged in; tx_id and token come from the current login.
        if (null == BGSession.getLoginInfo()) {
            return;
        }
        Map<String, String> params = BGParamsHelper.deviceParams();
        params.put("tx_id", BGSession.getLoginInfo().getUserId());
        params.put("token", BGSession.getLoginInfo().getAuthorizeCode());
        // Sent as a decimal string, so 90000 becomes "90000"; the unit is whatever the caller
        // passes.
        params.put("time", "" + recordTime);
        // No listener is given, so the server's reply is dropped.
        BGHttp.post("/marketingApi/sdk/miniGameConfig", params, false, null);
    }
}
