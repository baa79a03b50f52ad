/*
 * Lists the products of one purchase plan in a pull-to-refresh list, driven by the presenter and
 * model that BaseListActivityView supplies. The plan id and name come from the intent and are used
 * by the inquiry buttons, which open SupplierListActivity with an inquiry type, and by the
 * add-medicine menu. EventBus events route deletes and count changes to the model. A refresh event
 * only marks the list stale, and onResume reloads it. The inquiry toolbar is visible only while
 * the list has rows.
 */
package com.taobao.alijk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.event.PurchasePlanSpuCountEvent;
import com.taobao.alijk.event.PurchasePlanSpuDeleteEvent;
import com.taobao.alijk.event.RefreshPurchasePlanDetailEvent;
import com.taobao.alijk.mvp.view.BaseListActivityView;
import com.taobao.alijk.presenter.PurchasePlanDetailPresenter;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.util.PurchasePlanUtil;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.CustomActionBar;
import com.taobao.alijk.view.IExceptionalView;
import com.taobao.alijk.view.JkExceptionView;
import com.taobao.alijk.view.MenuItem;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;
import com.taobao.tao.log.TLog;
import com.tmall.wireless.ui.widget.TMListView;

import de.greenrobot.event.EventBus;

public class PurchasePlanDetailActivity extends BaseListActivityView<PurchasePlanDetailPresenter, TMPullToRefreshListView> {

    private static final String UT_SINGLE_INQUIRY = "PurchaseOrder_Dpxj";  // 单品询价UT

    private static final String UT_GROUP_INQUIRY = "PurchaseOrder_Zdxj";   // 重点询价UT

    private View mContentView;

    /**
     * Read in onCreate and used at click time by both inquiry buttons and the add menu. It is 0
     * when the extra is missing.
     */
    private long mPlanId;
    private String mPlanName;

    private View mEmptyView;

    /**
     * Set by RefreshPurchasePlanDetailEvent and consumed in onResume, so the reload runs once,
     * when the screen is shown again.
     */
    private boolean mNeedRefreshListView = false;

    /**
     * Assigned in getContentView, and getListView returns null before then.
     */
    private TMPullToRefreshListView pullToRefreshListView;

    private View mInquiryToolBar;

    @Override
    protected TMPullToRefreshListView getListView()
    {
        return this.pullToRefreshListView;
    }

    @Override
    protected PurchasePlanDetailPresenter producePresenter() {
        // The presenter receives all intent extras, the same ones initData reads.
        return new PurchasePlanDetailPresenter(this, getIntent().getExtras());
    }

    @Override
    protected String getActionBarTitle() {
        String planName = getIntent().getStringExtra("purchase_plan_name");
        // An empty name is still returned. A toast and a log entry are the only signs of the
        // problem.
        if (TextUtils.isEmpty(planName)) {
            MessageUtils.showToast("plan name is null");
            TLog.loge(TAG, "no purchase plan title for action bar.");
        }
        return planName;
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
        // Inflated without a parent. The list view and toolbar are looked up from this view, not
        // from the activity.
        mContentView = LayoutInflater.from(this).inflate(R.layout.purchase_plan_detail_main, null);
        pullToRefreshListView = (TMPullToRefreshListView)mContentView.findViewById(R.id.list_view);
        mInquiryToolBar = mContentView.findViewById(R.id.selvodor_inquiry_tool_bar);

        // Must run after mContentView is assigned, since the listeners are looked up from it.
        initListeners();
        return mContentView;
    }

