/*
 * Startup configuration whose field names match the response keys. The numeric flags default to 0
 * and the two URL strings default to empty, while share_url stays null when it is absent.
 */
package com.bg.sdk.init;

/**
 * /v2/sdk/init 返回的配置 (Gson)
 */
public class BGInitModel {
    private int is_tx_login;
    private int is_must;//是否必须实名
    private String antiAddictionUrl = "";
    private String forget_psw_customer_url = "";
    private String share_url;

    public int getIs_tx_login() {
        return is_tx_login;
    }

    public int getIs_must() {
        return is_must;
    }

    public String getAntiAddictionUrl() {
        return antiAddictionUrl;
    }

    public String getForget_psw_customer_url() {
        return forget_psw_customer_url;
    }

    public String getShare_url() {
        return share_url;
    }
}
