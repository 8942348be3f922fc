/*
 * Holds the view a presenter calls back into: it is attached in the constructor and cleared by
 * destroy. isViewAttached guards the progress and toast helpers, so results that arrive after
 * destroy, or while the activity is finishing, are dropped without effect.
 */
package com.ralnoren.easy.songs.ui.base;

import android.app.Activity;
import android.content.Context;

import com.ralnoren.easy.songs.core.DialogManager;

/**
 * @Description: Presenter 父类
 **/
public abstract class BasePresenter<T extends PresenterView> {

    protected T view;

    public BasePresenter(T view) {
        attachView(view);
    }

    private void attachView(T view) {
        this.view = view;
    }

    private void detachView() {
        this.view = null;
    }

    /**
     * 判断当前View是否被释放
     */
    protected boolean isViewAttached() {
        // view is checked first because getActivity dereferences it.
        return view != null && getActivity() != null && !getActivity().isFinishing();
    }

    protected Context getContext() {
        // Returns null once destroy has detached the view, so callers must handle a null context.
        if (view == null) {
            return null;
        }
        return view.getApplicationContext();
    }

    public Activity getActivity() {
        // May only be called while the view is attached; after destroy view is null and this call
        // throws.
        return view.getActivity();
    }

    /**
     * 销毁view层
     */
    public void destroy() {
        detachView();
    }

    public void showProgress() {
        if (!isViewAttached()) return;
        view.showProgress();
    }

    public void showToast(String msg) {
        if (!isViewAttached()) return;
        DialogManager.getInstance().show(getActivity(), msg);
    }

    public void dismissProgress() {
        if (!isViewAttached()) return;
        view.dismissProgress();
    }
}
