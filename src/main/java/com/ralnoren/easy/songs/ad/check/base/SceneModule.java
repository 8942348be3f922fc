/*
 * Base for scenes: stores a context and name, runs onInit from its constructor and routes each
 * dispatched message through the subclass's optional condition chain before onSceneMessage.
 */
package com.ralnoren.easy.songs.ad.check.base;

import android.content.Context;

import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.ad.check.rule.ConditionChain;

/**
 * 场景基类
 */
public abstract class SceneModule implements SceneCallback {

    private String moduleName;

    private Context context;

    /**
     * onInit runs inside this constructor, before any subclass field initializers or constructor
     * body, so subclass code in onInit must not rely on its own fields.
     */
    public SceneModule(Context ctx, String moduleName) {
        this.context = ctx;
        this.moduleName = moduleName;
        onRegistered();
    }

    /**
     * 注册监听
     */
    private void onRegistered() {
        LogUtils2.log("register sceneModule name : " + moduleName);
        onInit();
    }

    /**
     * 客户端消息分发
     */
    public void dispatchMessage(String msg) {
        ConditionChain condition = getCondition();
        // A true result from runChecks drops the message; with no chain, every message is
        // delivered.
        if (condition != null && condition.runChecks()) {
            return;
        }
        onSceneMessage(msg);
    }

    public ConditionChain getCondition() {
        return null;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Context getContext() {
        return context;
    }

}
