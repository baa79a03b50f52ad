/*
 * Lists a whole-plan quote across suppliers for one purchase plan and offers a switch to single
 * inquiry. onCreate reads the plan id and the supplier id string from the extras and requests the
 * list through EntireInquiryBusiness. On success it either shows the no-data view when shopInfos
 * is empty or swaps the adapter's beans for listOutData.getList(). Pull-to-refresh, the refresh
 * button and notifyRefresh all rerun that same request. The screen finishes itself after a
 * successful CreateOrderEvent or when switching to single inquiry.
 */
package com.taobao.alijk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.adapter.ProviderAdapter;
import com.taobao.alijk.adapter.provider.EntireInquiryShopPriceProvider;
import com.taobao.alijk.adapter.provider.EntireInquiryShopTitleProvider;
import com.taobao.alijk.adapter.provider.EntireInquiryTipsProvider;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.b2b.event.CreateOrderEvent;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.business.EntireInquiryBusiness;
import com.taobao.alijk.business.out.EntireInquiryListOutData;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 整单报价
 */
public class EntireInquiryListActivity extends DdtBaseActivity implements IRemoteBusinessRequestListener, PullToRefreshBase.OnRefreshListener,
	View.OnClickListener {

    /**
     * 采购单id
     */
    private long mPurPlanId;

    /**
     * 供应商id排序传过来
     */
    private String mSupplierIdArray;

    /**
     * 暂无数据视图
     */
    private View mNoDataView;

    /**
     * 体现供应商的pulllistview
     */
    private TMPullToRefreshListView mPullListView;

    /**
     * listview的adapter
     */
    private ProviderAdapter mProviderAdapter;

    /**
     * 数据集
     */
    private List<IItemBean> mDataList;

    /**
     * 业务类
     */
    private EntireInquiryBusiness mBusiness;

    /**
     * 发起单独报价完成别的供应商的
     */
    private TextView mSingleInquiryTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.selvodor_act_entire_inquiry_list);

	Intent intent = getIntent();
	// Without extras the screen closes at once, skipping EventBus registration and the request.
	if (intent == null || intent.getExtras() == null) {
	    MessageUtils.showToast("参数错误");
	    finish();
	} else {
	    EventBus.getDefault().register(this);
	    // The supplier string is kept as given; it is passed unchanged to the request and to
	    // SingleInquiryActivity.
	    mSupplierIdArray = intent.getExtras().getString("suppliersList");
	    mPurPlanId = intent.getExtras().getLong("purchase_plan_id");

	    showActionBar("整单报价");
	    setOptionMenuEnabled(null, false);
	    mDataList = new ArrayList<IItemBean>();
	    mBusiness = new EntireInquiryBusiness();
	    mBusiness.setRemoteBusinessRequestListener(this);

	    initView();
	    setUpListener();
	    showLoading();
	    requestData();
	}
    }

    private void initView() {
	mPullListView = (TMPullToRefreshListView) findViewById(R.id.list);
	mNoDataView = findViewById(R.id.no_data);
	mSingleInquiryTv = (TextView) findViewById(R.id.single_inquiry_tv);
	mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	mPullListView.getRefreshableView().disablePreLoadOnScroll(true);
	// Load-more is off because the whole list arrives in a single response.
	mPullListView.getRefreshableView().disableAutoLoadMore();
	mPullListView.setOnRefreshListener(this);
	// The beans from getList are drawn by these three providers: shop price rows, shop titles and
	// tips.
	List<Class<? extends IViewProvider>> providers = new ArrayList<Class<? extends IViewProvider>>();
	providers.add(EntireInquiryShopPriceProvider.class);
	providers.add(EntireInquiryShopTitleProvider.class);
	providers.add(EntireInquiryTipsProvider.class);
	mProviderAdapter = new ProviderAdapter(this, providers);
	mProviderAdapter.setItemBeanList(mDataList);
	mPullListView.setAdapter(mProviderAdapter);
    }

    public void onEventMainThread(CreateOrderEvent event) {
	if (event != null && event.success) {
	    finish();
	}
    }

    public void setUpListener() {
	mSingleInquiryTv.setOnClickListener(this);
    }

    private void requestData() {
	// The reply comes back to onSuccess or onError with what == TYPE_API_GET_ENTIRE_INQUIRY_LIST.
	mBusiness.getEntireInquiryList(mPurPlanId, mSupplierIdArray);
    }

    @Override
    public void onClick(View v) {
	// Forwards the plan id and supplier string under the same keys this screen reads, then
	// finishes so that Back does not return here.
	if (v.getId() == R.id.single_inquiry_tv) {
		Bundle bundle = new Bundle();
		bundle.putString("suppliersList", mSupplierIdArray);
		bundle.putLong("purchase_plan_id", mPurPlanId);
		ActivityJumpUtil.getInstance().switchPanel(this, "com.taobao.alijk.activity.SingleInquiryActivity", bundle);
		finish();
	}
    }

    public void onRefreshBtnClicked(View view) {
	showLoading();
	requestData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
	requestData();
    }

    @Override
    public void onError(RemoteBusiness business, Object cxt, int what, MtopResponse response) {
	// Every failure shows the error view with the server message and ends any pull refresh in
	// progress.
	hideAllExceptionView();
	dismissLoading();
	showErrorView();
	showError(response.getRetMsg());
	if (mPullListView != null) {
	    mPullListView.onRefreshComplete();
	}
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RemoteBusiness business, Object cxt, int what, Object obj) {

	hideAllExceptionView();
	dismissLoading();
	if (obj != null) {
	    switch (what) {
		case EntireInquiryBusiness.TYPE_API_GET_ENTIRE_INQUIRY_LIST:
		    EntireInquiryListOutData listOutData = (EntireInquiryListOutData) obj;
		    // Emptiness is judged by shopInfos, while the rows shown come from getList(); a null
		    // or empty shopInfos hides the list in favour of the no-data view.
		    if (listOutData.shopInfos == null || listOutData.shopInfos.size() == 0) {
			mPullListView.onRefreshComplete();
			mPullListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		    } else {
			mNoDataView.setVisibility(View.GONE);
			mPullListView.setVisibility(View.VISIBLE);
			mPullListView.onRefreshComplete();
			// Empties the adapter's old list, which is mDataList on the first load, before the new
			// list replaces it.
			if (mProviderAdapter.getItemBeanList() != null) {
			    mProviderAdapter.getItemBeanList().clear();
			}
			List<IItemBean> beanList = listOutData.getList();
			mProviderAdapter.setItemBeanList(beanList);
			mProviderAdapter.notifyDataSetChanged();
		    }
		    break;
	    }
	}
    }

    @Override
    public void notifyRefresh() {
	// Re-requests the list before the base class handles its own refresh.
	requestData();
	super.notifyRefresh();
    }

    @Override
    public String getPageName() {
	return "Page_SelvodorB2b_PurchaseOrder_ZdOfferList_Detail";
    }

    @Override
    protected void onResume() {
	super.onResume();

    }

    @Override
    public void onDestroy() {
	// Destroys the business object and detaches this activity as its listener so no reply arrives
	// after destroy, then drops the EventBus subscription.
	if (mBusiness != null) {
	    mBusiness.destroy();
	    mBusiness.setRemoteBusinessRequestListener(null);
	    mBusiness = null;
	}
	EventBus.getDefault().unregister(this);
	super.onDestroy();
    }
}
