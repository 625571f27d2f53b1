/*
 * Single callback asking the game to switch role; it carries no data.
 */
package com.prisara.union.listener;

/**
 * 切换角色
 */
public interface ITXSwitchRoleListener {
    void OnSwitchRole();
}
