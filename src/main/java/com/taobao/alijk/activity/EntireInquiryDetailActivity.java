/*
 * Shows one supplier's quote for a purchase plan and lets the user go from that quote to order
 * settlement. onCreate reads the plan id and shop id from the intent extras, creates two business
 * objects that both report back to this activity, and fetches the detail. onSuccess tells the
 * replies apart by `what`: a detail reply fills the list and the footer total, and an
 * order-confirm reply leads to a check-failed dialog, an invalid-items dialog or the settlement
 * screen. The commit button builds its order-confirm request from the items held in
 * mEntireInquiryDetailOutData, so it depends on an earlier detail load. EventBus events either
 * close the screen or re-price the footer from that same held data.
 */
package com.taobao.alijk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.adapter.ProviderAdapter;
import com.taobao.alijk.adapter.provider.EntireInquiryDetailPlanInfoProvider;
import com.taobao.alijk.adapter.provider.EntireInquiryShopTitleProvider;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.b2b.business.in.OrderInData;
import com.taobao.alijk.b2b.business.in.OrderQueryInData;
import com.taobao.alijk.b2b.business.in.QueryData;
import com.taobao.alijk.b2b.business.in.ShopInData;
import com.taobao.alijk.b2b.event.CreateOrderEvent;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.business.B2BCommonBusiness;
import com.taobao.alijk.business.EntireInquiryBusiness;
import com.taobao.alijk.business.out.EntireInquiryDetailOutData;
import com.taobao.alijk.business.out.OrderConfirmOutData;
import com.taobao.alijk.business.out.itembean.EntireInquiryDetailPlanInfoItemBean;
import com.taobao.alijk.event.EntireInquiryDetailEvent;
import com.taobao.alijk.uihelper.PriceStringBuilder;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.OrderCheckFailedDialog;
import com.taobao.alijk.view.OrderInvalidItemsCheckDialog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;
import com.tmall.wireless.ui.widget.TMListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 采购单报价明细
 */
