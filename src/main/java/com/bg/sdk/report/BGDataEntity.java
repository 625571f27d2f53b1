/*
 * Holds one role data report that the game builds and passes to BGReportManager.reportData.
 * reportData sends each string field through orEmpty under a fixed key, then appends the ext
 * entries. create() and setters that return this let callers chain all fields in one expression.
 * Nothing is validated: fields left unset stay null, and dataType stays 0.
 */
package com.bg.sdk.report;

import java.util.Map;

/**
 * 游戏角色数据，setter可链式调用
 */
public class BGDataEntity {
    /**
     * Sent as its decimal string under data_type; it is 0 when never set.
     */
    private int dataType;
    /**
     * Each entry becomes an extra request parameter added after the fixed fields. An ext key such
     * as role_id therefore overrides the fixed value.
     */
    private Map<String, Object> ext;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String originSrverId;
    private String originServerName;
    private String serverZoneId;
    private String serverUniqueId;
    private String roleUniqueId;

    /**
     * Same as the constructor, offered so a chain can start from a static call.
     */
    public static BGDataEntity create() {
        return new BGDataEntity();
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Setters return this, so create().setRoleId("r1").setRoleLevel("10") yields one entity with
     * both fields set.
     */
    public BGDataEntity setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public BGDataEntity setExt(Map<String, Object> ext) {
        this.ext = ext;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public BGDataEntity setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public BGDataEntity setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public BGDataEntity setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public BGDataEntity setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public BGDataEntity setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getOriginSrverId() {
        return originSrverId;
    }

    public BGDataEntity setOriginSrverId(String originSrverId) {
        this.originSrverId = originSrverId;
        return this;
    }

    public String getOriginServerName() {
        return originServerName;
    }

    public BGDataEntity setOriginServerName(String originServerName) {
        this.originServerName = originServerName;
        return this;
    }

    public String getServerZoneId() {
        return serverZoneId;
    }

    public BGDataEntity setServerZoneId(String serverZoneId) {
        this.serverZoneId = serverZoneId;
        return this;
    }

    public String getServerUniqueId() {
        return serverUniqueId;
    }

    public BGDataEntity setServerUniqueId(String serverUniqueId) {
        this.serverUniqueId = serverUniqueId;
        return this;
    }

    public String getRoleUniqueId() {
        return roleUniqueId;
    }

    public BGDataEntity setRoleUniqueId(String roleUniqueId) {
        this.roleUniqueId = roleUniqueId;
        return this;
    }
}
