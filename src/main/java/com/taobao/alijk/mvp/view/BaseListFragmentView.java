/*
 * The presenter is made when the fragment is created, and the list is bound to it when the view is
 * made, where the first request is optionally sent. The loading overlay belongs to the hosting
 * activity, which must be a DdtBaseActivity. The empty and error view exists only after
 * setExcptionalViewContainer, so that call must come before the model's first answer. Analytics
 * report appear and disappear under getPageName on resume and pause.
 */
package com.taobao.alijk.mvp.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.mvp.presenter.BaseListPresenter;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.IExceptionalView;
import com.taobao.alijk.view.JkExceptionView;
import com.taobao.selvodor.mvp.contract.BaseListContract;

import signin.SignIn;

/**
 * A fragment showing one paged list, with its empty and error views in the container the
 * subclass names (setExcptionalViewContainer); loading shows in the hosting DdtBaseActivity.
 */
public abstract class BaseListFragmentView<P extends BaseListPresenter<?, ?>, L extends TMPullToRefreshListView>
        extends Fragment implements BaseListContract.IListView, PullToRefreshBase.OnRefreshListener {

    /**
     * Made in onCreate, so it exists before onCreateView binds the list to its adapter.
     */
    protected P mPresenter;
    /**
     * Null until setExcptionalViewContainer is called.
     */
    private JkExceptionView mExceptionView;

    protected abstract P producePresenter();

    protected abstract L getListView();

    protected abstract View getContentView();

    protected abstract boolean requireLogin();

    /**
     * Whether the list loads from the server when the fragment's view is made.
     */
    protected abstract boolean requireNetWorkAtLoaing();

    /**
     * Called after the error view's retry has sent the list request again.
     */
    protected abstract void onRefreshBtnClick();

    public abstract String getPageName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = producePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = getContentView();
        // The list is bound even when the host is about to finish for lack of sign-in, and the
        // view is still returned.
        BaseListActivityView.bindList(getListView(), this, mPresenter);
        if (requireLogin() && !SignIn.isSignedIn()) {
            // Unlike the activity base, this finishes the hosting activity and sends no request.
            getActivity().finish();
        } else if (requireNetWorkAtLoaing()) {
            showLoading();
            mPresenter.getModel().request();
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        UTHelper.pageAppear(this, getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UTHelper.pageDisappear(this);
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * The support library of this module has no Fragment.getContext().
     */
    public Context getContext() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    /**
     * The empty and error views show inside this container, over the list.
     */
    public void setExcptionalViewContainer(ViewGroup container) {
        // Each call makes a new view and adds it to the container; the field keeps only the latest
        // one.
        mExceptionView = new JkExceptionView(getActivity());
        // Hidden until the model reports an empty list or a failed first page.
        mExceptionView.setVisibility(View.GONE);
        mExceptionView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mPresenter.getModel().request();
                // The subclass hook runs after the reload request has been sent.
                onRefreshBtnClick();
            }
        });
        container.addView(mExceptionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void customizeExceptionView(JkExceptionView.ExceptionViewType type, IExceptionalView view) {
    }

    /**
     * Casts the host, so a host that is not a DdtBaseActivity throws ClassCastException here and
     * in dismissLoading.
     */
    public void showLoading() {
        ((DdtBaseActivity) getActivity()).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((DdtBaseActivity) getActivity()).dismissLoading();
    }

    @Override
    public void showEmptyView() {
        showExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
    }

    @Override
    public void showErrorView() {
        showExceptionView(JkExceptionView.ExceptionViewType.ERROR);
    }

    private void showExceptionView(JkExceptionView.ExceptionViewType type) {
        mExceptionView.show(type);
        customizeExceptionView(type, mExceptionView);
        mExceptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAllExceptionView() {
        mExceptionView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        MessageUtils.showToast(msg);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull reloads without the loading overlay; the pull indicator shows progress.
        mPresenter.getModel().request();
    }

    @Override
    public void onLoadFinished(boolean hasMore) {
        // Ends the pull indicator and sets the footer the same way as the activity base.
        BaseListActivityView.onLoadFinished(getListView(), hasMore);
    }
}
