/*
 * Exit callback; its result arrives as a plain Object whose type the caller decides.
 */
package com.prisara.union.listener;

/**
 * 退出游戏结果
 */
public interface ITXExitGameListener {
    void onExitFinish(Object object);
}
