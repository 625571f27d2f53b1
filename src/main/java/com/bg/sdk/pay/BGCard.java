/*
 * Serializable voucher record read from the response: id, can-use flag, amount and display tips.
 * Values the data leaves out stay 0 or null.
 */
package com.bg.sdk.pay;

import java.io.Serializable;

/**
 * 代金券，字段名与接口返回一致；空白券id为0
 */
public class BGCard implements Serializable {
    private int id;
    private int can_used;
    private int voucher_money;
    private String description;
    private String expire_tip;
    private String range_tip;

    public int getId() {
        return id;
    }

    public int getCan_used() {
        return can_used;
    }

    public int getVoucher_money() {
        return voucher_money;
    }

    public String getDescription() {
        return description;
    }

    public String getExpire_tip() {
        return expire_tip;
    }

    /**
     * The getter name differs from the field range_tip, while every other getter keeps the field's
     * spelling.
     */
    public String getRangeTip() {
        return range_tip;
    }
}
