/*
 * Holds the service addresses as static strings that start null and can be reassigned at run time;
 * BGWebSocketManager checks its socket address for empty before use.
 */
package com.bg.sdk.common.http;

/**
 * 接口域名，由 ApiCfg.json 配置（BGInitManager.loadDomainCfg）
 */
public class BGUrl {
    public static String DOMIN;
    public static String DOMAIN_BACKUP;
    public static String DOMAIN_REPORT;
    public static String DOMAIN_MKAPI;
    public static String BG_URL_SOCKET;
    public static String BG_URL_H5;
    public static String URL_USER_AGREEMENT;
    public static String URL_ADDICTION;
}
