/*
 * Holds the logged-in user for the channel layer; ITXUtils.entityExchange fills it from
 * BGLoginInfo and keeps it in ITXSession. Unlike the other entities, its setters return void, so
 * each field is set in its own statement.
 */
package com.prisara.union.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户（与 BGLoginInfo 字段一致），ext 不为 null
 */
public class ITXLoginEntity {
    private String userId;
    private String authorizeCode;
    /**
     * Starts as an empty map, and setExt swaps a null for a new empty map, so getExt never returns
     * null and callers can read keys directly.
     */
    private Map<String, Object> ext = new HashMap<>();
    private boolean firstLogin;
    /**
     * 0 when never set.
     */
    private int age;
    private String packageId;
    private String adPositionId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAuthorizeCode() { return authorizeCode; }
    public void setAuthorizeCode(String authorizeCode) { this.authorizeCode = authorizeCode; }
    public Map<String, Object> getExt() { return ext; }
    public void setExt(Map<String, Object> ext) { this.ext = ext == null ? new HashMap<String, Object>() : ext; }
    public boolean isFirstLogin() { return firstLogin; }
    public void setFirstLogin(boolean firstLogin) { this.firstLogin = firstLogin; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public String getAdPositionId() { return adPositionId; }
    public void setAdPositionId(String adPositionId) { this.adPositionId = adPositionId; }
}
