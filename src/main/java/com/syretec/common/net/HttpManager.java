/*
 * Singleton front end for HTTP calls. Each method adds a "random" parameter to the request params,
 * builds a GET or POST URL with UrlBuilder, and hands it to HttpExecutor. The caller's callback is
 * wrapped first in DefaultResponseCallback and then in CallbackWrapper. The variants differ only
 * in whether params are supplied and whether a treatResult2Entity flag is passed on.
 */
package com.syretec.common.net;

import com.syretec.common.net.callback.DefaultResponseCallback;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.executor.HttpExecutor;
import com.syretec.common.net.params.RequestParams;
import com.syretec.common.net.params.UrlBuilder;
import com.syretec.common.net.wrapper.CallbackWrapper;

import java.util.Random;

public class HttpManager {

    private HttpManager() {
    }

    public static HttpManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();
    }

    public void requestGet(String url, ResponseCallback<?> callback, Class<?> dataClass, boolean
            treatResult2Entity) {
        RequestParams params = new RequestParams();
        // nextInt(99999) gives 0 to 99998, for example "random=4821", so repeated identical
        // requests usually get different URLs.
        params.put("random", "" + new Random().nextInt(99999));
        HttpExecutor.execute(UrlBuilder.buildGetUrl(url, params), new CallbackWrapper
                (new DefaultResponseCallback(callback, dataClass, treatResult2Entity)));
    }

    public void requestGetWithParams(String url, RequestParams params, ResponseCallback<?>
            callback, Class<?> dataClass) {
        if (params == null) {
            params = new RequestParams();
        }
        // The key is put into the caller's own RequestParams instance, so a params object reused
        // across calls already holds a "random" entry.
        params.put("random", "" + new Random().nextInt(99999));
        HttpExecutor.execute(UrlBuilder.buildGetUrl(url, params), new CallbackWrapper
                (new DefaultResponseCallback(callback, dataClass)));
    }

    public void requestGetWithParamsFlag(String url, RequestParams params, ResponseCallback<?>
            callback, Class<?> dataClass, boolean treatResult2Entity) {
        if (params == null) {
            params = new RequestParams();
        }
        params.put("random", ""+new Random().nextInt(99999));
        HttpExecutor.execute(UrlBuilder.buildGetUrl(url, params), new CallbackWrapper
                (new DefaultResponseCallback(callback, dataClass, treatResult2Entity)));
    }


    public void requestPost(String url, RequestParams params, ResponseCallback callback, Class<?>
            dataClass) {
        if (params == null) {
            params = new RequestParams();
        }
        params.put("random", ""+new Random().nextInt(99999));
        // POST params also go through UrlBuilder, and buildPostUrl decides how they are sent.
        HttpExecutor.execute(UrlBuilder.buildPostUrl(url, params), new CallbackWrapper
                (new DefaultResponseCallback(callback, dataClass)));
    }
}
