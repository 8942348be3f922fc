/*
 * Builds an ActivityWebView for a URL inside a container supplied by the caller. It inflates one
 * layout and points both the web view and its loading overlay at the URL. It then links the
 * overlay to the layout's root and adds the layout to the container. Last, it shows an error page
 * if the device is offline.
 */
package com.easy.songs.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.easy.songs.R;
import com.syretec.common.utils.LogUtils;
import com.syretec.common.utils.NetworkUtils;
import com.ralnoren.easy.songs.ui.view.widget.ActivityWebView;
import com.ralnoren.easy.songs.ui.view.widget.WebLoadingLayout;

/**
 * webview 创建一个
 */
public class ActivityWebViewFactory {
    public static ActivityWebView createWebView(Context context, ViewGroup webviewContainer, String activityUrl) {
        logMessage("createWeb load context = " + context + ",url = " + activityUrl);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false. The container still supplies the layout
        // params, but the view is added only after the web view and the loading overlay are wired
        // together.
        View view = layoutInflater.inflate(R.layout.voice_webview_network_good, webviewContainer, false);
        ActivityWebView webview = view.findViewById(R.id.voice_default_wb);
        webview.setLoadUrl(activityUrl);


        WebLoadingLayout loadingView = view.findViewById(R.id.voice_webview_loading_view);
        loadingView.loadLoadingPage(activityUrl);
        RelativeLayout rootView = view.findViewById(R.id.voice_webview_root_rl);
        webview.attachLoadingView(rootView, loadingView);
        webviewContainer.addView(view);

        if (!NetworkUtils.isNetworkConnected()) {
            webview.setErrorPage("网络未连接");
        }

        return webview;
    }


    private static void logMessage(String msg) {
        LogUtils.log("ActivityWebView,msg = " + msg);
    }
}
