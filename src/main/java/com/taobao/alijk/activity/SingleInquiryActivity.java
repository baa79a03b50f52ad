/*
 * Loads supplier quotes for one purchase plan, lets the user choose offers per product, shows the
 * running total and submits the chosen items to an order-confirm check before settlement. onCreate
 * validates the extras, builds the list and both business objects, and issues the inquiry. The
 * inquiry's onSuccess fills mDataList, which the adapter and the priced-item provider share, with
 * priced items (first offer preselected), a divider and unpriced items. Selection changes
 * recompute the total. The buy button counts selected quantities, groups the selected offers by
 * shop and sends the confirm request; its response opens a shop-failure dialog, an invalid-items
 * dialog or the settlement screen. A successful CreateOrderEvent closes the screen.
 */
package com.taobao.alijk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.adapter.ProviderAdapter;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SingleInquiryHasPriceProvider;
import com.taobao.alijk.adapter.provider.SingleInquiryNoPriceDividerProvider;
import com.taobao.alijk.adapter.provider.SingleInquiryNoPriceProvider;
import com.taobao.alijk.b2b.business.in.OrderInData;
import com.taobao.alijk.b2b.business.in.OrderQueryInData;
import com.taobao.alijk.b2b.business.in.QueryData;
import com.taobao.alijk.b2b.business.in.ShopInData;
import com.taobao.alijk.b2b.event.CreateOrderEvent;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.business.B2BCommonBusiness;
import com.taobao.alijk.business.SingleInquiryBusiness;
import com.taobao.alijk.business.out.OrderConfirmCheckResult;
import com.taobao.alijk.business.out.OrderConfirmOutData;
import com.taobao.alijk.business.out.PurPlanHasPriceItem;
import com.taobao.alijk.business.out.SingleInquiryNoPriceDividerData;
import com.taobao.alijk.business.out.SingleInquiryOutData;
import com.taobao.alijk.business.out.SupplierPricesItem;
import com.taobao.alijk.model.InvalidProductInfo;
import com.taobao.alijk.uihelper.PriceStringBuilder;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.BorderTextView;
import com.taobao.alijk.view.OrderCheckFailedDialog;
import com.taobao.alijk.view.OrderInvalidItemsCheckDialog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

@SuppressWarnings("unchecked")
public class SingleInquiryActivity extends DdtBaseActivity implements IRemoteBusinessRequestListener, PullToRefreshBase.OnRefreshListener, SingleInquiryHasPriceProvider.SelectChangedListener, View.OnClickListener{

