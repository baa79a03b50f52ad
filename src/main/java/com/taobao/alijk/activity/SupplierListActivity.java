/*
 * Lets the user pick suppliers for a purchase plan and then opens an inquiry page for the ones
 * picked. onCreate reads the plan id and inquiry type, then asks SuppliersListBusiness for the
 * suppliers; the reply comes back through onSuccess or onError. collectAndSetDataToList flattens
 * the groups into mDataList, which the adapter shares, and a scroll listener uses group names in
 * that list to keep a pinned group header on screen. Selection changes are recounted over the same
 * list to update the select-all box and the count text, and a successful CreateOrderEvent from
 * EventBus closes the screen.
 */
package com.taobao.alijk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taobao.alijk.adapter.ProviderAdapter;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SupplierListIndexBarProvider;
import com.taobao.alijk.adapter.provider.SupplierListProvider;
import com.taobao.alijk.b2b.event.CreateOrderEvent;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.business.SuppliersListBusiness;
import com.taobao.alijk.business.out.SupplierDTOListItem;
import com.taobao.alijk.business.out.SupplierDTOWrapperListItem;
import com.taobao.alijk.business.out.SupplierListOutData;
import com.taobao.alijk.reslocator.Util;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.BorderTextView;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 选择报价商界面
 */
public class SupplierListActivity extends DdtBaseActivity implements IRemoteBusinessRequestListener,
        PullToRefreshBase.OnRefreshListener, View.OnClickListener, SupplierListProvider.SelectChangeListener {
    private SuppliersListBusiness mBusiness;
    private ProviderAdapter mAdapter;
    private BorderTextView mCheckPriceButton;
    private CheckBox mSelectAllCheckbox;
    private TextView mSelectAllText;
    private TextView mSelectSuppliersCount;
    private ListView mSupplierList;
    /**
     * This same list instance is handed to the adapter, so every change to it must be followed by
     * notifyDataSetChanged. It holds each group header item followed by that group's supplier
     * items.
     */
    private List<IItemBean> mDataList = new ArrayList<IItemBean>();//数据源
    private SupplierListOutData mSupplierListOutData;
    private long mPurchasePlanId;
    private TextView mHeaderIndex;
    private RelativeLayout mHeaderIndexLayout;
    /**
     * Starts at -1 so that the first onScroll call never matches a real position and always resets
     * the pinned header.
     */
    private int mLastFirstVisiblePosition = -1;

    /**
     * 1 selects the whole-plan inquiry page and 2 the single-item inquiry page; any other value
     * only shows a toast when the button is pressed.
     */
    private int mInquiryType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_bb_supplier_list_layout);
        showActionBar("\u9009\u62e9\u62a5\u4ef7\u5546\u5bb6");
        setOptionMenuEnabled(null, false);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // A missing extra leaves -1 here, and that value is sent as-is in the request and the
            // inquiry link.
            mPurchasePlanId = intent.getLongExtra("purchase_plan_id", -1L);
            mInquiryType = intent.getIntExtra("inquiryType", -1);
            // The views must exist before the request starts, because onSuccess writes to the
            // header and the counter views.
            initView();

            mBusiness = new SuppliersListBusiness();
            mBusiness.setRemoteBusinessRequestListener(this);
            showLoading();
            requestData();
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 构造view
     */
    private void initView() {
        mCheckPriceButton = (BorderTextView) findViewById(R.id.chec_price_button);
        mCheckPriceButton.setOnClickListener(this);

        mSelectAllCheckbox = (CheckBox)findViewById(R.id.selvodor_select_checkbox);
        mSelectAllCheckbox.setOnClickListener(this);
        mSelectAllText = (TextView)findViewById(R.id.selvodor_select_all_text);

        mSelectSuppliersCount = (TextView)findViewById(R.id.selvodor_select_suppliers_count);
        mSelectSuppliersCount.setOnClickListener(this);

        mSupplierList = (ListView)findViewById(R.id.supplier_list);
        List<Class<? extends IViewProvider>> providers = new ArrayList<Class<? extends IViewProvider>>();
        providers.add(SupplierListProvider.class);
        providers.add(SupplierListIndexBarProvider.class);

        mAdapter = new ProviderAdapter(this, providers);
        mAdapter.setItemBeanList(mDataList);
        mSupplierList.setAdapter(mAdapter);

        // The adapter creates its own provider instances, so the listener has to be attached to
        // the one it returns here.
        SupplierListProvider supplierListProvider = (SupplierListProvider)mAdapter.getProvider(SupplierListProvider.class);
        supplierListProvider.setSelectChangeListener(this);
        mSupplierList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list is empty until the first successful load, and getIndexStr would fail on
                // an empty list.
                if (null == mDataList || mDataList.size() < 1 ) {
                    return;
                }

                String firstIndexStr = getIndexStr(firstVisibleItem);
                String nextIndexStr = getIndexStr(firstVisibleItem + 1);
                // Headers come before their suppliers, so the first position with a group name is
                // that group's header. If it equals firstVisibleItem + 1, the next row starts a
                // new group.
                int nextSignPos = getPositionFromIndexStr(nextIndexStr);

                //firstVisibleItem改变的时候，直接显示statusBar
                if (firstVisibleItem != mLastFirstVisiblePosition) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mHeaderIndexLayout
                            .getLayoutParams();
                    layoutParams.topMargin = 0;
                    mHeaderIndexLayout.setLayoutParams(layoutParams);
                    mHeaderIndex.setText(firstIndexStr);
                }

                if (nextSignPos == firstVisibleItem + 1) {
                    // Child 1 is the second row now drawn on screen, which this code treats as the
                    // row at firstVisibleItem + 1.
                    View signView = view.getChildAt(1);//取出第一个可见item之后的那个item
                    if (null != signView) {
                        int headerHeight = mHeaderIndexLayout.getHeight();
                        int signViewTop = signView.getTop();

                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mHeaderIndexLayout
                                .getLayoutParams();
                        // The next header's row pushes the pinned header up as it reaches it. For
                        // example, with a header height of 60 and a row top of 20, topMargin
                        // becomes -40, so only the bottom 20 pixels stay visible.
                        if (signViewTop < headerHeight) {//标记item到达第一个item位置后的集中操作
                            float pushedDistance = signViewTop - headerHeight;
                            layoutParams.topMargin = (int)pushedDistance;
                            mHeaderIndexLayout.setLayoutParams(layoutParams);
                        } else {
                            // Resets only when a push offset is left over, so each scroll frame
                            // does not cause a layout pass.
                            if (layoutParams.topMargin != 0) {
                                layoutParams.topMargin = 0;
                                mHeaderIndexLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }

                mLastFirstVisiblePosition = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        mHeaderIndex = (TextView)findViewById(R.id.selvodor_b);
        mHeaderIndexLayout = (RelativeLayout)findViewById(R.id.selvodor_header_index);
    }

    /**
     * Posted through EventBus; runs on the main thread because of the method name, and closes this
     * screen once an order has been created.
     */
    public void onEventMainThread(CreateOrderEvent event) {
        if (null != event && event.success) {
            finish();
        }
    }

    /**
     * Returns the group name for a header or supplier item. For a null item or any other type it
     * returns an empty string, which getPositionFromIndexStr never matches.
     */
    private String getIndexStr(int position) {
        //获取index
        String indexStr = "";
        Object object = mDataList.get(position);
        if (object != null && object instanceof SupplierDTOWrapperListItem) {
            SupplierDTOWrapperListItem wrapperItem = (SupplierDTOWrapperListItem) object;
            indexStr = wrapperItem.groupName;
        } else if (object != null && object instanceof SupplierDTOListItem) {
            SupplierDTOListItem item = (SupplierDTOListItem) object;
            indexStr = item.groupName;
        }
        return indexStr;
    }

    /**
     * 获取指定index首次出现的position
     */
    private int getPositionFromIndexStr(String indexStr) {
        int position = -1;
        // Linear scan from the top on every scroll callback, so the cost grows with the list size.
        for ( int i = 0; i < mDataList.size(); i++ ) {
            String tmpIndexStr = getIndexStr(i);
            if (!TextUtils.isEmpty(tmpIndexStr) && tmpIndexStr.equals(indexStr)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void requestData() {
        mBusiness.requestSupplierList(mPurchasePlanId);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks on the count text are also routed here but match neither id, so they do nothing.
        if (viewId == R.id.chec_price_button) {
            jumpToInquiryActivity();
        } else if (viewId == R.id.selvodor_select_checkbox) {
            // A CheckBox has already toggled itself when its click listener runs, so setSelectAll
            // reads the new state.
            setSelectAll();
        }
    }

    /**
     * 跳转到Inquiry的界面
     */
    private void jumpToInquiryActivity() {
        if (mDataList != null) {
            Bundle bundle = new Bundle();
            StringBuilder supplierListBuilder = new StringBuilder("");
            for (int i = 0; i < mDataList.size(); i++) {
                Object object = mDataList.get(i);
                if (object != null && object instanceof SupplierDTOListItem) {
                    SupplierDTOListItem item = (SupplierDTOListItem) object;
                    //把选中的商家id拼接成逗号分隔的字符串
                    if (item.selected) {
                        // Selected ids 12 and 34 give "12,34,"; the trailing comma is cut below,
                        // giving "12,34".
                        supplierListBuilder.append(item.supplierId + ",");
                    }
                }
            }

            String suppliersList = supplierListBuilder.toString();
            if (suppliersList.length() > 1) {
                suppliersList = suppliersList.substring(0, suppliersList.length() - 1);
            }

            // No supplier selected leaves an empty string, so only a toast is shown and no page is
            // opened.
            if (suppliersList.length() == 0) {
                MessageUtils.showToast("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u4f9b\u5e94\u5546");
            } else {
                // The plan id and the ids are passed both in the bundle and in the link's query
                // string.
                bundle.putLong("purchase_plan_id", mPurchasePlanId);
                bundle.putString("suppliersList", suppliersList);
                String uri = "alihealthb2b://page.alihealthb2b/wholePlanInquiryList?planId=" + mPurchasePlanId
                        + "&suppliersList=" + suppliersList;
                String pageName = "Page_SelvodorB2b_PurchaseOrder_ZdOffer_SupplierList";
                if (mInquiryType == 1) {
                    //发起整单询价跳转
                    Util.openSelvodor(getActivity(), uri, false, bundle);
                } else if (mInquiryType == 2) {
                    //发起商家询价跳转
                    uri = "alihealthb2b://page.alihealthb2b/singleItemInquiry?planId=" + mPurchasePlanId
                            + "&suppliersList=" + suppliersList;
                    pageName = "Page_SelvodorB2b_PurchaseOrder_DpOffer_SupplierList";
                    Util.openSelvodor(getActivity(), uri, false, bundle);
                } else {
                    MessageUtils.showToast("\u8be2\u4ef7\u7c7b\u578b\u9519\u8bef");
                }
                // Runs after any of the three type branches, including the toast branch, which
                // keeps the whole-plan link and page name.
                UTHelper.ctrlClicked(pageName, "PurchaseOrder_Offer_Detail_Button",
                        new String[] { "url=" + uri });
            }

        }
    }

    /**
     * 选择全部
     */
    private void setSelectAll() {
        // Every supplier item takes the box's state. The count is the number of supplier items
        // when checked and 0 when unchecked; header items are skipped.
        boolean isChecked = mSelectAllCheckbox.isChecked();
        int suppliterNum = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            Object object = mDataList.get(i);
            if (object != null && object instanceof SupplierDTOListItem) {
                SupplierDTOListItem item = (SupplierDTOListItem) object;
                item.selected = isChecked;
                if (isChecked) {
                    suppliterNum += 1;
                }
            }
        }
        mSelectSuppliersCount.setText("\u5df2\u9009" + suppliterNum + "\u4e2a\u5546\u5bb6");
        mAdapter.setItemBeanList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called by SupplierListProvider after the user toggles a single row; recounts the whole list
     * instead of adjusting the previous count.
     */
    @Override
    public void onSelectChanged() {
        if (mDataList != null) {
            int suppliterNum = 0;
            // Any unselected supplier clears the flag, so the select-all box is checked only when
            // no supplier is left unselected.
            boolean isSelectAll = true; //用于判断是否全选
            for (int i = 0; i < mDataList.size(); i++) {
                Object object = mDataList.get(i);
                if (object != null && object instanceof SupplierDTOListItem) {
                    SupplierDTOListItem item = (SupplierDTOListItem) object;
                    if (item.selected) {
                        suppliterNum += 1;
                    } else {
                        isSelectAll = false;
                    }
                }
            }
            //是否全选，影响 全选按钮
            mSelectAllCheckbox.setChecked(isSelectAll);
            //设置 已选择 的 个数
            mSelectSuppliersCount.setText("\u5df2\u9009" + suppliterNum + "\u4e2a\u5546\u5bb6");

            mAdapter.setItemBeanList(mDataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh and the refresh button both reload the list for the same plan id.
        requestData();
    }

    public void onRefreshBtnClicked(View v) {
        requestData();
    }

    @Override
    public void onError(RemoteBusiness business, Object context, int type, MtopResponse response) {
        // Reset the exception views and the loading indicator before showing the error, so that
        // only one state is visible.
        hideAllExceptionView();
        dismissLoading();
        showErrorView();
        showError(response.getRetMsg());

    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object context, int type, Object object) {
        hideAllExceptionView();
        dismissLoading();
        // A null reply shows the empty view and leaves the earlier list and the counters
        // unchanged.
        mSupplierListOutData = (SupplierListOutData)object;
        if (null == mSupplierListOutData) {
            showEmptyView();
        } else {
            collectAndSetDataToList(mSupplierListOutData);
        }
    }

    /**
     * 组析，设置数据到 列表，并设置结果
     * 设置列表 -- 数据类型是 IItemBean
     */
    private void collectAndSetDataToList(SupplierListOutData data) {
        // The list is rebuilt only for a non-empty group list; otherwise the old items stay, but
        // the adapter is still refreshed below.
        if (data != null && data.supplierDTOWrapperList != null && data.supplierDTOWrapperList.size() > 0) {
            mDataList.clear();
            SupplierDTOWrapperListItem firstItem = data.supplierDTOWrapperList.get(0);
            // The pinned header starts with the first group's name, even if that group is dropped
            // below for having no suppliers.
            mHeaderIndex.setText(firstItem.groupName);
            //分组标题后紧跟该组的商家，商家继承分组名
            for (SupplierDTOWrapperListItem wrapperItem : data.supplierDTOWrapperList) {
                if (wrapperItem != null && wrapperItem.supplierDTOList != null
                        && wrapperItem.supplierDTOList.size() > 0) {
                    for (SupplierDTOListItem subItem : wrapperItem.supplierDTOList) {
                        // Suppliers inherit their group's name so that getIndexStr can find the
                        // group for any row. Groups A[s1, s2] and B[s3] become A, s1, s2, B, s3.
                        subItem.groupName = wrapperItem.groupName;
                    }
                    mDataList.add(wrapperItem);
                    mDataList.addAll(wrapperItem.supplierDTOList);
                }
            }
            //选中项设置
            int suppliterNum = 0;
            // The starting select-all state and count come from each supplier's own selected flag
            // in the reply, using the same rule as onSelectChanged.
            boolean isSelectAll = true; //用于判断是否全选
            for (int i = 0; i < mDataList.size(); i++) {
                Object o = mDataList.get(i);
                if (o != null && o instanceof SupplierDTOListItem) {
                    SupplierDTOListItem item = (SupplierDTOListItem) o;
                    if (item.selected) {
                        suppliterNum += 1;
                    } else {
                        isSelectAll = false;
                    }
                }
            }
            //是否全选，影响 全选按钮
            mSelectAllCheckbox.setChecked(isSelectAll);
            //设置 已选择 的 个数
            mSelectSuppliersCount.setText("\u5df2\u9009" + suppliterNum + "\u4e2a\u5546\u5bb6");
        }
        mAdapter.setItemBeanList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            // The listener is cleared and the reference dropped so that a late reply no longer
            // calls back into this closing activity.
            mBusiness.destroy();
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }
        // Unregisters from EventBus, which was registered in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Returns the whole-plan page name whatever mInquiryType is; only the click tracking
        // switches names for type 2.
        return "Page_SelvodorB2b_PurchaseOrder_ZdOffer_SupplierList";
    }
}
