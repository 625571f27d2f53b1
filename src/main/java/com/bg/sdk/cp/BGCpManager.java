/*
 * Lazily created singleton that forwards each task call unchanged to the matching static method of
 * BGCpAction; getInstance is not synchronized.
 */
package com.bg.sdk.cp;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.report.BGDataEntity;

public class BGCpManager {
    private static BGCpManager instance;

    public static BGCpManager getInstance() {
        if (null == instance) {
            instance = new BGCpManager();
        }
        return instance;
    }

    public void getTaskInfo(BGDataEntity entity, BGSDKListener listener) {
        BGCpAction.getTaskInfo(entity, listener);
    }

    public void completeTask(BGDataEntity entity, BGSDKListener listener) {
        BGCpAction.completeTask(entity, listener);

    }

    public void withdrawTask(BGDataEntity entity, BGSDKListener listener) {
        BGCpAction.withdrawTask(entity, listener);
    }
}
