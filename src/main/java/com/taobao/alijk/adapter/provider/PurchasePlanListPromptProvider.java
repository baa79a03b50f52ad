/*
 * Returns the purchase plan list's fixed prompt row, inflating its layout only when no recycled
 * view is given and ignoring data and position.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.alijk.b2b.purchase.R;

public class PurchasePlanListPromptProvider implements IViewProvider {

	@Override
	public View getItemView(Context context, View convertView,
			LayoutInflater inflater, Object data, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.purchase_plan_list_item_prompt, null, false);
		}
		return convertView;
	}

}
