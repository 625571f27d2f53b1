/*
 * Init callback; its result arrives as a plain Object whose type the caller decides.
 */
package com.prisara.union.listener;

/**
 * 初始化结果
 */
public interface ITXInitListener {
    void onInitFinish(Object object);
}
