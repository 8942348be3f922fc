/*
 * WebView subclass that configures itself in every constructor, whether it is inflated or built in
 * code. Its WebViewClient keeps navigation inside the view and, on each page finish, removes the
 * loading view registered by attachLoadingView. Content comes in through setLoadUrl, or as an
 * inline error page from setErrorPage, and release tears the view down for good.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syretec.common.net.executor.HttpExecutor;

/**
 * The web view of WebViewActivity (layout voice_webview_network_good). It keeps links inside the
 * page, covers itself with the loading view until the first page has loaded, and can show a plain
 * error message instead of a page.
 */
public class ActivityWebView extends WebView {
    /**
     * Both fields are set by attachLoadingView; loadingView goes back to null once it is removed,
     * so later page finishes do nothing.
     */
    private ViewGroup loadingRoot;
    private View loadingView;

    public ActivityWebView(Context context) {
        super(context);
        setup();
    }

    public ActivityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ActivityWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        WebSettings settings = getSettings();
        // Script and DOM storage are enabled for every page, the error page included.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this page, not in another browser.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires for every finished load, setErrorPage's included, so whichever finishes
                // first removes the loading view; a loading view attached after that point stays
                // up until the next finish.
                hideLoadingView();
            }
        });
    }

    /**
     * Loads the page; an empty url loads nothing. The address goes through the backend setting
     * (HttpExecutor.resolve), so with the stand-in server set the page comes from it.
     */
    public void setLoadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(HttpExecutor.resolve(url));
        }
    }

    /**
     * Keeps loadingView (a child of root) on top of the page until the page has finished loading.
     */
    public void attachLoadingView(RelativeLayout root, View loadingView) {
        this.loadingRoot = root;
        this.loadingView = loadingView;
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows message in place of the page, for example when there is no network.
     */
    public void setErrorPage(String message) {
        // htmlEncode makes the message show as plain text, e.g. "a<b" becomes "a&lt;b"; a null
        // message gives an empty body.
        String text = TextUtils.htmlEncode(message == null ? "" : message);
        loadDataWithBaseURL(null, "<html><body style=\"text-align:center;padding-top:40%\">" + text
                + "</body></html>", "text/html", "utf-8", null);
    }

    private void hideLoadingView() {
        if (loadingView != null && loadingRoot != null) {
            // The loading view is removed from root rather than hidden, so nothing here can make
            // it visible again.
            loadingRoot.removeView(loadingView);
            loadingView = null;
        }
    }

    /**
     * Stops loading and frees the view; it is not used after this.
     */
    public void release() {
        stopLoading();
        // The view is taken out of its parent before destroy, so the hierarchy never holds a
        // destroyed view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
