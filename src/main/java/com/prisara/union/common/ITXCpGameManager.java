/*
 * Connects the game to BGSDK's task features: listing tasks, reporting a finished task and
 * withdrawing. Each call turns the game's ITXDataEntity into a BGDataEntity through parseEntity
 * and passes BGSDK's code and result map straight to the one registered ITXGameListener. That
 * listener must be set with setCpGameListener before any result arrives.
 */
package com.prisara.union.common;

import com.bg.sdk.BGSDK;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.report.BGDataEntity;
import com.prisara.union.entity.ITXDataEntity;
import com.prisara.union.listener.ITXGameListener;

import java.util.Map;

/**
 * 游戏内回调
 */
public class ITXCpGameManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ITXCpGameManager instance;

    public static ITXCpGameManager getInstance() {
        if (instance == null) {
            instance = new ITXCpGameManager();
        }
        return instance;
    }

    /**
     * Target for all three callbacks. It is read without a null check, so it must be set before a
     * task call completes.
     */
    ITXGameListener cpGameListener;

    public void setCpGameListener(ITXGameListener cpGameListener) {
        this.cpGameListener = cpGameListener;
    }

    /**
     * 获取所有的任务列表
     */
    public void getTasks(ITXDataEntity itxDataEntity) {
        // The code and map from BGSDK are passed on unchanged.
        BGSDK.getTaskInfo(parseEntity(itxDataEntity), new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String code) {
                cpGameListener.getTasks(code, map);
            }
        });
    }

    /**
     * 任务完成上报
     */
    public void completeTask(ITXDataEntity itxDataEntity) {
        // Works like getTasks, but reports the task as done.
        BGSDK.completeTask(parseEntity(itxDataEntity), new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String code) {
                cpGameListener.completeTask(code, map);
            }
        });
    }

    /**
     * 提现
     */
    public void withdrawTask(ITXDataEntity itxDataEntity) {
        // Works like getTasks, but asks BGSDK for a withdrawal.
        BGSDK.withdrawTask(parseEntity(itxDataEntity), new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> map, String code) {
                cpGameListener.withdrawTask(code, map);
            }
        });
    }

    /**
     * 用户数据转换
     */
    private static BGDataEntity parseEntity(ITXDataEntity itxDataEntity) {
        // Copies each field one-to-one into a new BGDataEntity. The setter names, including
        // setOriginSrverId, match the BGDataEntity API as called here.
        return BGDataEntity.create()
                .setDataType(itxDataEntity.getDataType())
                .setExt(itxDataEntity.getExt())
                .setRoleId(itxDataEntity.getRoleId())
                .setRoleLevel(itxDataEntity.getRoleLevel())
                .setServerId(itxDataEntity.getServerId())
                .setServerName(itxDataEntity.getServerName())
                .setRoleName(itxDataEntity.getRoleName())
                .setOriginServerName(itxDataEntity.getOriginServerName())
                .setOriginSrverId(itxDataEntity.getOriginSrverId())
                .setRoleUniqueId(itxDataEntity.getRoleUniqueId())
                .setServerUniqueId(itxDataEntity.getServerUniqueId())
                .setServerZoneId(itxDataEntity.getServerZoneId())
                ;
    }

}
