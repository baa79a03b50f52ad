/*
 * Supplies the list row that opens the purchase plan recycle bin when tapped.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.alijk.activity.PurchasePlanRecycleBinActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;

public class PurchasePlanListRecycleProvider implements IViewProvider {

	@Override
	public View getItemView(final Context context, View convertView,
			LayoutInflater inflater, Object data, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.purchase_plan_list_item_recycle, null, false);
			// The listener is attached only at inflation because it does not depend on data; a
			// reused view keeps it, and the screen switch passes no extras.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityJumpUtil.getInstance().switchPanel(context, PurchasePlanRecycleBinActivity.class, null);
				}
			});
		}
		return convertView;
	}
}
