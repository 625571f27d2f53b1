// Stand-in for the ad module (not available here): start() only logs.
package com.prisara.ad.common;

import com.bg.sdk.common.BGLog;

public class ITXAdStandbyManager {
    private static ITXAdStandbyManager instance;

    public static ITXAdStandbyManager getInstance() {
        if (null == instance) {
            instance = new ITXAdStandbyManager();
        }
        return instance;
    }

    public void start() {
        BGLog.d("ad standby started");
    }
}
