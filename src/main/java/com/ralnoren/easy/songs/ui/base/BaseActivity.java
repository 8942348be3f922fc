/*
 * Base activity that hides the soft keyboard, makes the status bar transparent, sets the subclass
 * layout, binds views with ButterKnife and then runs the subclass hooks in a fixed order.
 * Subclasses supply the layout id and a presenter and may override initViews, initData and
 * initEvents. On resume and pause the class name is reported as a page start and end to TCAgent.
 * On destroy it releases the presenter and the view bindings, stops the shared MusicPlayer and
 * dismisses the shared progress dialog.
 */
package com.ralnoren.easy.songs.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syretec.common.app.AppManager;
import com.syretec.common.utils.StatusBarUtils;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.core.MusicPlayer;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseActivity<T extends BasePresenter> extends FragmentActivity {

    private Unbinder unbinder;
    protected T presenter;
    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        StatusBarUtils.setTransparent(this);
        super.onCreate(savedInstanceState);
        //根据布局文件设置布局
        int layoutId = getLayoutId();
        // A layout id of 0 is rejected as not set. -1 skips setContentView, so the subclass must
        // set its own content; any other value is inflated.
        if (layoutId == 0)
            throw new RuntimeException("Please init layout content view id  ：" + getClass().getCanonicalName());
        else if (layoutId != -1) setContentView(layoutId);
        /**
         * 绑定ButterKnife
         */
        this.unbinder = ButterKnife.bind(this);
        // initViews and initData run before createPresenter, so presenter is still null inside
        // them; only initEvents and later code can use it.
        initViews();
        initData();
        this.presenter = createPresenter();
        initEvents();
        // pageName is the label that onResume and onPause send to TCAgent, so it must be set
        // before the first onResume.
        pageName = getClass().getSimpleName();
    }


    /**
     * 获取布局文件，子类必须实现
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View控件
     */
    protected void initViews() {
    }

    /**
     * 初始化Presenter层
     */
    protected abstract T createPresenter();

    /**
     * 初始化Event事件
     */
    protected void initEvents() {
    }

    /**
     * 初始化业务逻辑类
     */
    protected void initData() {
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        // The presenter is detached before the bindings are released, so its guarded helpers stop
        // calling back into views that are being unbound.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        //关闭播放
        MusicPlayer.getInstance().stop();
        // Because every activity on this base stops the MusicPlayer singleton here, closing any
        // such screen ends playback.
        dismissProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, pageName);
    }

    public void showProgress() {
        DialogManager.getInstance().show(getActivity());
    }

    public void dismissProgress() {
        DialogManager.getInstance().dismiss();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the context held by AppManager instead of the framework's own application
        // context, for callers such as presenters.
        return AppManager.getInstance().getContext();
    }

    /**
     * Returns this activity itself, matching the getActivity method that PresenterView declares.
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