    private void initListeners() {
        mContentView.findViewById(R.id.selvodor_single_inquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTHelper.ctrlClicked(UT_SINGLE_INQUIRY);
                Bundle bundle = new Bundle();
                bundle.putLong("purchase_plan_id", mPlanId);
                // 2: 单品询价
                bundle.putInt("inquiryType", 2);
                ActivityJumpUtil.getInstance().switchPanel(getActivity(), SupplierListActivity.class, bundle);
            }
        });

        mContentView.findViewById(R.id.selvodor_group_inquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTHelper.ctrlClicked(UT_GROUP_INQUIRY);
                Bundle bundle = new Bundle();
                bundle.putLong("purchase_plan_id", mPlanId);
                // 1: 重点询价
                bundle.putInt("inquiryType", 1);
                ActivityJumpUtil.getInstance().switchPanel(getActivity(), SupplierListActivity.class, bundle);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.logd(TAG, "getContentView()");
        // Fills mPlanId and mPlanName after super.onCreate.
        initData();
        setOptionMenus(new MenuItem[]{new MenuItem(R.id.menu_item_add_medicine, getString(R.string.selvodor_add_medicine), -1)});
        // Registered here and unregistered in onDestroy, so all three onEventMainThread handlers
        // receive events only while this activity exists.
        EventBus.getDefault().register(this);
    }

    private void initData(){
        mPlanId = getIntent().getLongExtra("purchase_plan_id", 0L);
        mPlanName = getIntent().getStringExtra("purchase_plan_name");
        TLog.logi(TAG, "initData(), mPlanId = " + mPlanId + ", mPlanName = " + mPlanName);
    }

    @Override
    public void onOptionItemSelected(int id)
    {
        if(id == R.id.menu_item_add_medicine){
            TLog.logd(TAG, "onOptionItemSelected()");
            PurchasePlanUtil.showQuickAddDialog(getActivity(), mPlanId, mPlanName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLog.logd(TAG, "onResume()");
        // A refresh event from another screen, such as the add-product dialog, triggers one model
        // request here, and the flag is cleared so later resumes do not repeat it.
        if(mNeedRefreshListView){
            getPresenter().getModel().request();
            mNeedRefreshListView = false;
        }
        TMListView listView = pullToRefreshListView.getRefreshableView();
        // Resets the load-more footer's hints to empty on every resume.
        listView.getLoadMoreFooterView().setHints("", null, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TLog.logd(TAG, "onPause()");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        TLog.logd(TAG, "onDestroy()");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread by EventBus. The model performs the delete after the loading
     * indicator is shown.
     */
    public void onEventMainThread(PurchasePlanSpuDeleteEvent event){
        this.showLoading();
        getPresenter().getModel().deleteSpuFromPurchasePlan(event);
    }

    /**
     * The model performs the count change after the loading indicator is shown.
     */
    public void onEventMainThread(PurchasePlanSpuCountEvent event){
        this.showLoading();
        getPresenter().getModel().changeSpuCountInPurchasePlan(event);
    }

    public void onEventMainThread(RefreshPurchasePlanDetailEvent event){
        mNeedRefreshListView = true;
        // Old rows are dropped immediately, but the new request waits until onResume.
        mPresenter.getModel().getListData().clear();
    }

    @Override
    public void customizeExceptionView(JkExceptionView.ExceptionViewType exceptionType, IExceptionalView exceptionalView) {
        if (exceptionType == JkExceptionView.ExceptionViewType.EMPTY) {
            // Inflated once and reused for every later empty state.
            if(mEmptyView == null){
                mEmptyView = LayoutInflater.from(this).inflate(R.layout.purchase_plan_detail_empty_layout, null);
            }

            // The reminder animation restarts each time the empty state is customized.
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.purchase_plan_reminder);
            mEmptyView.findViewById(R.id.selvodor_reminder).startAnimation(shake);

            exceptionalView.setCustomeView(mEmptyView);
        }
    }

    @Override
    public String getPageName() {
        return "Page_SelvodorB2b_PurchaseOrder_Detail";
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        // No rows means no toolbar, so both inquiry buttons are hidden along with the list.
        mInquiryToolBar.setVisibility(View.GONE);
    }

    @Override
    public void hideAllExceptionView() {
        super.hideAllExceptionView();
        int count = getPresenter().getModel().getCount();
        // The toolbar is shown only when the model holds at least one row. For example, a count of
        // 0 hides it even when no exception view is showing.
        mInquiryToolBar.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Intentionally empty, so the refresh button does nothing on this screen.
     */
    @Override
    public void onRefreshBtnClicked(View v) {

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Rows are cleared before the base class starts the pull refresh.
        mPresenter.getModel().getListData().clear();
        super.onRefresh(refreshView);
    }
}
