/*
 * Login result mapped from the response data. userId and authorizeCode are sent as tx_id and token
 * by later requests, and an age of 0 after a quick login opens the real-name dialog. ext holds
 * extra values as a free-form map.
 */
package com.bg.sdk.login;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录信息（Gson bean，字段名即接口返回的key）
 */
public class BGLoginInfo {
    private String userId;
    private String authorizeCode;
    /**
     * Starts as an empty map, but setExt can still set it to null, which getExt then replaces.
     */
    private Map<String, Object> ext = new HashMap<>();
    /**
     * False when the response leaves it out.
     */
    private boolean firstLogin;
    // 0 = 未实名
    private int age;
    private String packageId;
    private String adPositionId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    // never null: the channel layer puts into it
    public Map<String, Object> getExt() {
        if (null == ext) {
            ext = new HashMap<>();
        }
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public int getAge() {
        // Also 0 when the response omits age, which a quick login then treats as not verified.
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }
}
