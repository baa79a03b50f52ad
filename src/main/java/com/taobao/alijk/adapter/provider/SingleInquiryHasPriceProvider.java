/*
 * Renders a medicine row from a PurPlanHasPriceItem, together with a child list of supplier offer
 * views that can be folded or unfolded. When folded, the row shows only the selected offers plus a
 * count of the hidden ones; when unfolded, it shows every offer. One provider instance serves all
 * rows, so the holder and mData fields are pointed at whichever row is being bound, clicked or
 * updated before the fold helpers run. The more-layout carries its own holder and data in view
 * tags so a click can restore them. setDataList and setListView must be called before a fold
 * click, because the posted scroll reads both.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.PurPlanHasPriceItem;
import com.taobao.alijk.business.out.SupplierPricesItem;
import com.taobao.alijk.view.BorderTextView;
import com.taobao.alijk.view.SingleInquiryShopView;
import com.taobao.alijk.view.iconfont.IconFont;
import com.taobao.alijk.view.widget.JKUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class SingleInquiryHasPriceProvider implements IViewProvider,
		View.OnClickListener {

	private static final String TAG = "SingleInquiryHasPriceProvider";
	public ViewHolder holder;
	private Context mContext;
	/**
	 * Kept apart from mData for the posted runnable, since later bindings can overwrite mData
	 * before the runnable runs.
	 */
	private PurPlanHasPriceItem mClickedData;
	private PurPlanHasPriceItem mData;
	private SelectChangedListener mSelectChangedListener;
	private List<IItemBean> mDataList;
	private ListView mListView;

	@Override
	public View getItemView(final Context context, View convertView,
			LayoutInflater inflater, Object data, int position) {
		// Fields are set before the holder is chosen; null data skips binding and leaves the
		// reused view's old content in place.
		mData = (PurPlanHasPriceItem) data;
		mContext = context;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.selvodor_single_inquiry_has_price_item, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mData != null) {
			bindData();
		}
		return convertView;
	}

	public void setSelectChangedListener(SelectChangedListener selectChangedListener) {
		mSelectChangedListener = selectChangedListener;
	}

	public void setDataList(List<IItemBean> dataList) {
		mDataList = dataList;
	}

	public void setListView(ListView lv) {
		mListView = lv;
	}

	public class ViewHolder {
		public TextView mMedicineName;
		public TextView mMedicineUnit;
		public BorderTextView mPlanBuyCount;
		public JKUrlImageView mMedicineImg;
		public TextView mMedicineManufacture;
		public LinearLayout mShopListLayout;
		public List<SupplierPricesItem> mDataList = new ArrayList<SupplierPricesItem>();

		public RelativeLayout mMoreLayout;
		public TextView mMoreCountText;
		public IconFont mMoreIcf;

		public ViewHolder(View convertView) {
			mMedicineName = (TextView) convertView.findViewById(R.id.selvodor_medicine_name);
			mMedicineUnit = (TextView) convertView.findViewById(R.id.selvodor_medicine_unit);
			mPlanBuyCount = (BorderTextView) convertView.findViewById(R.id.selvodor_plan_buy_count);
			mMedicineImg = (JKUrlImageView) convertView.findViewById(R.id.selvodor_medicine_img);
			mMedicineManufacture = (TextView) convertView.findViewById(R.id.selvodor_medicine_manufacture);
			mShopListLayout = (LinearLayout) convertView.findViewById(R.id.shop_list);
			mMoreLayout = (RelativeLayout) convertView.findViewById(R.id.selvodor_more_layout);
			// The provider itself is the single listener for every row's more-layout and tells
			// rows apart through the tags set in bindData.
			mMoreLayout.setOnClickListener(SingleInquiryHasPriceProvider.this);
			mMoreCountText = (TextView) convertView.findViewById(R.id.selvodor_more_count_text);
			mMoreIcf = (IconFont) convertView.findViewById(R.id.selvodor_more_icf);
		}
	}

	private void bindData() {
		// These tags let onClick rebind the tapped row even when the holder and mData fields
		// currently point at another row.
		holder.mMoreLayout.setTag(R.id.holder_tag, holder);
		holder.mMoreLayout.setTag(R.id.data_tag, mData);
		holder.mMedicineName.setText(mData.commonTitle);
		holder.mMedicineUnit.setText(mData.specification);
		// The planned quantity is placed between two fixed labels.
		holder.mPlanBuyCount.setText("\u8ba1\u5212" + mData.quantity + "\u4ef6");
		// A null or empty URL leaves the image view untouched.
		if (!TextUtils.isEmpty(mData.pictUrl)) {
			holder.mMedicineImg.setImageUrl(mData.pictUrl);
		}
		holder.mMedicineManufacture.setText(mData.manufacturer);
		setShopList();
	}

	//展开 收起监听回调时更新下方店铺列表
	private void setShopList() {
		// The folded flag on the item, not on the view, decides which list is drawn, so the state
		// follows the data across view recycling.
		if (mData.folded) {
			setFoldState();
		} else {
			setUnfoldState();
		}
	}

	/**
	 * Entry point for redrawing one row after an offer's selection changes. The row is found by
	 * matching spuId in the list given through setDataList, and the first match wins. With a null
	 * selectItem, no data list, or no match, nothing is redrawn.
	 */
	public void updateSelectShopList(ViewHolder clickedItemHolder,
			SupplierPricesItem selectItem) {
		holder = clickedItemHolder;
		// Clearing mData first ensures a failed lookup cannot redraw whichever row was bound last.
		mData = null;
		if (selectItem != null && mDataList != null) {
			for (int k = 0; k < mDataList.size(); k++) {
				Object item = mDataList.get(k);
				if (item != null && item instanceof PurPlanHasPriceItem) {
					PurPlanHasPriceItem bean = (PurPlanHasPriceItem) item;
					if (bean.spuId == selectItem.spuId) {
						mData = bean;
						break;
					}
				}
			}
		}
		if (mData != null) {
			collectSelectedShop();
			setShopList();
		}
	}

	private void collectSelectedShop() {
		// When supplierPrices is null, selectSupplierPrices is left as it was; a null list is then
		// skipped by initShopListView.
		if (mData.supplierPrices != null) {
			// The existing list is cleared and refilled rather than replaced, so it always holds
			// exactly the currently selected offers in offer order.
			if (mData.selectSupplierPrices != null) {
				mData.selectSupplierPrices.clear();
			} else {
				mData.selectSupplierPrices = new ArrayList<SupplierPricesItem>();
			}
			for (SupplierPricesItem item : mData.supplierPrices) {
				if (item != null && item.selected) {
					mData.selectSupplierPrices.add(item);
				}
			}
		}
	}

	private void setFoldState() {
		//收起时只显示选中的 未选中的添加到“收起”面板点击后显示
		collectSelectedShop();
		initShopListView(mData.selectSupplierPrices);
		// Counts unselected offers. For example, 5 offers with 2 selected shows 3, and no offer
		// list shows 0.
		int remain = mData.supplierPrices == null ? 0 : mData.supplierPrices.size() - mData.selectSupplierPrices.size();
		holder.mMoreCountText.setText("\u66f4\u591a\u62a5\u4ef7\uff08" + remain + "\uff09");
		// The icon's rotation is 90 when folded and -90 when unfolded, which flips the arrow
		// between the two states.
		holder.mMoreIcf.setRotation(90);
	}

	private void setUnfoldState() {
		//初始化和展开时，显示该药所有的供货列表
		initShopListView(mData.supplierPrices);
		holder.mMoreCountText.setText("\u6536\u8d77");
		holder.mMoreIcf.setRotation(-90);
	}

	private void initShopListView(List<SupplierPricesItem> list) {
		if (list == null) { return; }

		// Matches the child count to the list size and then rebinds every child. For example, 2
		// children and 5 offers adds 3 views, while 6 children and 4 offers removes 2.
		int i, count = holder.mShopListLayout.getChildCount();
		if (count < list.size()) {
			for (i = 0; i < list.size() - count; i++) {
				holder.mShopListLayout.addView(new SingleInquiryShopView(mContext));
			}
		} else if (count > list.size()) {
			for (i = 0; i < count - list.size(); i++) {
				// Children are always removed from the front; this is harmless because every
				// remaining child is rebound to new data below.
				holder.mShopListLayout.removeViewAt(0);
			}
		}
		for (i = 0; i < list.size(); i++) {
			SingleInquiryShopView view = (SingleInquiryShopView) holder.mShopListLayout.getChildAt(i);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				// Each shop view gets this provider and the listener, so its selection changes can
				// call back into updateSelectShopList.
				view.setFatherProvider(this);
				view.setData(list.get(i));
				view.setSelectChangedListener(mSelectChangedListener);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.selvodor_more_layout) {
			holder = (ViewHolder) v.getTag(R.id.holder_tag);
			mData = (PurPlanHasPriceItem) v.getTag(R.id.data_tag);
			mClickedData = mData;
			if (mData != null) {
				if (mData.folded) {
					setUnfoldState();
				} else {
					setFoldState();
					// The scroll is posted so it runs after the fold has changed the layout; the
					// row is found by identity in mDataList and the ListView scrolls to that
					// position.
					holder.mMoreCountText.post(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < mDataList.size(); i++) {
								Object item = mDataList.get(i);
								if (mClickedData == item) {
									mListView.smoothScrollToPosition(i);
									break;
								}
							}
						}
					});
				}
				mData.folded = !mData.folded;
			}
		}
	}

	public interface SelectChangedListener {
		public void onItemSelectChanged();
	}
}
