/*
 * Shows a keyword search's results in pages, for a purchase plan id passed in the launching
 * intent. onCreate and onNewIntent read the keyword and plan id, then call requestData, which asks
 * SpuSearchBusiness for page mCurrentPageNum of PAGE_SIZE items. Pull-to-refresh first resets the
 * page to 1, while auto load-more, notifyRefresh and the retry button request whatever page is
 * current. Responses come back to onSuccess, which replaces or appends rows, advances the page and
 * tells the list whether more remain; onError shows an error view instead. A scroll listener
 * slides a shortcut icon bar up and back as the list crosses its second row.
 */
package com.taobao.alijk.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.util.TaoLog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.adapter.ProviderAdapter;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SpuSearchMedicineInfoProvider;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.business.SpuSearchBusiness;
import com.taobao.alijk.business.SpuSearchOutData;
import com.taobao.alijk.business.out.itembean.SpuSearchMedicineInfoItemBean;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.utils.Utils;
import com.taobao.alijk.view.iconfont.IconFont;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;
import com.tmall.wireless.ui.widget.TMListView;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The activity itself receives the network callbacks, pull-to-refresh events and the list's auto
 * load-more requests.
 */
public class SpuSearchResultActivity extends DdtBaseActivity implements IRemoteBusinessRequestListener, PullToRefreshBase.OnRefreshListener, TMListView.loadMoreListener {

