/*
 * Order description that the game fills through setters before payment: product, price, currency,
 * role and server details, plus custom data. create is only a shorthand for the constructor. Every
 * field starts null except money, which starts at 0. Nothing here checks or changes the values.
 */
package com.bg.sdk.pay;

/**
 * 订单信息，money单位为分
 */
public class BGOrderInfo {
    private String productName;
    /**
     * An integer count of the smallest unit, so 6.00 is stored as 600; the int limit of 2147483647
     * caps an order at 21474836.47 major units.
     */
    private int money;
    private String currency;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String tradeNo;
    private String productValue;
    private String roleId;
    private String serverName;
    private String custom;
    private String payFrom;
    private String originServerName;
    /**
     * The field name is kept as written in the field, getter and setter alike.
     */
    private String originSrverId;
    private String roleUniqueId;
    private String serverUniqueId;
    private String serverZoneId;
    private String productId;

    /**
     * Returns a new instance on each call; nothing is shared or cached.
     */
    public static BGOrderInfo create() {
        return new BGOrderInfo();
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        // No range check: zero or negative amounts are stored as given.
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        // Stored as free text; no format is enforced here.
        this.currency = currency;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getProductValue() {
        return productValue;
    }

    public void setProductValue(String productValue) {
        this.productValue = productValue;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getOriginServerName() {
        return originServerName;
    }

    public void setOriginServerName(String originServerName) {
        this.originServerName = originServerName;
    }

    public String getOriginSrverId() {
        return originSrverId;
    }

    public void setOriginSrverId(String originSrverId) {
        this.originSrverId = originSrverId;
    }

    public String getRoleUniqueId() {
        return roleUniqueId;
    }

    public void setRoleUniqueId(String roleUniqueId) {
        this.roleUniqueId = roleUniqueId;
    }

    public String getServerUniqueId() {
        return serverUniqueId;
    }

    public void setServerUniqueId(String serverUniqueId) {
        this.serverUniqueId = serverUniqueId;
    }

    public String getServerZoneId() {
        return serverZoneId;
    }

    public void setServerZoneId(String serverZoneId) {
        this.serverZoneId = serverZoneId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
