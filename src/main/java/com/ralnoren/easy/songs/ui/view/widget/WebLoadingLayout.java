/*
 * A RelativeLayout that on demand inflates a WebView page with JavaScript enabled. It exposes a
 * bridge named tinyLoading whose closePage finishes the hosting Activity. The constructors only
 * store the context; nothing appears until loadLoadingPage is called.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.easy.songs.R;
import com.syretec.common.utils.LogUtils2;

public class WebLoadingLayout extends RelativeLayout {
    /**
     * Used by closePage; if it is not an Activity, closePage only logs.
     */
    private Context hostContext;

    public WebLoadingLayout(Context context) {
        super(context);
        storeContext(context);
    }

    public WebLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        storeContext(context);
    }

    public WebLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        storeContext(context);
    }

    private void storeContext(Context context) {
        hostContext = context;
    }

    /**
     * Each call inflates the layout into this view again. A null url throws on contains; otherwise
     * it only chooses a branch, and a bundled asset page is what loads.
     */
    public void loadLoadingPage(final String url) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.voice_webview_loading, this);
        WebView pageWv = contentView.findViewById(R.id.voice_webview_loading_wv);
        WebSettings settings = pageWv.getSettings();
        settings.setJavaScriptEnabled(true);
        CloseWebJs closeWebJs = new CloseWebJs() {
            // The annotation on the implementing method is what lets page JavaScript call it on
            // current Android versions.
            @JavascriptInterface
            @Override
            public void closePage() {
                LogUtils2.i("WebLoadingLayout closePage");
                if (hostContext instanceof Activity) {
                    ((Activity) hostContext).finish();
                }
            }
        };
        // Page scripts reach closePage as tinyLoading.closePage().
        pageWv.addJavascriptInterface(closeWebJs, "tinyLoading");
        if (url.contains("showBack=2")) {
            pageWv.loadUrl("file:///android_asset/web/loading/loadingHide.html");
        } else {
            pageWv.loadUrl("file:///android_asset/web/loading/loadingHide.html");
        }
    }


    public interface CloseWebJs {
        @JavascriptInterface
        void closePage();
    }
}
