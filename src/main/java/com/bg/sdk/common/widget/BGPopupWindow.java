/*
 * PopupWindow whose shorter constructor leaves outside touches off, and which can place itself by
 * gravity over the main activity's window.
 */
package com.bg.sdk.common.widget;

import android.view.View;
import android.widget.PopupWindow;

import com.bg.sdk.common.BGSession;

public class BGPopupWindow extends PopupWindow {

    public BGPopupWindow(View contentView, int width, int height, boolean focusable) {
        this(contentView, width, height, focusable, false);
    }

    public BGPopupWindow(View contentView, int width, int height, boolean focusable, boolean outsideTouchable) {
        super(contentView, width, height, focusable);
        setOutsideTouchable(outsideTouchable);
    }

    /**
     * 显示在主Activity上
     */
    public void showAtLocation(int gravity) {
        // The decor view serves only as an anchor for the window token, and zero offsets leave
        // placement to gravity alone; a main activity must be set.
        showAtLocation(BGSession.getMainActivity().getWindow().getDecorView(), gravity, 0, 0);
    }
}