public class EntireInquiryDetailActivity extends DdtBaseActivity implements IRemoteBusinessRequestListener, PullToRefreshBase.OnRefreshListener,
	View.OnClickListener, TMListView.loadMoreListener {

    /**
     * 采购单id
     */
    private long mPurPlanId;

    /**
     * 供应商id
     */
    private String mShopId;

    /**
     * 底部下单栏
     */
    private View mPayBottomView;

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
    private EntireInquiryBusiness mEntireInquiryBusiness;

    /**
     * 整单数据
     */
    private EntireInquiryDetailOutData mEntireInquiryDetailOutData;

    /**
     * Tapping this view runs onClick's order-confirm request; its listener is attached in
     * setUpListener.
     */
    private View mCommitView;

    /**
     * Shows the getTotalPrice sum, rewritten after every successful detail load and on every
     * EntireInquiryDetailEvent.
     */
    private TextView mPayPriceTv;

    /**
     * Sends the order-confirm request; its replies reach the shared onSuccess/onError with what ==
     * TYPE_ORDER_CONFIRM, which is how they are told apart from detail replies.
     */
    private B2BCommonBusiness mB2BCommonBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.selvodor_act_entire_inquiry_detail);

	Intent intent = getIntent();
	// Without extras there is no plan or shop to query, so the screen closes at once and skips
	// EventBus registration and business setup.
	if (intent == null || intent.getExtras() == null) {
	    MessageUtils.showToast("参数错误");
	    finish();
	} else {
	    EventBus.getDefault().register(this);
	    // Bundle.getLong yields 0 and getString yields null when a key is absent, so a missing id
	    // is not rejected here.
	    mPurPlanId = intent.getExtras().getLong("purchase_plan_id");
	    mShopId = intent.getExtras().getString("shopId");

	    showActionBar("报价明细");
	    setOptionMenuEnabled(null, false);
	    mDataList = new ArrayList<IItemBean>();
	    mEntireInquiryBusiness = new EntireInquiryBusiness();
	    mEntireInquiryBusiness.setRemoteBusinessRequestListener(this);
	    mB2BCommonBusiness = new B2BCommonBusiness();
	    mB2BCommonBusiness.setRemoteBusinessRequestListener(this);

	    initView();
	    setUpListener();
	    // The loading view stays up until onSuccess or onError dismisses it.
	    showLoading();
	    requestData();
	}
    }

    private void initView() {
	mPayBottomView = findViewById(R.id.pay_bottom_view);
	mCommitView = findViewById(R.id.commit_view);
	mPayPriceTv = (TextView) findViewById(R.id.pay_price_tv);
	mPullListView = (TMPullToRefreshListView) findViewById(R.id.list);
	// Only pulling from the top is allowed, and that pull calls onRefresh, which reruns
	// requestData.
	mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	mPullListView.getRefreshableView().disablePreLoadOnScroll(true);
	mPullListView.getRefreshableView().enableAutoLoadMore(this, this);
	mPullListView.setOnRefreshListener(this);
	// Every bean in the list is drawn by one of these two providers; the adapter starts on the
	// empty mDataList, which the first successful load replaces.
	List<Class<? extends IViewProvider>> providers = new ArrayList<Class<? extends IViewProvider>>();
	providers.add(EntireInquiryDetailPlanInfoProvider.class);
	providers.add(EntireInquiryShopTitleProvider.class);
	mProviderAdapter = new ProviderAdapter(this, providers);
	mProviderAdapter.setItemBeanList(mDataList);
	mPullListView.setAdapter(mProviderAdapter);
    }

    public void setUpListener() {
	mCommitView.setOnClickListener(this);
    }

    private void requestData() {
	mEntireInquiryBusiness.getEntireInquiryDetail(mPurPlanId, mShopId);
    }

    @Override
    public void onClick(View v) {
	// Builds a single-shop query: one ShopInData for mShopId holding one OrderInData per non-null
	// spu. For example, two spus with quantities 3 and 5 give two entries with buyAmount 3 and 5.
	// If no detail has loaded yet, items is never assigned.
	if (v.getId() == R.id.commit_view) {
		showLoading();
		QueryData queryData = new QueryData();
		List<ShopInData> shopInDataList = new ArrayList<ShopInData>();
		ShopInData shopInData = new ShopInData();
		shopInData.shopId = mShopId;
		if (mEntireInquiryDetailOutData != null && mEntireInquiryDetailOutData.purPlanSpus != null) {
		    List<OrderInData> orderInData = new ArrayList<OrderInData>();
		    for (EntireInquiryDetailPlanInfoItemBean bean : mEntireInquiryDetailOutData.purPlanSpus) {
			if (bean != null && bean.itemInfo != null) {
			    OrderInData inData = new OrderInData();
			    inData.itemId = bean.itemInfo.itemId;
			    inData.skuId = bean.itemInfo.skuId;
			    inData.buyAmount = bean.itemInfo.purchaseQuantity;
			    orderInData.add(inData);
			}
		    }
		    shopInData.items = orderInData;
		}
		shopInDataList.add(shopInData);
		queryData.shopList = shopInDataList;
		OrderQueryInData orderQueryInData = new OrderQueryInData();
		orderQueryInData.query = queryData;
		// onSuccess later casts cxt to OrderQueryInData for this reply and forwards its query to
		// settlement.
		mB2BCommonBusiness.orderConfirm(orderQueryInData);

		UTHelper.ctrlClicked("Page_SelvodorB2b_PurchaseOrder_ZdOfferDetail", "PurchaseOrder_Zd_Account");
	}
    }

    /**
     * Same reload as pull-to-refresh, but it shows the full loading view because no pull header is
     * active.
     */
    public void onRefreshBtnClicked(View view) {
	showLoading();
	requestData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
	requestData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(RemoteBusiness business, Object cxt, int what, MtopResponse response) {
	hideAllExceptionView();
	dismissLoading();
	// An order-confirm failure only shows the message and keeps the loaded list. A detail failure
	// ends the pull refresh and switches to the error view.
	if (what == B2BCommonBusiness.TYPE_ORDER_CONFIRM) {
	    showError(response.getRetMsg());
	} else {
	    if (mPullListView != null) {
		mPullListView.onRefreshComplete();
	    }
	    showErrorView();
	    showError(response.getRetMsg());
	}
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RemoteBusiness business, Object cxt, int what, Object obj) {

	hideAllExceptionView();
	dismissLoading();
	// A null result changes nothing further, and in that case the pull refresh is not completed
	// here.
	if (obj != null) {
	    switch (what) {
		case EntireInquiryBusiness.TYPE_API_GET_ENTIRE_INQUIRY_DETAIL:
		    mEntireInquiryDetailOutData = (EntireInquiryDetailOutData) obj;
		    List<IItemBean> beanList = mEntireInquiryDetailOutData.getList();
		    // A null bean list hides the pay bar and shows the empty view instead of the list.
		    if (beanList == null) {
			mPullListView.onRefreshComplete();
			mPayBottomView.setVisibility(View.GONE);
			showEmptyView();
		    } else {
			mPayBottomView.setVisibility(View.VISIBLE);
			mPullListView.onRefreshComplete();
			// The clear empties whichever list the adapter held before, which is mDataList on the
			// first load, before the new list is swapped in.
			if (mProviderAdapter.getItemBeanList() != null) {
			    mProviderAdapter.getItemBeanList().clear();
			}
			mPullListView.getRefreshableView().loadMoreOnFinish(true);
			mProviderAdapter.setItemBeanList(beanList);
			mProviderAdapter.notifyDataSetChanged();
			// The total is a long, passed to PriceStringBuilder with separate text sizes for the
			// integer part, the decimal part and the money sign.
			long totalPrice = getTotalPrice();
			PriceStringBuilder builder = new PriceStringBuilder();
			builder.setDecimalTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20))
				.setIntTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_30))
				.setMoneySize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20)).setPrice(totalPrice);
			mPayPriceTv.setText(builder.create());
		    }
		    break;
		case B2BCommonBusiness.TYPE_ORDER_CONFIRM:
		    final OrderQueryInData orderQueryInData = (OrderQueryInData) cxt;
		    OrderConfirmOutData orderConfirmOutData = (OrderConfirmOutData) obj;
		    // There are three outcomes: a shop check result opens the failed dialog, a non-empty
		    // invalid-items list opens a dialog whose button reloads the detail, and otherwise the
		    // screen goes straight to settlement.
		    if (orderConfirmOutData.shopCheckResult != null) {
			OrderCheckFailedDialog.Builder failedDialogBuilder = new OrderCheckFailedDialog.Builder(getActivity(), orderConfirmOutData.shopCheckResult);
			failedDialogBuilder.setOrderFailDialogListener(new OrderCheckFailedDialog.OrderFailDialogListener() {
			    @Override
			    public void onSubmit(String selectedShopId) {
				// queryData is the same object as orderQueryInData.query, so the removals below
				// are what the bundle carries. This screen always sends one shop: picking mShopId
				// keeps it, and picking any other id leaves shopList empty.
				QueryData queryData = orderQueryInData.query;

				// keep only the shop the user picked in the dialog
				Iterator<ShopInData> iterator = orderQueryInData.query.shopList.iterator();
				while (iterator.hasNext()) {
				    ShopInData shopInData = iterator.next();
				    if (!shopInData.shopId.equals(selectedShopId)) {
					iterator.remove();
				    }
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("CONFIRM_QUERY_DATA", queryData);
				ActivityJumpUtil.getInstance().switchPanel(getActivity(), "com.taobao.alijk.activity.OrderSettleActivity", bundle);
			    }
			});
			OrderCheckFailedDialog dialog = failedDialogBuilder.create();
			dialog.show();
		    } else if (orderConfirmOutData.invalidItems != null && orderConfirmOutData.invalidItems.size() > 0) {

			OrderInvalidItemsCheckDialog.Builder builder = new OrderInvalidItemsCheckDialog.Builder(getActivity());

			builder.setData(orderConfirmOutData.invalidItems).setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
				// Reloads the detail so the list and the total reflect the server's current items
				// after the invalid-items notice.
				showLoading();
				requestData();
			    }
			}).create().show();
		    } else {
			Bundle bundle = new Bundle();
			// The query goes through unchanged, with the same single shop and items that onClick
			// built.
			bundle.putSerializable("CONFIRM_QUERY_DATA", orderQueryInData.query);
			ActivityJumpUtil.getInstance().switchPanel(getActivity(), "com.taobao.alijk.activity.OrderSettleActivity", bundle);
		    }
		    break;

	    }
	}
    }

    /**
     * Closes this screen once an order has been created successfully.
     */
    public void onEventMainThread(CreateOrderEvent event) {
	if (event != null && event.success) {
	    finish();
	}
    }

    public void onEventMainThread(EntireInquiryDetailEvent event) {
	// Re-prices the footer from the held data with the same formatting used in onSuccess, without
	// a network request.
	if (mEntireInquiryDetailOutData != null && mEntireInquiryDetailOutData.purPlanSpus != null) {
	    long totalPrice = getTotalPrice();
	    PriceStringBuilder builder = new PriceStringBuilder();
	    builder.setDecimalTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20))
		    .setIntTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_30))
		    .setMoneySize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20)).setPrice(totalPrice);
	    mPayPriceTv.setText(builder.create());
	}

    }

    /**
     * Sums unit price times purchaseQuantity over the non-null items, using bargainPrice unless it
     * equals -1. For example, price 1000 with bargain -1 and quantity 3 gives 3000, and bargain
     * 800 with quantity 2 gives 1600, for a total of 4600. The result is 0 before any detail has
     * loaded.
     */
    public long getTotalPrice() {
	long totalPrice = 0;
	if (mEntireInquiryDetailOutData != null) {
	    List<EntireInquiryDetailPlanInfoItemBean> list = mEntireInquiryDetailOutData.purPlanSpus;
	    if (list != null) {
		for (EntireInquiryDetailPlanInfoItemBean bean : list) {
		    if (bean != null && bean.itemInfo != null) {
			long price;
			// bargainPrice of -1 means no bargain price, use the list price
			if (bean.itemInfo.bargainPrice == -1) {
			    price = bean.itemInfo.price;
			} else {
			    price = bean.itemInfo.bargainPrice;
			}
			totalPrice += price * bean.itemInfo.purchaseQuantity;
		    }
		}
	    }
	}
	return totalPrice;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void notifyRefresh() {
	// Re-requests the detail before the base class handles its own refresh.
	requestData();
	super.notifyRefresh();
    }

    @Override
    public String getPageName() {
	return "Page_SelvodorB2b_PurchaseOrder_ZdOfferDetail";
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    public void onDestroy() {
	// Each business object is destroyed and then detached from this activity so that no reply
	// lands on a destroyed screen. The EventBus subscription is dropped afterwards.
	if (mEntireInquiryBusiness != null) {
	    mEntireInquiryBusiness.destroy();
	    mEntireInquiryBusiness.setRemoteBusinessRequestListener(null);
	    mEntireInquiryBusiness = null;
	}
	if (mB2BCommonBusiness != null) {
	    mB2BCommonBusiness.destroy();
	    mB2BCommonBusiness.setRemoteBusinessRequestListener(null);
	    mB2BCommonBusiness = null;
	}
	EventBus.getDefault().unregister(this);
	super.onDestroy();
    }
}
