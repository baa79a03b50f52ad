/*
 * The screen checks sign-in first, then makes its presenter, sets the action bar and content, and
 * binds the list to the presenter's adapter, optionally sending the first request under the
 * loading view. A pull and the error view's retry both reload through the model. The model reports
 * back through onLoadFinished, which ends the pull indicator and sets the load-more footer.
 * bindList and the static onLoadFinished are shared with the fragment base.
 */
package com.taobao.alijk.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.mvp.presenter.BaseListPresenter;
import com.taobao.alijk.view.CustomActionBar;
import com.taobao.alijk.view.MenuItem;
import com.taobao.selvodor.mvp.contract.BaseListContract;
import com.tmall.wireless.ui.widget.TMListView;

import signin.SignIn;

/**
 * A screen showing one paged list: pull to refresh reloads it, reaching its end loads the next page.
 */
public abstract class BaseListActivityView<P extends BaseListPresenter<?, ?>, L extends TMPullToRefreshListView>
        extends DdtBaseActivity implements BaseListContract.IListView, PullToRefreshBase.OnRefreshListener {

    /**
     * Stays null when onCreate returned early for lack of sign-in; the screen is then finishing.
     */
    protected P mPresenter;

    protected abstract P producePresenter();

    protected abstract L getListView();

    protected abstract View getContentView();

    protected abstract String getActionBarTitle();

    protected abstract CustomActionBar.Style getActionBarType();

    protected abstract boolean requireLogin();

    /**
     * Whether the list loads from the server when the screen opens.
     */
    protected abstract boolean requireNetWorkAtLoaing();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the presenter is made, so nothing below runs on a screen that needs
        // sign-in when the user is signed out.
        if (requireLogin() && !SignIn.isSignedIn()) {
            finish();
            return;
        }
        // Made before bindList, which takes the presenter's adapter.
        mPresenter = producePresenter();
        showActionBar(getActionBarTitle());
        setContentView(getContentView());
        bindList(getListView(), this, mPresenter);
        if (requireNetWorkAtLoaing()) {
            showLoading();
            mPresenter.getModel().request();
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void setOptionMenus(MenuItem[] menus) {
        setOptionMenuEnabled(menus, true);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull shows no loading overlay, because the pull indicator already shows progress.
        mPresenter.getModel().request();
    }

    @Override
    public void onRefreshBtnClicked(View v) {
        // Replaces the base retry, which only hides the exception views. The model's answer later
        // hides the exception view or shows the empty or error view again.
        showLoading();
        mPresenter.getModel().request();
    }

    @Override
    public void onLoadFinished(boolean hasMore) {
        onLoadFinished(getListView(), hasMore);
    }

    /**
     * Shows the presenter's rows in the list; a pull tells the refresh listener, the list's end
     * loads the next page. The fragment base binds its list the same way.
     */
    static void bindList(TMPullToRefreshListView listView, PullToRefreshBase.OnRefreshListener refreshListener,
                         final BaseListPresenter<?, ?> presenter) {
        listView.setOnRefreshListener(refreshListener);
        // getDefaultAdapater creates the adapter on first call, over the model's list, so binding
        // creates it.
        listView.setAdapter(presenter.getDefaultAdapater());
        listView.getRefreshableView().enableAutoLoadMore(listView.getContext(), new TMListView.loadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page on the in-data kept by request(), so request() must have
                // run first.
                presenter.getModel().requestMoreData();
            }
        });
    }

    static void onLoadFinished(TMPullToRefreshListView listView, boolean hasMore) {
        // Ends the pull indicator whether or not a pull started the load.
        listView.onRefreshComplete();
        if (hasMore) {
            listView.getRefreshableView().loadMoreOnSuccessWithMore();
        } else {
            // The failure path also passes false, so after a failed page the list stops asking for
            // more until the next reload.
            listView.getRefreshableView().loadMoreOnFinish(true);
        }
    }
}
