/*
 * Login callback: success delivers the ITXLoginEntity and failure delivers a message string.
 */
package com.prisara.union.listener;

import com.prisara.union.entity.ITXLoginEntity;

/**
 * 登录结果
 */
public interface ITXLoginListener {
    void loginSuccess(ITXLoginEntity entity);

    void loginFail(String msg);
}