	private TMPullToRefreshListView mInqueryResultList;
    private ProviderAdapter mAdapter;
    private SingleInquiryHasPriceProvider mHasPriceProvider;
    /**
     * Mixed list of priced items, the divider and unpriced items. The adapter and the priced-item
     * provider hold this same instance, so selection flags set in the list are the ones read by
     * the total and buy logic.
     */
    private List<IItemBean> mDataList;
    private TextView mSelectTotalPrice;
    private SingleInquiryBusiness mBusiness;
    private B2BCommonBusiness mB2BCommonBusiness;
    private BorderTextView mGoToBuyButton;
    /**
     * Sent as-is with every inquiry request, including pull-to-refresh.
     */
    private String mSupplierIdsStr;
    /**
     * Zero means missing, because getLong returns 0 when the key is absent.
     */
    private long mPurPlanId;
    /**
     * Last inquiry result; gotoBuy reads it to detect the case where no product has any quote.
     */
    private SingleInquiryOutData mSingleInquiryOutData;
    private OrderQueryInData mOrderQueryInData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selvodor_bb_single_item_inquery_layout);
        Intent intent = getIntent();
        if(intent!=null && intent.getExtras()!=null){
        	mSupplierIdsStr =  intent.getExtras().getString("suppliersList");
        	mPurPlanId = intent.getExtras().getLong("purchase_plan_id");
        	// Both a missing supplier string and a zero plan id end the screen with a toast; the
        	// inquiry and EventBus registration happen only on the valid path.
        	if(mSupplierIdsStr != null && mPurPlanId != 0){
        		showActionBar("单品报价");
                setOptionMenuEnabled(null, false);
                initView();
                mBusiness = new SingleInquiryBusiness();
                mBusiness.setRemoteBusinessRequestListener(this);
                mB2BCommonBusiness = new B2BCommonBusiness();
                mB2BCommonBusiness.setRemoteBusinessRequestListener(this);
                requestData();
                EventBus.getDefault().register(this);
        	} else {
        		MessageUtils.showToast("商家列表为空或采购计划ID为0");
        		finish();
        	}
        } else {
        	MessageUtils.showToast("参数错误");
        	finish();
        }
    }

    private void initView() {
        mInqueryResultList = (TMPullToRefreshListView) findViewById(R.id.supplier_list);
        // Only pull-down is enabled; it triggers onRefresh, which repeats the inquiry without the
        // full-screen loading indicator.
        mInqueryResultList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mInqueryResultList.getRefreshableView().disablePreLoadOnScroll(false);
        mInqueryResultList.setOnRefreshListener(this);
        // The three provider classes cover the item kinds that onSuccess places into mDataList:
        // priced products, unpriced products and the divider object that separates them.
        List<Class<? extends IViewProvider>> providers = new ArrayList<Class<? extends IViewProvider>>();
        providers.add(SingleInquiryHasPriceProvider.class);
        providers.add(SingleInquiryNoPriceProvider.class);
        providers.add(SingleInquiryNoPriceDividerProvider.class);
        mDataList = new ArrayList<IItemBean>();
        mAdapter = new ProviderAdapter(this, providers);
        // The priced-item provider gets the shared list, the list view and this activity as
        // listener, so each selection change calls back into onItemSelectChanged to refresh the
        // total.
        mHasPriceProvider = (SingleInquiryHasPriceProvider)mAdapter.getProvider(SingleInquiryHasPriceProvider.class);
        mAdapter.setItemBeanList(mDataList);
        mHasPriceProvider.setDataList(mDataList);
        mHasPriceProvider.setListView(mInqueryResultList.getRefreshableView());
        mHasPriceProvider.setSelectChangedListener(this);
        mInqueryResultList.setAdapter(mAdapter);
        
        mSelectTotalPrice = (TextView)findViewById(R.id.selvodor_total_price);
        mGoToBuyButton = (BorderTextView)findViewById(R.id.selvodor_go_to_buy_button);
        mGoToBuyButton.setOnClickListener(this);
        PriceStringBuilder pb = new PriceStringBuilder();
        // Starts the total at 0, using the same text sizes that onItemSelectChanged uses later.
        pb.setDecimalTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20)).setIntTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_30)).setMoneySize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20)).setPrice(0);
        mSelectTotalPrice.setText(pb.create());
    }
    
    private void requestData() {
        showLoading();
        mBusiness.getSingleInquiryResult(mPurPlanId, mSupplierIdsStr);
    }
    
    public void onEventMainThread(CreateOrderEvent event) {
        // Another screen signals a successful order creation through this event, and the quotation
        // screen then closes itself.
        if (event != null && event.success) {
        	finish();
        }
    }

	@Override
	public void onClick(View v) {
 		switch (v.getId()) {
		case R.id.selvodor_go_to_buy_button:
	 		gotoBuy();
			break;
		}
	}
 
	private void gotoBuy() {
		if(mDataList == null) {
			MessageUtils.showToast("参数有误！");
		}
		
		// When the result has only unpriced products and no priced list, nothing can be bought, so
		// the user is told and the request is skipped.
		if(mSingleInquiryOutData != null && mSingleInquiryOutData.purPlanSpuNoPrices != null &&mSingleInquiryOutData.purPlanSpus == null) {
			MessageUtils.showToast("以上商品暂无商家报价!");
			return;
		}
		
		// Counts total selected quantity, not offers. Two selected offers with quantities 3 and 0
		// give 3, while selections whose quantities are all 0 are treated as nothing selected.
		long selectCount = 0;
		for (Object object : mDataList) {
			if(object != null && object instanceof PurPlanHasPriceItem) {
				PurPlanHasPriceItem hasPriceItem = (PurPlanHasPriceItem)object;
				if(hasPriceItem.supplierPrices == null)
					continue;
				
				for (SupplierPricesItem shopItem : hasPriceItem.supplierPrices) {
					if(shopItem != null && shopItem.itemInfo != null && shopItem.selected) {
						selectCount += shopItem.itemInfo.purchaseQuantity;
					}
				}
			}
		}
		
		if(0 == selectCount) {
			MessageUtils.showToast("您还没有选择任何商家哦！");
			return;
		}
		
		// Stored in a field so the order-confirm callback (TYPE_ORDER_CONFIRM) can read it. It is
		// rebuilt on every tap.
		mOrderQueryInData = collectBuyCheckData();
		showLoading();
		mB2BCommonBusiness.orderConfirm(mOrderQueryInData);
		UTHelper.ctrlClicked("Page_SelvodorB2b_PurchaseOrder_DpOfferDetail", "PurchaseOrder_Dp_Account", new String[0]);
	}
	
	/**
	 * Groups every selected offer that has shop info by shop id. For selected offers A (shop 7), B
	 * (shop 9) and C (shop 7), this gives two ShopInData entries: "7" with A and C, and "9" with
	 * B. Shop order follows HashMap iteration, not list order.
	 */
	private OrderQueryInData collectBuyCheckData() {
		OrderQueryInData inData = new OrderQueryInData();
		inData.query = new QueryData();
		inData.query.shopList = new ArrayList<ShopInData>();
		
		Map<String, ArrayList<OrderInData>> shopItemsMap = new HashMap<String, ArrayList<OrderInData>>();
		
		for (Object object : mDataList) {
			if(object != null && object instanceof PurPlanHasPriceItem) {
				PurPlanHasPriceItem hasPriceItem = (PurPlanHasPriceItem)object;
				if(hasPriceItem.supplierPrices == null)
					continue;
				
				for (SupplierPricesItem shopItem : hasPriceItem.supplierPrices) {
					if(shopItem != null && shopItem.itemInfo != null && shopItem.selected && shopItem.shopInfo != null) {
						// The numeric id becomes a string key; onSubmit in orderConfirmShopFailed
						// compares against this same string form.
						String shopId = "" + shopItem.shopInfo.shopId;
						ArrayList<OrderInData> orderInDataList = shopItemsMap.get(shopId);
						if(null == orderInDataList) {
							orderInDataList = new ArrayList<OrderInData>();
							shopItemsMap.put(shopId, orderInDataList);
						}
						
						OrderInData orderInData = new OrderInData();
						// Each order line carries the offer's purchase quantity plus string forms
						// of its item and sku ids; storeId is left null.
						orderInData.buyAmount = shopItem.itemInfo.purchaseQuantity;
						orderInData.itemId = "" + shopItem.itemInfo.itemId;
						orderInData.skuId = "" + shopItem.itemInfo.skuId;
						orderInData.storeId = null;
						orderInDataList.add(orderInData);
					}
				}
			}
		}
		
		ShopInData shopInData = null;
		for(Map.Entry<String, ArrayList<OrderInData>> entry : shopItemsMap.entrySet()) {
			shopInData = new ShopInData();
			shopInData.shopId = entry.getKey();
			shopInData.items = entry.getValue();
			inData.query.shopList.add(shopInData);
		}
		
		return inData;
	}

	@Override
    public void onRefresh(PullToRefreshBase refreshView) {
		// Completion is signalled by onRefreshComplete in onSuccess or onError, whichever callback
		// arrives.
		mBusiness.getSingleInquiryResult(mPurPlanId, mSupplierIdsStr);
    }
	
    @Override
	public void onRefreshBtnClicked(View view) {
    	requestData();
	}
    
    @Override
    public void onError(RemoteBusiness remoteBusiness, Object param, int action, MtopResponse error) {
        // Every error clears exception views, loading and the pull state, and shows the server
        // message. Only a failed inquiry replaces the list with the error view; a failed order
        // confirm leaves the list in place.
        hideAllExceptionView();
        dismissLoading();
        mInqueryResultList.onRefreshComplete();
        showError(error.getRetMsg());
		// 1: single inquiry result request
		if (action == SingleInquiryBusiness.REQUEST_TYPE_GET_SINGLE_INQUIRY) {
			showErrorView();
		}
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object param, int action, Object output) {
        hideAllExceptionView();
        dismissLoading();
        // The single inquiry result request, then the order confirm request
        if (action == SingleInquiryBusiness.REQUEST_TYPE_GET_SINGLE_INQUIRY) {
            mInqueryResultList.onRefreshComplete();
            mSingleInquiryOutData = (SingleInquiryOutData)output;
            // The list is rebuilt when the result carries a priced or an unpriced list; a null
            // output or one with neither list takes the empty branch.
            if (output != null && (mSingleInquiryOutData == null || mSingleInquiryOutData.purPlanSpus != null || mSingleInquiryOutData.purPlanSpuNoPrices != null)) {
                mDataList.clear();
                if(mSingleInquiryOutData.purPlanSpus != null) {
                	// collectData runs before the items are added, so the first offer of each
                	// product is already selected when onItemSelectChanged recomputes the total
                	// below.
                	collectData(mSingleInquiryOutData);
                	mDataList.addAll(mSingleInquiryOutData.purPlanSpus);
                }
                	
                // The divider is added only when there are unpriced products, and it always goes
                // after all priced ones.
                if(mSingleInquiryOutData.purPlanSpuNoPrices != null && mSingleInquiryOutData.purPlanSpuNoPrices.size() > 0) {
                	mDataList.add(new SingleInquiryNoPriceDividerData());
                	mDataList.addAll(mSingleInquiryOutData.purPlanSpuNoPrices);
                }
                
                mAdapter.setItemBeanList(mDataList);
                mHasPriceProvider.setDataList(mDataList);
                onItemSelectChanged();
            } else {
                // Nothing stays behind the empty view to be bought or counted in the total.
                mDataList.clear();
                onItemSelectChanged();
                // The adapter is given null while mDataList, now empty, stays the provider's list.
                mAdapter.setItemBeanList(null);
                showEmptyView();
            }
            mAdapter.notifyDataSetChanged();
        } else if(B2BCommonBusiness.TYPE_ORDER_CONFIRM == action) {
        	// Shop check results take priority over invalid items, and settlement opens only when
        	// neither is present. A null output does nothing beyond the loading dismissal above.
        	OrderConfirmOutData outData = (OrderConfirmOutData)output;
        	if(outData != null) {
	            if(outData.shopCheckResult != null && mOrderQueryInData != null) {
	            	orderConfirmShopFailed(mOrderQueryInData, outData.shopCheckResult);
	            } else if(outData.invalidItems != null && outData.invalidItems.size() > 0){
	            	orderConfirmInvalidItemFailed(outData.invalidItems);
	            } else {
	            	if(mOrderQueryInData != null) {
	            		orderConfirmSuccess(mOrderQueryInData.query);
	            	} 
	            }
        	}
        } 
    }
    
    public void orderConfirmSuccess(QueryData queryData) {
        Bundle bundle = new Bundle();
        // The settlement screen receives the whole query, with every shop and its order lines,
        // serialized under CONFIRM_QUERY_DATA.
        bundle.putSerializable("CONFIRM_QUERY_DATA", queryData);
        ActivityJumpUtil.getInstance().switchPanel(getActivity(), "com.taobao.alijk.activity.OrderSettleActivity", bundle);
    }
    
    public void orderConfirmInvalidItemFailed(List<InvalidProductInfo> invalidItems) {
        dismissLoading();
        OrderInvalidItemsCheckDialog.Builder invalidItemCheckDialogBuild = new OrderInvalidItemsCheckDialog.Builder(getActivity());
        // The dialog's click listener does nothing, so the user stays on this screen with the
        // current selection.
        invalidItemCheckDialogBuild.setData(invalidItems).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).create().show();
    }
    
    public void orderConfirmShopFailed(final OrderQueryInData queryData, OrderConfirmCheckResult failedInfo) {
        dismissLoading();
        OrderCheckFailedDialog.Builder failedDialogBuildler = new OrderCheckFailedDialog.Builder(getActivity(), failedInfo);
        failedDialogBuildler.setOrderFailDialogListener(new OrderCheckFailedDialog.OrderFailDialogListener() {
			
			@Override
			public void onSubmit(String key) {
			      // key is the shop id the user chose; all other shops are removed from the query
			      // before opening settlement. For shops "7" and "9" with key "9", only "9"
			      // remains. This edits mOrderQueryInData in place.
			      if (queryData != null && queryData.query != null) {
			            Iterator<ShopInData> iterator = queryData.query.shopList.iterator();
			            ShopInData shopInData = null;
			            while (iterator.hasNext()) {
			            	shopInData = iterator.next();
			                if (!shopInData.shopId.equals(key))
			                    iterator.remove();
			            }

			            Bundle bundle = new Bundle();
			            bundle.putSerializable("CONFIRM_QUERY_DATA", queryData.query);
			            ActivityJumpUtil.getInstance().switchPanel(getActivity(), "com.taobao.alijk.activity.OrderSettleActivity", bundle);
			        }
			}
		});
        
        OrderCheckFailedDialog dialog = failedDialogBuildler.create();
        dialog.show();
    }
    
    private void collectData(SingleInquiryOutData outData) {
    	// Only the first offer of each priced product is set to selected; the other offers keep
    	// the selected flag they arrived with.
    	if(outData == null || outData.purPlanSpus == null)
    		return;
    	
    	for(PurPlanHasPriceItem item : outData.purPlanSpus) {
    		if(item != null && item.supplierPrices != null) {
    			if(item.supplierPrices.size() > 0 && item.supplierPrices.get(0) != null) {
    				item.supplierPrices.get(0).selected = true;
    			}
    			
    			for(SupplierPricesItem subItem : item.supplierPrices) {
    				if(subItem != null) {
    					// Each offer is stamped with its product's spuId so the offer can be tied
    					// back to its product.
    					subItem.spuId = item.spuId;
    				}
    			}
    		}
    	}
    	
    }

	@Override
	public void onItemSelectChanged() {
        // Recomputed from scratch on every selection change rather than adjusted by a delta.
        long totalPrice = calculateTotalPrice();
        PriceStringBuilder pb = new PriceStringBuilder();
        pb.setDecimalTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20)).setIntTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_30))
        .setMoneySize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20)).setPrice(totalPrice);
        mSelectTotalPrice.setText(pb.create());
	}

	private long calculateTotalPrice() {
		long result = 0;
		if(mDataList == null)
			return result;
		
		for (Object object : mDataList) {
			if(object != null && object instanceof PurPlanHasPriceItem) {
				PurPlanHasPriceItem hasPriceItem = (PurPlanHasPriceItem)object;
				if(hasPriceItem.supplierPrices == null)
					continue;
				
				for (SupplierPricesItem shopItem : hasPriceItem.supplierPrices) {
					if(shopItem != null && shopItem.itemInfo != null && shopItem.selected) {
						// Adds quantity times getPrice for each selected offer in long arithmetic.
						// Quantity 2 at 1500 plus quantity 1 at 300 gives 3300, in whatever unit
						// getPrice returns.
						result += shopItem.itemInfo.purchaseQuantity * shopItem.itemInfo.getPrice();
					}
				}
			}
		}
		
		return result;
	}
	
    @Override
    public void onDestroy() {
        // Destroys the business objects and detaches this listener so no inquiry or order-confirm
        // callback reaches a destroyed activity.
        if (mBusiness != null) {
            mBusiness.destroy();
            mBusiness.setRemoteBusinessRequestListener(null);
            mBusiness = null;
        }
        if (mB2BCommonBusiness != null) {
            mB2BCommonBusiness.destroy();
            mB2BCommonBusiness.setRemoteBusinessRequestListener(null);
            mB2BCommonBusiness = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	@Override
	public String getPageName() {
		// The same page name is used for the control-click event logged in gotoBuy.
		return "Page_SelvodorB2b_PurchaseOrder_DpOfferDetail";
	}
}