    private TMPullToRefreshListView mPullListView;
    private View mNoDataView;
    /**
     * The same list instance is handed to the adapter in initView, and later changes go through
     * mAdapter.getItemBeanList(), so it must exist before initView runs.
     */
    private List<IItemBean> mDataList;
    private ProviderAdapter mAdapter;
    private SpuSearchBusiness mBusiness;
    private String mSearchKey;
    private long mPlaId;
    private int PAGE_SIZE = 20;
    /**
     * The 1-based page to request next. It rises only after a page returns items, and falls back
     * to 1 on refresh or a new intent.
     */
    private int mCurrentPageNum = 1;
    /**
     * Items loaded so far, compared with mTotalNum to decide whether more pages remain; for
     * example, a total of 45 needs three pages of 20 before load-more is finished.
     */
    private int mCurrentListCount;
    /**
     * Taken from the response's totalCount on each successful search.
     */
    private int mTotalNum;
    private TextView mSearchTv;
    private ImageView mIvClose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_act_spu_search_result_list);
        Intent intent = getIntent();
        // Without extras there is no keyword to search, so the screen closes, and the return skips
        // all setup.
        if (intent == null || intent.getExtras() == null) {
            MessageUtils.showToast("参数错误");
            finish();
            return;
        }
        mSearchKey = getIntent().getStringExtra("BUNDLE_KEY_SHOP_KEYWORD");
        // Defaults to 0 when the intent carries no plan id.
        mPlaId = getIntent().getLongExtra("purchase_plan_id", 0);
        mDataList = new ArrayList<>();
        mBusiness = new SpuSearchBusiness();
        // The listener is registered before the first request so its response reaches onSuccess or
        // onError.
        mBusiness.setRemoteBusinessRequestListener(this);
        initActionBar();
        initView();
        setUpListener();
        // The loading view shown here is dismissed by whichever of onSuccess or onError runs.
        showLoading();
        requestData();

    }

    private void initActionBar() {
        // An empty title is set, and the inflated custom view then fills the action bar.
        showActionBar("");
        View view = getLayoutInflater().inflate(R.layout.spu_search_shop_actionbar, null);
        getCustomActionBar().setCustomView(view);
        IconFont searchIcon = (IconFont) view.findViewById(R.id.search_icon);
        searchIcon.setVisibility(View.GONE);
        mSearchTv = (TextView) (view.findViewById(R.id.core_head_show_search_text));
        mSearchTv.setText(mSearchKey);
        mIvClose = (ImageView) view.findViewById(R.id.close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchTv.setText("");
            }
        });

        mIvClose.setVisibility(View.GONE);
        // Tapping the shown keyword opens SearchActivity with the current keyword and plan id,
        // under the same extra keys this activity reads back.
        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("searchType", "goods");
                bundle.putString("search_sub_type", "b2b_pur_plan_search");
                bundle.putString("BUNDLE_KEY_SHOP_KEYWORD", mSearchKey);
                bundle.putLong("purchase_plan_id", mPlaId);
                ActivityJumpUtil.getInstance().switchPanel(SpuSearchResultActivity.this, "com.taobao.alijk.activity.SearchActivity", bundle);
            }
        });
    }

    private View mShortCutIcons;
    private View mUpIcon;

    private void initView() {
        mShortCutIcons = findViewById(R.id.selvodor_b2b_store_icons);
        mUpIcon = findViewById(R.id.selvodor_b2b_store_search_up);
        mUpIcon.setVisibility(View.VISIBLE);
        mPullListView = (TMPullToRefreshListView) findViewById(R.id.list);
        mNoDataView = findViewById(R.id.no_data);
        // Only pull-down refresh is enabled. Further pages come from auto load-more, which calls
        // onLoadMore.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.getRefreshableView().disablePreLoadOnScroll(true);
        mPullListView.getRefreshableView().enableAutoLoadMore(this, this);
        mPullListView.setOnRefreshListener(this);
        // Only one provider class is registered, so every row is drawn by
        // SpuSearchMedicineInfoProvider.
        List<Class<? extends IViewProvider>> providers = new ArrayList<>();
        providers.add(SpuSearchMedicineInfoProvider.class);
        mAdapter = new ProviderAdapter(this, providers);
        mAdapter.setItemBeanList(mDataList);
        mPullListView.setOnRefreshListener(this);
        mPullListView.setAdapter(mAdapter);
    }

    float originalY = -1;

    public void setUpListener() {
        mPullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // First visible position seen on the previous scroll callback, starting at 0. The
            // icons move only on an exact 1 to 2 or 2 to 1 change, so a fling that jumps from 0 to
            // 5 moves nothing.
            private int lastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                TaoLog.d(TAG, "firstVisibleItem:" + firstVisibleItem + ", lastFirstVisibleItem:" + lastFirstVisibleItem);
                if (mShortCutIcons != null) {
                    // -1 means "not captured yet". The icons' first non-zero Y is kept as the
                    // place they shift 48dp up from and come back to. A Y of 0 is skipped because
                    // the view may not be laid out yet.
                    if (originalY == -1 && mShortCutIcons.getY() != 0) {
                        originalY = mShortCutIcons.getY();
                    }
                    // Animating from the current Y rather than originalY keeps the motion smooth
                    // if an earlier animation stopped midway. With originalY at 300px and 48dp
                    // equal to 144px, the icons end at 156px.
                    if (lastFirstVisibleItem == 1 && firstVisibleItem == 2) {
                        mShortCutIcons.clearAnimation();
                        ObjectAnimator upAnim = ObjectAnimator.ofFloat(mShortCutIcons, "y",
                                mShortCutIcons.getY(),
                                (originalY - Utils.dip2px(getActivity(), 48)));
                        upAnim.setDuration(300);
                        upAnim.start();

                    } else if (lastFirstVisibleItem == 2 && firstVisibleItem == 1) {
                        mShortCutIcons.clearAnimation();
                        ObjectAnimator downAnim = ObjectAnimator.ofFloat(mShortCutIcons, "y",
                                mShortCutIcons.getY(),
                                originalY);
                        downAnim.setDuration(300);
                        downAnim.start();
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        mUpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPullListView != null) {
                    // The up icon scrolls the list back to its first row.
                    mPullListView.getRefreshableView().smoothScrollToPosition(0);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            mSearchKey = intent.getStringExtra("BUNDLE_KEY_SHOP_KEYWORD");
            mPlaId = intent.getLongExtra("purchase_plan_id", 0);
            if (mSearchTv != null) {
                mSearchTv.setText(mSearchKey);
            }
            // Starting again at page 1 and emptying the rows keeps the old keyword's results off
            // screen while the new search loads.
            initRefreshParam();
            if (mAdapter != null && mAdapter.getItemBeanList() != null) {
                mAdapter.getItemBeanList().clear();
                mAdapter.notifyDataSetChanged();
            }
            showLoading();
            requestData();
        } else {
            MessageUtils.showToast("参数错误");
            finish();
        }
    }

    private void requestData() {
        // The result comes back through onSuccess or onError, with request type
        // TYPE_API_GET_SPU_SEARCH_LIST on success.
        mBusiness.spuSearchList(mSearchKey, mCurrentPageNum, PAGE_SIZE);
    }

    /**
     * Retries with the current page number, which is not reset here.
     */
    public void onRefreshBtnClicked(View v) {
        showLoading();
        requestData();
    }

    //    下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes onSuccess clear the old rows before it adds the new ones.
        initRefreshParam();
        requestData();
    }

    public void initRefreshParam() {
        mCurrentPageNum = 1;
    }

    @Override
    public void onError(final RemoteBusiness remoteBusiness, Object object, final int requestType, final MtopResponse
            mtopResponse) {
        hideAllExceptionView();
        dismissLoading();
        showErrorView();
        showError(mtopResponse.getRetMsg());
        if (mPullListView != null) {
            // Stops the pull-to-refresh indicator, which would otherwise keep spinning after a
            // failure.
            mPullListView.onRefreshComplete();
        }
    }

    //接口返回成功
    @Override
    public void onSuccess(final RemoteBusiness remoteBusiness, Object object, int requestType, Object data) {
        hideAllExceptionView();
        dismissLoading();
        // With null data only the loading and exception views change, and the list is left as it
        // was.
        if (data == null) {
            return;
        }
        // Saved before the page number is raised below, so the tracking event reports the page
        // that was just loaded.
        int pageNum = mCurrentPageNum;
        // Only the search list request is handled. Other successful responses only hide the loading and
        // exception views.
        if (requestType == SpuSearchBusiness.TYPE_API_GET_SPU_SEARCH_LIST) {
            final SpuSearchOutData spuSearchListOutData = (SpuSearchOutData) data;
            mTotalNum = spuSearchListOutData.totalCount;
            // An empty result shows the no-data view in place of the list. The existing rows are
            // not cleared here.
            if (mTotalNum == 0) {
                mPullListView.onRefreshComplete();
                mPullListView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
            } else {
                mPullListView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
                List<SpuSearchMedicineInfoItemBean> resultList = spuSearchListOutData.itemList;
                // The first page ends any pull refresh and clears the old rows and count, so a
                // refresh replaces the list instead of adding to it.
                if (mCurrentPageNum == 1) {
                    mPullListView.onRefreshComplete();
                    if (mAdapter.getItemBeanList() != null) {
                        mAdapter.getItemBeanList().clear();
                        mCurrentListCount = 0;
                    }
                }
                if (resultList != null && resultList.size() > 0) {
                    List<IItemBean> iItemBeanList = spuSearchListOutData.getList(mCurrentPageNum, mPlaId);
                    if (mAdapter.getItemBeanList() != null) {
                        mAdapter.getItemBeanList().addAll(iItemBeanList);
                    }
                    mCurrentListCount += resultList.size();
                    // The page advances only when items came back. After an empty page, if the
                    // count is still below the total, the list keeps offering more and asks for
                    // the same page again.
                    mCurrentPageNum++;
                }
                // Example: with a total of 45, counts of 20 and 40 leave load-more open, and 45
                // closes it.
                if (mCurrentListCount < mTotalNum) {
                    mPullListView.getRefreshableView().loadMoreOnSuccessWithMore();
                } else {
                    mPullListView.getRefreshableView().loadMoreOnFinish(true);
                }
                mAdapter.notifyDataSetChanged();
            }
            //ut打点
            StringBuilder idList = new StringBuilder();
            if (null != spuSearchListOutData.itemList) {
                for (SpuSearchMedicineInfoItemBean item : spuSearchListOutData.itemList) {
                    idList.append(item.spuId).append(";");
                }
            }
            UTHelper.ctrlClicked(null, "PurchaseOrder_Keyword",
                    new String[]{
                            "keyword=" + mSearchKey,
                            "item_id=" + idList.toString(),
                            "paegnum=" + pageNum
                    });
        }
    }

    @Override
    public void notifyRefresh() {
        // Requests the current page without resetting it, unlike pull-to-refresh.
        requestData();
        super.notifyRefresh();
    }

    @Override
    public String getPageName() {
        return "Page_SelvodorB2b_PurchaseOrder_SpuSearch";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Destroying the business and clearing its listener keeps late responses from reaching the
        // closed activity.
        if (mBusiness != null) {
            mBusiness.destroy();
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // The page number was already raised past the last loaded page, so this fetches the next
        // one.
        requestData();
    }
}
