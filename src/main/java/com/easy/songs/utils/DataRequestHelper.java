/*
 * Process-wide holder of one lazily built ApiClient that sends requests tagged with a key.
 */
package com.easy.songs.utils;

import android.app.Application;

import com.net.api.ApiClient;
import com.net.api.ApiRequest;
import com.syretec.common.app.AppManager;

public class DataRequestHelper {
 private  ApiClient client;
 /**
  * Passed to the builder as the client's limit when the client is first built.
  */
 private static int defaultLimit = 20;

    public   static DataRequestHelper  getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public  ApiClient  getClient(){
        // The client is built on first use from the application held by AppManager and reused
        // after that.
        if(client == null){
            Application application = AppManager.getInstance().getApplication();
            client = new ApiClient.Builder(application).limit(defaultLimit).build();
        }
        return client;
    }

    public void sendRequest(ApiRequest request,String key){
        getClient().send(request,key);
    }


    private static class SingletonHolder {
        static final DataRequestHelper INSTANCE = new DataRequestHelper();
    }
}
