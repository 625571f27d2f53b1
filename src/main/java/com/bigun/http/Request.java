/*
 * Carries the string parameters of one HTTP request and renders them as a flat JSON object for the
 * request body.
 */
package com.bigun.http;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次请求的参数，正文为参数组成的JSON对象
 */
public class Request {
    private Map<String, String> params = new HashMap<>();

    public static Request create() {
        return new Request();
    }

    public void setParams(Map<String, String> params) {
        // Stores the given map itself, so the caller's later changes to it show up in the body.
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getRequestBodyJSONString() {
        return new JSONObject(params).toString();
    }
}
