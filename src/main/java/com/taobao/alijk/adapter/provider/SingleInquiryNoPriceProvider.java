/*
 * Renders a medicine row that has no supplier offers, showing name, specification, planned
 * quantity, image and manufacturer from a PurPlanNoPricesItem. It inflates once and keeps a
 * ViewHolder in the view's tag. getItemView sets the shared mData and holder fields before
 * bindData reads them.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.PurPlanNoPricesItem;
import com.taobao.alijk.view.BorderTextView;
import com.taobao.alijk.view.widget.JKUrlImageView;

public class SingleInquiryNoPriceProvider implements IViewProvider {

	private ViewHolder holder;
	private PurPlanNoPricesItem mData;
	private Context mContext;

	@Override
	public View getItemView(final Context context, View convertView,
			LayoutInflater inflater, Object data, int position) {
		// The cast throws for any other item type; a null item passes the cast and simply skips
		// binding.
		mData = (PurPlanNoPricesItem) data;
		mContext = context;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.selvodor_single_inquiry_no_price_layout, null, false);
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

	private class ViewHolder {
		public TextView mMedicineName;
		public TextView mMedicineUnit;
		public BorderTextView mPlanBuyCount;
		public JKUrlImageView mMedicineImg;
		public TextView mMedicineManufacture;

		public ViewHolder(View convertView) {
			mMedicineName = (TextView) convertView.findViewById(R.id.selvodor_medicine_name);
			mMedicineUnit = (TextView) convertView.findViewById(R.id.selvodor_medicine_unit);
			mPlanBuyCount = (BorderTextView) convertView.findViewById(R.id.selvodor_plan_buy_count);
			mMedicineImg = (JKUrlImageView) convertView.findViewById(R.id.selvodor_medicine_img);
			mMedicineManufacture = (TextView) convertView.findViewById(R.id.selvodor_medicine_manufacture);
		}
	}

	private void bindData() {
		holder.mMedicineName.setText(mData.commonTitle);
		holder.mMedicineUnit.setText(mData.specification);
		// The planned quantity is placed between the same two fixed labels used by the row with
		// prices.
		holder.mPlanBuyCount.setText("\u8ba1\u5212" + mData.quantity + "\u4ef6");
		// A null or empty URL leaves the image view untouched.
		if (!TextUtils.isEmpty(mData.pictUrl)) {
			holder.mMedicineImg.setImageUrl(mData.pictUrl);
		}
		holder.mMedicineManufacture.setText(mData.manufacturer);
	}
}
