/*
 * Shows the purchase-plan recycle bin as a pull-to-refresh list by filling in the hooks of a
 * generic list-activity base: it supplies the presenter, the content layout, the list view and the
 * empty-state view. getListView returns the list looked up while inflating the content, so it is
 * null until getContentView has run. While resumed, the activity is registered on the default
 * EventBus. A PurchasePlanResumeEvent shows loading and is handed to the presenter's model.
 * resumePlanError shows a dialog whose success path posts a RefreshPurchasePlanListEvent and
 * closes the screen.
 */
package com.taobao.alijk.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.event.PurchasePlanResumeEvent;
import com.taobao.alijk.event.RefreshPurchasePlanListEvent;
import com.taobao.alijk.model.PurchasePlanRecycleBinModel;
import com.taobao.alijk.mvp.view.BaseListActivityView;
import com.taobao.alijk.presenter.PurchasePlanRecycleBinPresenter;
import com.taobao.alijk.util.PurchasePlanUtil;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.CustomActionBar;
import com.taobao.alijk.view.IExceptionalView;
import com.taobao.alijk.view.JkExceptionView;
import com.taobao.alijk.view.PurchasePlanRenameDialog;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.ui.widget.TMListView;

import de.greenrobot.event.EventBus;

/**
 * 采购计划回收站
 */
@SuppressWarnings({ "unused", "unchecked" })
public class PurchasePlanRecycleBinActivity extends BaseListActivityView<PurchasePlanRecycleBinPresenter, 
        TMPullToRefreshListView> {
    /**
     * 内容View
     */
    private View                mContentView;
    private View                mEmptyView;
    private TMPullToRefreshListView pullToRefreshListView;
    @Override
    protected PurchasePlanRecycleBinPresenter producePresenter() {
        // The presenter receives this view and the launching intent's extras, which are null when
        // the intent carried none.
        return new PurchasePlanRecycleBinPresenter(this, getIntent().getExtras());
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.selvodor_recycle_bin);
    }

    @Override
    protected boolean requireLogin() {
        return true;
    }

    @Override
    protected boolean requireNetWorkAtLoaing() {
        return true;
    }

    @Override
    protected CustomActionBar.Style getActionBarType() {
        return null;
    }

    @Override
    protected View getContentView() {
        TLog.logd(TAG, "getContentView()");
        // The layout is inflated with no parent and the list is found inside it; getListView
        // relies on this field being set here first.
        mContentView = LayoutInflater.from(this).inflate(R.layout.purchase_plan_recyclebin_main, null);
        pullToRefreshListView = (TMPullToRefreshListView)mContentView.findViewById(R.id.list_view);
        return mContentView;
    }

    @Override
    protected TMPullToRefreshListView getListView() {
        return pullToRefreshListView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TLog.logd(TAG, "onPause()");
        // Paired with the registration in onResume, so events reach this screen only while it is
        // in the foreground; the check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.logd(TAG, "onResume()");
        // Each resume registers again; the unregister in onPause keeps the activity from being
        // registered twice across pause/resume cycles.
        EventBus.getDefault().register(this);
        TMListView listView = pullToRefreshListView.getRefreshableView();
        listView.getLoadMoreFooterView().setHints("", null, null, null);
    }
    
    /*****************************************************************************/
    /* EventBus 集中处理 */
    /*****************************************************************************/
    public void onEventMainThread(PurchasePlanResumeEvent event) {
        // The loading indicator shown here stays up until something dismisses it, for example the
        // cancel branch of resumePlanError.
        showLoading();
        // The cast assumes the presenter's model is a PurchasePlanRecycleBinModel; any other model
        // type throws ClassCastException.
        PurchasePlanRecycleBinModel model = (PurchasePlanRecycleBinModel) getPresenter().getModel();
        model.resumePurcahsePlan(event);
    }
    
    /**
     * 恢复失败
     */
    public void resumePlanError(final PurchasePlanResumeEvent event) {
        // Runs when a resume attempt fails; the logged errMsg comes from the same event that is
        // passed on to the dialog.
        TLog.loge(TAG, "resumePlanError(), msg  = " + event.errMsg);
        PurchasePlanUtil.showResumePlanDialog(getContext(), event, new PurchasePlanRenameDialog.Callback() {
            @Override
            public void onSuccess() {
                MessageUtils.showToast(getActivity().getString(R.string.selvodor_resume_success));
                // The refresh event is posted before finish so that other list screens subscribed
                // to it can reload after the plan has been restored.
                EventBus.getDefault().post(new RefreshPurchasePlanListEvent());
                finish();
            }
            @Override
            public void onCancel() {
                // On cancel, only the loading indicator from onEventMainThread is removed and the
                // screen stays open.
                dismissLoading();
            }
        });
    }
    
    @Override
    public void customizeExceptionView(JkExceptionView.ExceptionViewType type, IExceptionalView view) {
        // Only the EMPTY exception type is customised; the empty layout is inflated on first use
        // and the same view is reused afterwards.
        if (type == JkExceptionView.ExceptionViewType.EMPTY) {
            if (mEmptyView == null) {
                mEmptyView = LayoutInflater.from(this).inflate(R.layout.purchase_plan_recyclebin_empty_layout, null);
            }
            view.setCustomeView(mEmptyView);
        }
    }
}
