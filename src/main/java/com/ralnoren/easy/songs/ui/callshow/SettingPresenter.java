/*
 * Backs the settings screen: it opens two fixed web pages in the in-app web view, clears the app
 * cache and runs an update check, using the base presenter's context, toast and progress helpers.
 * The cache clear runs synchronously and its success message follows after a two-second delay,
 * while the update check keeps a progress indicator up until either of its callbacks fires.
 */
package com.ralnoren.easy.songs.ui.callshow;

import android.os.Handler;

import com.syretec.common.callback.UpdateCallback;
import com.syretec.common.checker.UpdateChecker;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.RefreshCallbacks;
import com.ralnoren.easy.songs.ui.view.activity.WebViewActivity;
import com.easy.songs.utils.CacheUtils;

public class SettingPresenter extends BasePresenter<RefreshCallbacks.Listener> {
    public SettingPresenter(RefreshCallbacks.Listener view) {
        super(view);
    }

    // 打开隐私协议页面
    public void openPrivacyPolicy() {
        WebViewActivity.startWithTitle(getContext(), "https://assets.example//web/privacy/user_privacy/app_privacy.html", "隐私协议");
    }

    public void openUserAgreement() {
        WebViewActivity.startWithTitle(getContext(), "https://assets.example//web/privacy/user_privacy/user_privacy.html", "用户协议");
    }

    /**
     * The cache is cleared before the delayed Runnable is posted, so the two-second wait only
     * delays the success toast, and the view refresh is skipped if the view detached during that
     * wait.
     */
    public void clearCache() {
        showToast("正在清理...");
        // 清理 App 缓存（使用基类 context）
        CacheUtils.clearCache(getContext());
        
        // 模拟进度延迟
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress(); // 移除加载框
                ToastUtils.show("清除成功");
                if (isViewAttached()) {
                    view.onRefresh();
                }
            }
        }, 2000);
    }
    public void checkUpdate() {
        // Both callback branches dismiss this progress indicator, so a finished check and a failed
        // check each leave no indicator on screen.
        showProgress();
        
        // 检查更新
        UpdateChecker.check("https://assets.example//json/update/bsq_update_config.json", new UpdateCallback() {
                @Override
                public void onComplete() {
                    dismissProgress();
                }
                
                @Override
                public void onError(int errorCode, String errorMessage) {
                    dismissProgress();
                }
            });
    }
}
