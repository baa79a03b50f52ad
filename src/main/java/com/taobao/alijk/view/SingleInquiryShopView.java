/*
 * Shows one supplier's price row for an inquired item: a selection checkbox, shop name, formatted
 * price, an optional limit note, a full-reduction tag and a quantity stepper. setData keeps the
 * SupplierPricesItem and binds it to the inflated child views. Later user actions write straight
 * back into that same object (the selected flag and purchaseQuantity). Quantity edits and checkbox
 * toggles notify the SelectChangedListener, and toggles also report to the parent provider.
 * setData must run before any click or amount callback, because those read mData without a null
 * check.
 */
package com.taobao.alijk.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.alijk.adapter.provider.SingleInquiryHasPriceProvider;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.SupplierPricesItem;
import com.taobao.alijk.model.FullReduce;
import com.taobao.alijk.uihelper.PriceStringBuilder;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;

public class SingleInquiryShopView extends FrameLayout implements View.OnClickListener,
		AmountControlView.OnAmountChangeListener {

	private CheckBox mSelectCheckbox;
	private RelativeLayout mShopInfoLayout;
	private FrameLayout mSelectCheckboxLayout;
	private TextView mShopName;
	private AmountControlView mAddDeleteView;
	private TextView mPrice;
	private BorderTextView mMedicineSpecialLimitDes;
	private BorderTextView mFullTag;
	private Context mContext;


	private SingleInquiryHasPriceProvider mFatherProvider;
	private SingleInquiryHasPriceProvider.ViewHolder mFatherViewHolder;
	private SingleInquiryHasPriceProvider.SelectChangedListener mSelectChangedListener;

	private SupplierPricesItem mData;

	public SingleInquiryShopView(Context context) {
		this(context, null);
	}

	public SingleInquiryShopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SingleInquiryShopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflates the layout into this frame and routes clicks from every clickable child to onClick;
	 * mFullTag gets no listener, so taps on the tag do nothing.
	 */
	private void init(Context context){
		mContext = context;
		inflate(getContext(), R.layout.selvodor_single_inquiry_shop_item, this);

		mShopInfoLayout = (RelativeLayout) findViewById(R.id.selvodor_single_inquiry_shop_item);
		mShopInfoLayout.setOnClickListener(this);

		mSelectCheckbox = (CheckBox) findViewById(R.id.selvodor_select_checkbox);
		mSelectCheckbox.setOnClickListener(this);

		mSelectCheckboxLayout = (FrameLayout) findViewById(R.id.selvodor_select_checkbox_layout);
		mSelectCheckboxLayout.setOnClickListener(this);

		mShopName = (TextView) findViewById(R.id.selvodor_shop_name);
		mShopName.setOnClickListener(this);

		mAddDeleteView = (AmountControlView) findViewById(R.id.selvodor_add_delete_view);
		mAddDeleteView.setOnAmountChangeListener(this);

		mPrice = (TextView) findViewById(R.id.selvodor_price);
		mPrice.setOnClickListener(this);

		mMedicineSpecialLimitDes = (BorderTextView) findViewById(R.id.selvodor_medicine_special_limit_des);
		mMedicineSpecialLimitDes.setOnClickListener(this);

		mFullTag = (BorderTextView) findViewById(R.id.full_tag);
	}

	public void setSelectChangedListener(SingleInquiryHasPriceProvider.SelectChangedListener listener) {
		mSelectChangedListener = listener;
	}

	@Override
	public void onAmountChange(View view, long amount) {
		// The new amount is stored and the listener notified only when it differs from the stored
		// quantity, so a stepper echo of the same value causes no refresh; with no listener set,
		// the amount is not stored at all.
		if (mSelectChangedListener != null && amount != mData.itemInfo.purchaseQuantity) {
			mData.itemInfo.purchaseQuantity = amount;
			mSelectChangedListener.onItemSelectChanged();
		}
	}

	public void setFatherProvider(SingleInquiryHasPriceProvider fatherProvider) {
		mFatherProvider = fatherProvider;
		// The holder is read once here, and onClick passes this cached reference back to the
		// provider.
		mFatherViewHolder = mFatherProvider.holder;
	}

	public void setData(SupplierPricesItem data) {
		mData = data;
		bindData();
	}

	private void bindData(){
		// With either part missing, binding stops early and every child view keeps whatever it
		// showed before.
		if (mData.itemInfo == null || mData.shopInfo == null) return;

		if(TextUtils.isEmpty(mData.itemInfo.extraInfo)){
			mMedicineSpecialLimitDes.setVisibility(View.GONE);
		}else{
			mMedicineSpecialLimitDes.setVisibility(View.VISIBLE);
			mMedicineSpecialLimitDes.setText(mData.itemInfo.extraInfo);
		}

		// The tag is shown only when the reduction type maps to a non-empty name.
		String fullReduce = FullReduce.Type.getName(mData.itemInfo.fullReduceType);
		if (!TextUtils.isEmpty(fullReduce)) {
			mFullTag.setVisibility(View.VISIBLE);
			mFullTag.setText(fullReduce);
		} else {
			mFullTag.setVisibility(View.GONE);
		}

		long price = mData.itemInfo.getPrice();
		PriceStringBuilder priceStringBuilder = new PriceStringBuilder();
		// The integer part of the price uses the larger font_30 size, while the decimals and
		// currency sign use font_20.
		priceStringBuilder.setDecimalTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20))
			.setIntTextSize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_30))
			.setMoneySize(getResources().getDimensionPixelSize(R.dimen.selvodor_font_20))
			.setPrice(price);
		mPrice.setText(priceStringBuilder.create());

		mShopName.setText(mData.shopInfo.shopName);

		// The stepper's bounds come from this item; ableQuantity is the same value the dialog
		// below uses as its maximum.
		mAddDeleteView.setAmountConstraint(mData.itemInfo.ableQuantity, mData.itemInfo.minPurchaseAmount, mData.itemInfo.purchaseTimes);
		mAddDeleteView.setAmount(mData.itemInfo.purchaseQuantity);
		mSelectCheckbox.setChecked(mData.selected);

		// Tapping the amount field opens a pick-count dialog seeded with the same constraints and
		// the current quantity.
		mAddDeleteView.setEditTextOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopCartPickCountDialog.Builder builder = new ShopCartPickCountDialog.Builder(mContext);

				if (mData != null && mData.itemInfo != null) {
					long buyMax = mData.itemInfo.ableQuantity;
					ShopCartPickCountDialog dialog = builder.setAmountConstraint(buyMax, mData.itemInfo.minPurchaseAmount, mData.itemInfo.purchaseTimes).setAmount(mData.itemInfo.purchaseQuantity).setCallback(new ShopCartPickCountDialog.Callback() {
						// Unlike onAmountChange, this stores the value and notifies the listener
						// even when it equals the old quantity.
						public void callback(long newValue) {
							mAddDeleteView.setAmount(newValue);
							mData.itemInfo.purchaseQuantity = newValue;
							if (null != mSelectChangedListener) {
								mSelectChangedListener.onItemSelectChanged();
							}
						}
					}).create();
					dialog.show();
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.selvodor_single_inquiry_shop_item || id == R.id.selvodor_shop_name) {
			jumpToMedicineDetailPage();
		} else if (id == R.id.selvodor_select_checkbox_layout || id == R.id.selvodor_select_checkbox) {
			// The model flag is flipped first and then pushed onto the checkbox, so the checkbox
			// always ends up matching mData.selected, whichever of the two views was tapped.
			mData.selected = !mData.selected;
			mSelectCheckbox.setChecked(mData.selected);
			// The provider update is skipped when setFatherProvider was never called.
			if (mFatherProvider != null && mFatherViewHolder != null) {
				mFatherProvider.updateSelectShopList(mFatherViewHolder, mData);
			}
			if (null != mSelectChangedListener) {
				mSelectChangedListener.onItemSelectChanged();
			}
		}
	}

	private void jumpToMedicineDetailPage() {
		if(mData == null || mData.itemInfo == null)
			return;

		Bundle bundle = new Bundle();
		// The item id is passed as a string, built by concatenation with an empty string.
		bundle.putString("itemId", "" + mData.itemInfo.itemId);
		ActivityJumpUtil.getInstance().switchPanel(getContext(), "com.taobao.alijk.activity.MedicineDetailActivity", bundle);
	}
}
