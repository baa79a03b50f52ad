/*
 * Renders a group header row that shows the groupName of a SupplierDTOWrapperListItem. It inflates
 * the header layout once per row view, keeps the TextView in a ViewHolder tag, and rebinds the
 * text on reuse.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.SupplierDTOWrapperListItem;

public class SupplierListIndexBarProvider implements IViewProvider {

    private Context mContext;
    private SupplierDTOWrapperListItem mData;
    /**
     * Reassigned on every getItemView call, so it only ever refers to the row currently being
     * bound.
     */
    private ViewHolder holder;

    @Override
    public View getItemView(Context context, View itemView, LayoutInflater layoutInflater, Object data, int position) {
        // The cast throws ClassCastException if the adapter passes any other item type to this
        // provider.
        mData = (SupplierDTOWrapperListItem)data;
        mContext = context;
        View view = null;
        if (itemView == null) {
            view = layoutInflater.inflate(R.layout.selvodor_supplier_list_index_bar, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = itemView;
            holder = (ViewHolder)view.getTag();
        }
        bindData();
        return view;
    }

    /**
     * Depends on holder and mData having just been set by getItemView.
     */
    private void bindData() {
        holder.mIndex.setText(mData.groupName);
    }

    private class ViewHolder {
        public TextView mIndex;

        public ViewHolder(View view) {
            mIndex = (TextView)view.findViewById(R.id.selvodor_b);
        }
    }
}
