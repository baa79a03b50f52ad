package com.taobao.alijk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.CustomActionBar;
import com.taobao.alijk.view.IExceptionalView;
import com.taobao.alijk.view.JkExceptionView;
import com.taobao.alijk.view.MenuItem;

/**
 * Base of the module's screens. The layout a screen sets goes under the custom action bar (hidden
 * until showActionBar), in a frame that also holds the empty/error view and the loading view.
 */
public class DdtBaseActivity extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();

    private CustomActionBar mCustomActionBar;
    private FrameLayout mContentFrame;
    private JkExceptionView mExceptionView;
    private View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageUtils.setContext(getApplicationContext());
        View root = LayoutInflater.from(this).inflate(R.layout.ddt_base_activity, null);
        super.setContentView(root);
        mCustomActionBar = (CustomActionBar) root.findViewById(R.id.ddt_action_bar);
        mCustomActionBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mContentFrame = (FrameLayout) root.findViewById(R.id.ddt_content_frame);
        mExceptionView = (JkExceptionView) root.findViewById(R.id.ddt_exception_view);
        mExceptionView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshBtnClicked(v);
            }
        });
        mLoadingView = root.findViewById(R.id.ddt_loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTHelper.pageAppear(this, getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTHelper.pageDisappear(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, mContentFrame, false));
    }

    @Override
    public void setContentView(View view) {
        // Below the exception and loading views, which stay on top.
        mContentFrame.addView(view, 0);
    }

    public void showActionBar(String title) {
        mCustomActionBar.setTitle(title);
        mCustomActionBar.setVisibility(View.VISIBLE);
    }

    public CustomActionBar getCustomActionBar() {
        return mCustomActionBar;
    }

    /**
     * Sets the action bar's option menus (null keeps those set before) and shows or hides them.
     */
    public void setOptionMenuEnabled(MenuItem[] menus, boolean enabled) {
        if (menus != null) {
            mCustomActionBar.setMenus(menus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionItemSelected(v.getId());
                }
            });
        }
        mCustomActionBar.setMenusVisible(enabled);
    }

    public void onOptionItemSelected(int id) {
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void dismissLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    public void showError(String msg) {
        MessageUtils.showToast(msg);
    }

    public void showErrorView() {
        showExceptionView(JkExceptionView.ExceptionViewType.ERROR);
    }

    public void showEmptyView() {
        showExceptionView(JkExceptionView.ExceptionViewType.EMPTY);
    }

    public void hideAllExceptionView() {
        mExceptionView.setVisibility(View.GONE);
    }

    private void showExceptionView(JkExceptionView.ExceptionViewType type) {
        mExceptionView.show(type);
        customizeExceptionView(type, mExceptionView);
        mExceptionView.setVisibility(View.VISIBLE);
    }

    /**
     * Lets a screen put its own view into an exception view before it shows.
     */
    public void customizeExceptionView(JkExceptionView.ExceptionViewType type, IExceptionalView view) {
    }

    /**
     * The error view's retry.
     */
    public void onRefreshBtnClicked(View v) {
        notifyRefresh();
    }

    /**
     * Asks the screen to load its data again.
     */
    public void notifyRefresh() {
        hideAllExceptionView();
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The page name analytics reports for this screen.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
