/*
 * Read-only holder for one server push message; code stays 0, and action and info stay null, until
 * they are filled in.
 */
package com.bg.sdk.common.websocket;

import java.util.Map;

/**
 * WebSocket 下发的消息：{"code":200,"action":"ch_reg","info":{...}}
 */
public class BGMessage {
    private int code;
    private String action;
    private Map<String, Object> info;

    public int getCode() {
        return code;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getInfo() {
        return info;
    }
}
