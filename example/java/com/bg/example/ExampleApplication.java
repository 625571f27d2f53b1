/*
 * Runs the channel's appInit once per process, in Application.onCreate, before any activity is
 * created.
 */
package com.bg.example;

import android.app.Application;

import com.prisara.union.common.ITXChannelManager;

/**
 * 示例游戏的 Application：渠道的 appInit
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ITXChannelManager.getInstance().Channel().appInit(this);
    }
}
