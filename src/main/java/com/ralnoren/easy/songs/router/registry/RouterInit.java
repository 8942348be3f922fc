/*
 * Routing setup entry point. AppInitializer calls it only inside its isActive branch, and it
 * delegates to ActivityRegistry.init().
 */
package com.ralnoren.easy.songs.router.registry;

/**
 * 全局路由初始化
 */
public class RouterInit {
    public static void init() {
        ActivityRegistry.init();
    }
}
