/*
 * Scene hooks: onInit at registration, onSceneMessage for messages that get through.
 */
package com.ralnoren.easy.songs.ad.check.base;

public interface SceneCallback {

    /**
     * 消息通知
     */
    void onSceneMessage(String msg);

    /**
     * 注册监听
     */
    void onInit();
}
