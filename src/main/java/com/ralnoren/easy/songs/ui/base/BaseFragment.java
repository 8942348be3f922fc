/*
 * Base fragment that inflates the subclass layout once and keeps that root view for later view
 * recreations, binds it with ButterKnife and runs the subclass hooks after the view exists.
 * Subclasses supply the layout id and a presenter. onDestroyView releases the presenter and the
 * bindings but keeps rootView, so the next onViewCreated binds the same view again. Page start and
 * end are sent to TCAgent only when statsEnabled is set.
 */
package com.ralnoren.easy.songs.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syretec.common.app.AppManager;
import com.ralnoren.easy.songs.core.DialogManager;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    private Unbinder unbinder;
    private View rootView;
    /**
     * Class simple name, set in onViewCreated and used as the page label in the TCAgent calls.
     */
    private String pageName;
    // 是否统计访问量
    private boolean statsEnabled = false;

    /**
     * 获取布局文件，子类必须实现
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0)
            throw new RuntimeException("Please init layout content view id  ：" + getClass().getCanonicalName());
        // The first inflation is cached, so a fragment returning from the back stack gets the same
        // view back with its old state. attachToRoot is false because the fragment manager adds
        // the view to container itself.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false);
        }
        return rootView;
    }

    /**
     * 初始化View控件
     */
    protected void initViews() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onViewCreated(view, savedInstanceState);
        // rootView is the view returned from onCreateView, so binding to it is the same as binding
        // to the view argument.
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initEvents();
        presenter = createPresenter();
        initData();
        pageName = getClass().getSimpleName();
    }

    /**
     * 绑定Presenter
     */
    protected abstract P createPresenter();

    /**
     * 初始化事件
     */
    protected void initEvents() {
    }

    /**
     * 初始化业务逻辑类
     */
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (statsEnabled) {
            // getActivity is non-null while the fragment is resumed, so this call has a host to
            // read the context from.
            TCAgent.onPageStart(getActivity().getApplicationContext(), pageName);
        }
    }

    @Override
    public void onPause() {
        // A hidden fragment sends no page end here, so page ends are only reported for fragments
        // the user can see.
        if (statsEnabled && !isHidden()) {
            TCAgent.onPageEnd(getActivity().getApplicationContext(), pageName);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Only the presenter and the bindings are released; rootView stays cached for the next
        // onCreateView.
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void showProgress() {
        DialogManager.getInstance().show(getActivity());
    }

    /**
     * Sends the text through the DialogManager overload that takes a message, the same call that
     * BasePresenter.showToast makes.
     */
    public void showToast(String msg) {
        DialogManager.getInstance().show(getActivity(), msg);
    }

    public void dismissProgress() {
        DialogManager.getInstance().dismiss();
    }

    /**
     * Not an override, because Fragment has no such method; it returns the AppManager context and
     * matches the PresenterView signature.
     */
    public Context getApplicationContext() {
        return AppManager.getInstance().getContext();
    }
}
