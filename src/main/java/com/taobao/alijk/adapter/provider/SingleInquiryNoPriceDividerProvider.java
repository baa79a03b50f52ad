/*
 * Returns the divider row of the single-inquiry list, inflating its layout only when no recycled
 * view is given and ignoring data and position.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.alijk.b2b.purchase.R;

public class SingleInquiryNoPriceDividerProvider implements IViewProvider {

	@Override
	public View getItemView(Context context, View convertView,
			LayoutInflater inflater, Object data, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.selvodor_single_inquiry_no_price_divider, null, false);
		}
		return convertView;
	}

}
