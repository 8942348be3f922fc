/*
 * Shows a web page in an activity of its own. The static start helpers put a non-empty URL and an
 * optional title into the intent. initViews reads them back, builds the web view into the layout's
 * container through ActivityWebViewFactory, and closes the screen when the URL is missing. Back
 * presses, from the toolbar icon or the system key, step back through the page history before
 * leaving, and onDestroy releases the web view.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.syretec.common.utils.StatusBarUtil;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.view.widget.ActivityWebView;
import com.easy.songs.utils.ActivityWebViewFactory;

public class WebViewActivity extends BaseActivity {
    public static final String CANONICAL_NAME = WebViewActivity.class.getCanonicalName();

    private ActivityWebView webView;
    private String url;
    private RelativeLayout adContainer;

    /**
     *  启动web页面
     */
    public static void start(Context context, String url) {
        // A null or empty URL is dropped silently, and no screen opens for it.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    /**
     * 带标题的启动
     */
    public static void startWithTitle(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Returning true consumes every long press, so the web view's own long-press handling
        // never runs.
        webView.setOnLongClickListener(v -> true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            url = intent.getStringExtra("web_url");
            String title = intent.getStringExtra("web_title");
            // This repeats the check in the start helpers for any intent that arrives without a
            // usable "web_url" extra.
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            webView = ActivityWebViewFactory.createWebView(this, findViewById(R.id.voice_web_container), url);
            findViewById(R.id.voice_activity_web_back_iv).setOnClickListener(this::onBackClick);
            TextView tvTitle = findViewById(R.id.voice_activity_web_title_iv);

            adContainer = findViewById(R.id.voice_activity_web_ad_container);
            // With no title, the text view keeps whatever the layout gives it.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }
    }

    /**
     *  点击返回
     */
    private void onBackClick(View v) {
        // webView is still null if initViews finished early, and then the icon just closes the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void initEvents() {
        /* 设置状态栏颜色 */
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#0C0C13"));
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null when the activity finished before the web view was built.
        if (webView != null) {
            webView.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_layout_web;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
