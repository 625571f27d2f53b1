/*
 * Carries one role data report through the channel layer, with every setter returning this so a
 * whole report can be built in one chained expression. Nothing is checked: unset strings and ext
 * stay null, and dataType stays 0, which is none of the values listed above.
 */
package com.prisara.union.entity;

import java.util.Map;

/**
 * 游戏角色数据（与 BGDataEntity 字段一致），dataType 由游戏约定：1 创角，2 升级，3 进入游戏
 */
public class ITXDataEntity {
    private int dataType;
    /**
     * Null until set, unlike ITXLoginEntity, whose ext is never null.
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

    public int getDataType() { return dataType; }
    /**
     * Returns this for chaining, so new ITXDataEntity().setDataType(2).setRoleLevel("11")
     * describes a level-up to 11.
     */
    public ITXDataEntity setDataType(int dataType) { this.dataType = dataType; return this; }
    public Map<String, Object> getExt() { return ext; }
    public ITXDataEntity setExt(Map<String, Object> ext) { this.ext = ext; return this; }
    public String getRoleId() { return roleId; }
    public ITXDataEntity setRoleId(String roleId) { this.roleId = roleId; return this; }
    public String getRoleName() { return roleName; }
    public ITXDataEntity setRoleName(String roleName) { this.roleName = roleName; return this; }
    public String getRoleLevel() { return roleLevel; }
    public ITXDataEntity setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; return this; }
    public String getServerId() { return serverId; }
    public ITXDataEntity setServerId(String serverId) { this.serverId = serverId; return this; }
    public String getServerName() { return serverName; }
    public ITXDataEntity setServerName(String serverName) { this.serverName = serverName; return this; }
    public String getOriginSrverId() { return originSrverId; }
    public ITXDataEntity setOriginSrverId(String originSrverId) { this.originSrverId = originSrverId; return this; }
    public String getOriginServerName() { return originServerName; }
    public ITXDataEntity setOriginServerName(String originServerName) { this.originServerName = originServerName; return this; }
    public String getServerZoneId() { return serverZoneId; }
    public ITXDataEntity setServerZoneId(String serverZoneId) { this.serverZoneId = serverZoneId; return this; }
    public String getServerUniqueId() { return serverUniqueId; }
    public ITXDataEntity setServerUniqueId(String serverUniqueId) { this.serverUniqueId = serverUniqueId; return this; }
    public String getRoleUniqueId() { return roleUniqueId; }
    public ITXDataEntity setRoleUniqueId(String roleUniqueId) { this.roleUniqueId = roleUniqueId; return this; }
}
