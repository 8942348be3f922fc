/*
 * Shares one CosXmlSimpleService across the app: the manager exists from class load, but the
 * client is only built on the first getClient call, using AppManager's context.
 */
package com.ralnoren.easy.songs.manager;

import com.syretec.common.app.AppManager;
import com.tencent.cos.xml.CosXmlSimpleService;

/**
 * Holds the one COS client the app uploads with, created on first use.
 */
public class CosClientManager {
    private static final CosClientManager INSTANCE = new CosClientManager();
    private CosXmlSimpleService client;

    public static CosClientManager getInstance() {
        return INSTANCE;
    }

    /** The COS client, built on the application context the first time. */
    public synchronized CosXmlSimpleService getClient() {
        // The null check runs under the instance lock, so concurrent first callers still end up
        // sharing one client.
        if (client == null) {
            client = new CosXmlSimpleService(AppManager.getInstance().getContext());
        }
        return client;
    }
}
