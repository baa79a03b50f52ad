/*
 * Builds one row of the purchase plan list from a PurchasePlanInfo and wires its actions.
 * getItemView inflates the row layout only when no recycled view is given, keeps the child views
 * in a ViewHolder stored in the view's tag, and then calls bindData on every call. bindData reads
 * the shared holder field, so it must run right after getItemView has picked the holder for the
 * current row. Tapping the row opens the plan detail screen, and the two inquiry buttons open the
 * supplier list. A long press and the more-options view post events for a subscriber to handle.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.activity.PurchasePlanDetailActivity;
import com.taobao.alijk.activity.SupplierListActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.PurchasePlanInfo;
import com.taobao.alijk.event.PurchasePlanDeleteEvent;
import com.taobao.alijk.event.PurchasePlanMoreEvent;
import com.taobao.alijk.view.B2bDeleteButtonDialog;
import com.taobao.alijk.view.BorderTextView;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

public class PurchasePlanListItemProvider implements IViewProvider {

	private final static String TAG = "PurchasePlanListItemProvider";

	/**
	 * Holder of the row being bound right now; every getItemView call overwrites it, so it is only
	 * meaningful during that call.
	 */
	private ViewHolder holder;

	@Override
	public View getItemView(final Context context, View convertView,
			LayoutInflater inflater, Object data, int position) {
		// A new view gets a holder once, so recycled rows skip the findViewById lookups; the
		// layout is inflated with no parent and is not attached.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.purchase_plan_list_item,
					null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A reused view must have come from this provider, because only its tag is known to
			// hold this ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		// The adapter has to route only PurchasePlanInfo items here; any other type throws
		// ClassCastException.
		bindData(context, (PurchasePlanInfo) data);
		return convertView;
	}

	private void bindData(final Context context, final PurchasePlanInfo data) {
		// The count is concatenated before the kind label; for example, totalSpuCount 3 shows "3"
		// followed by that string.
		holder.mQuantity.setText(data.totalSpuCount + context.getString(R.string.selvodor_kind));
		holder.mPlanName.setText(data.purchasePlanTitle);
		holder.mLastModified.setText(context.getString(R.string.selvodor_last_modeifed) + data.gmtModified);
		
		// Both inquiry buttons are hidden when the plan holds zero or fewer items, so an empty
		// plan cannot start an inquiry.
		if(data.totalSpuCount>0){//按钮显示逻辑	
			holder.mSingleInquiry.setVisibility(View.VISIBLE);			
			holder.mGroupInquiry.setVisibility(View.VISIBLE);
		}else{
			holder.mSingleInquiry.setVisibility(View.GONE);		
			holder.mGroupInquiry.setVisibility(View.GONE);
		}
		
		// Every listener is replaced on each bind so it captures this row's data; a recycled row
		// would otherwise act on the plan it showed before.
		holder.mConvertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The delete event is posted only from the dialog callback, never directly from
				// the long press.
				new B2bDeleteButtonDialog(context, new B2bDeleteButtonDialog.Callback() {
					
					@Override
					public void callback() {
						PurchasePlanDeleteEvent event = new PurchasePlanDeleteEvent(data.id);
						EventBus.getDefault().post(event);
					}
				}).show();
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		
		holder.mConvertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putLong("purchase_plan_id", data.id);
				bundle.putString("purchase_plan_name", data.purchasePlanTitle);
				ActivityJumpUtil.getInstance().switchPanel(context, PurchasePlanDetailActivity.class, bundle);
			}
		});
		
		// The group button passes inquiryType 1 and the single button passes 2, and both pass the
		// same plan id to the supplier list screen.
		holder.mGroupInquiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putLong("purchase_plan_id", data.id);
				bundle.putInt("inquiryType", 1);
				ActivityJumpUtil.getInstance().switchPanel(context, SupplierListActivity.class, bundle);
			}
		});
		
		holder.mSingleInquiry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putLong("purchase_plan_id", data.id);
				bundle.putInt("inquiryType", 2);
				ActivityJumpUtil.getInstance().switchPanel(context, SupplierListActivity.class, bundle);
			}
		});
		
		// mMoreOptions is bound to the selvodor_delete view. It only posts the plan id and title for
		// a subscriber to handle.
		holder.mMoreOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PurchasePlanMoreEvent event = new PurchasePlanMoreEvent(data.id, data.purchasePlanTitle);
				EventBus.getDefault().post(event);
			}
		});
	}

	private class ViewHolder {
		/**
		 * Row root view; the row's click and long-click listeners are attached to it.
		 */
		public View mConvertView;
		public TextView mQuantity;
		public BorderTextView mMoreOptions;
		public BorderTextView mGroupInquiry;
		public BorderTextView mSingleInquiry;
		public TextView mPlanName;
		public TextView mLastModified;

		public ViewHolder(View convertView) {
			TLog.logd(TAG, "ViewHolder");
			mConvertView = convertView;
			mQuantity = (TextView) convertView.findViewById(R.id.selvodor_quantity);
			mMoreOptions = (BorderTextView) convertView.findViewById(R.id.selvodor_delete);
			mGroupInquiry = (BorderTextView) convertView.findViewById(R.id.selvodor_group_inquiry);
			mSingleInquiry = (BorderTextView) convertView.findViewById(R.id.selvodor_single_inquiry);
			mPlanName = (TextView) convertView.findViewById(R.id.selvodor_plan_name);
			mLastModified = (TextView) convertView.findViewById(R.id.selvodor_last_modified);
		}
	}
}
