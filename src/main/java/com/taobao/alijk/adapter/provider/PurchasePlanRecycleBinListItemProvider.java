/*
 * Builds one row of the recycle bin list from a PurchasePlanRecycledInfo. Like the plan list row,
 * it inflates once, keeps a ViewHolder in the view's tag, and rebinds on every call through the
 * shared holder field. The resume button only posts a PurchasePlanResumeEvent with the plan id and
 * title; the subscriber does the actual restoring.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.PurchasePlanRecycledInfo;
import com.taobao.alijk.event.PurchasePlanResumeEvent;
import com.taobao.alijk.view.BorderTextView;

import de.greenrobot.event.EventBus;

public class PurchasePlanRecycleBinListItemProvider implements IViewProvider {

	private final static String TAG = "PurchasePlanRecycleBinListItemProvider";

	private ViewHolder holder;

	@Override
	public View getItemView(final Context context, View convertView,
			LayoutInflater inflater, Object data, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.purchase_plan_recyclebin_list_item, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A cast failure occurs if any other item type is routed to this provider.
		bindData(context, (PurchasePlanRecycledInfo) data);
		return convertView;
	}

	private void bindData(final Context context, final PurchasePlanRecycledInfo data) {
		// String.valueOf turns the int count into text first; for example, 4 shows "4" followed by
		// the kind label.
		holder.mQuantity.setText(String.valueOf(data.totalSpuCount) + context.getString(R.string.selvodor_kind));
		holder.mPlanName.setText(data.purchasePlanTitle);
		// The label is the last-deleted text, but the time appended to it comes from gmtModified.
		holder.mLastModified.setText(context.getString(R.string.selvodor_last_deleted) + data.gmtModified);
		
		// The listener is replaced on each bind, so a recycled row posts the id of the plan it now
		// shows.
		holder.mResumeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PurchasePlanResumeEvent event = new PurchasePlanResumeEvent(data.id);
				// The constructor takes only the id, so the title is set on the event before it is
				// posted.
				event.planName = data.purchasePlanTitle;
				EventBus.getDefault().post(event);
			}
		});
	}

	private class ViewHolder {
		public View mConvertView;
		public TextView mQuantity;
		public BorderTextView mResumeBtn;
		public TextView mPlanName;
		public TextView mLastModified;

		public ViewHolder(View convertView) {
			mConvertView = convertView;
			mQuantity = (TextView) convertView.findViewById(R.id.selvodor_quantity);
			mResumeBtn = (BorderTextView) convertView.findViewById(R.id.selvodor_resume);
			mPlanName = (TextView) convertView.findViewById(R.id.selvodor_plan_name);
			mLastModified = (TextView) convertView.findViewById(R.id.selvodor_last_modified);
		}
	}
}
