/*
 * Receives one integer code when SDK initialisation completes.
 */
package com.reyun.solar.engine;

/**
 * 初始化完成回调
 */
public interface OnInitializationCallback {

    void onInitializationCompleted(int code);
}
