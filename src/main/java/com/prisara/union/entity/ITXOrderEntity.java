/*
 * Describes an order as the game builds it for the channel layer, with every setter returning this
 * so a whole order can be filled in one chained expression. Its fields carry the same names as the
 * BGOrderInfo getters that BGPayAction.order sends. Nothing is validated: unset strings stay null
 * and money stays 0.
 */
package com.prisara.union.entity;

/**
 * 游戏下单内容，money 单位为分
 */
public class ITXOrderEntity {
    private String productId;
    private String productName;
    private String productValue;
    /**
     * An int count of 分, so amounts must be whole: a price of 6.48 is stored as 648, and the
     * largest possible value is 2147483647.
     */
    private int money;
    /**
     * No default currency is applied here; it stays null unless set.
     */
    private String currency;
    private String tradeNo;
    private String custom;
    private String payFrom;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleUniqueId;
    private String serverId;
    private String serverName;
    private String serverZoneId;
    private String serverUniqueId;
    private String originSrverId;
    private String originServerName;

    public String getProductId() { return productId; }
    public ITXOrderEntity setProductId(String productId) { this.productId = productId; return this; }
    public String getProductName() { return productName; }
    public ITXOrderEntity setProductName(String productName) { this.productName = productName; return this; }
    public String getProductValue() { return productValue; }
    public ITXOrderEntity setProductValue(String productValue) { this.productValue = productValue; return this; }
    public int getMoney() { return money; }
    /**
     * No check on sign or size, so 0 or a negative amount is stored as given.
     */
    public ITXOrderEntity setMoney(int money) { this.money = money; return this; }
    public String getCurrency() { return currency; }
    public ITXOrderEntity setCurrency(String currency) { this.currency = currency; return this; }
    public String getTradeNo() { return tradeNo; }
    public ITXOrderEntity setTradeNo(String tradeNo) { this.tradeNo = tradeNo; return this; }
    public String getCustom() { return custom; }
    public ITXOrderEntity setCustom(String custom) { this.custom = custom; return this; }
    public String getPayFrom() { return payFrom; }
    public ITXOrderEntity setPayFrom(String payFrom) { this.payFrom = payFrom; return this; }
    public String getRoleId() { return roleId; }
    public ITXOrderEntity setRoleId(String roleId) { this.roleId = roleId; return this; }
    public String getRoleName() { return roleName; }
    public ITXOrderEntity setRoleName(String roleName) { this.roleName = roleName; return this; }
    public String getRoleLevel() { return roleLevel; }
    public ITXOrderEntity setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; return this; }
    public String getRoleUniqueId() { return roleUniqueId; }
    public ITXOrderEntity setRoleUniqueId(String roleUniqueId) { this.roleUniqueId = roleUniqueId; return this; }
    public String getServerId() { return serverId; }
    public ITXOrderEntity setServerId(String serverId) { this.serverId = serverId; return this; }
    public String getServerName() { return serverName; }
    public ITXOrderEntity setServerName(String serverName) { this.serverName = serverName; return this; }
    public String getServerZoneId() { return serverZoneId; }
    public ITXOrderEntity setServerZoneId(String serverZoneId) { this.serverZoneId = serverZoneId; return this; }
    public String getServerUniqueId() { return serverUniqueId; }
    public ITXOrderEntity setServerUniqueId(String serverUniqueId) { this.serverUniqueId = serverUniqueId; return this; }
    public String getOriginSrverId() { return originSrverId; }
    public ITXOrderEntity setOriginSrverId(String originSrverId) { this.originSrverId = originSrverId; return this; }
    public String getOriginServerName() { return originServerName; }
    public ITXOrderEntity setOriginServerName(String originServerName) { this.originServerName = originServerName; return this; }
}
