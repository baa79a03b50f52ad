/*
 * Renders selectable supplier rows, each with a name and a checkbox bound to the item's selected
 * flag. getItemView inflates or reuses a row and tags both the row container and the checkbox with
 * the data item and the holder. A tap on either toggles the model flag, syncs the checkbox, and
 * notifies an optional SelectChangeListener so the host can react to the new selection.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.SupplierDTOListItem;

public class SupplierListProvider implements IViewProvider, View.OnClickListener {
    private Context mContext;
    private SupplierDTOListItem mData;
    /**
     * Along with mData, it holds whichever row was bound or clicked last; onClick reloads both
     * from the clicked view's tags rather than trusting these values.
     */
    private ViewHolder holder;
    private SelectChangeListener mSelectChangeListener;

    @Override
    public View getItemView(Context context, View itemView, LayoutInflater layoutInflater, Object data, int position) {
        mData = (SupplierDTOListItem)data;
        mContext = context;
        View view = null;
        if (itemView == null) {
            view = layoutInflater.inflate(R.layout.selvodor_supplier_list_item, null, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = itemView;
            holder = (ViewHolder)view.getTag();
        }
        bindData();
        return view;
    }

    private void bindData() {
        // Both clickable views carry the item and the holder under separate keys, so a click on a
        // recycled row acts on the item now shown there.
        holder.mSupplierListItem.setTag(R.id.data_tag, mData);
        holder.mSupplierListItem.setTag(R.id.holder_tag, holder);
        holder.mSelectCheckbox.setTag(R.id.data_tag, mData);
        holder.mSelectCheckbox.setTag(R.id.holder_tag, holder);
        holder.mSupplierName.setText(mData.supplierName);
        holder.mSelectCheckbox.setChecked(mData.selected);
    }

    private class ViewHolder {
        public RelativeLayout mSupplierListItem;
        public CheckBox mSelectCheckbox;
        public TextView mSupplierName;

        public ViewHolder(View view) {
            mSupplierListItem = (RelativeLayout)view.findViewById(R.id.selvodor_supplier_list_item);
            // Listeners are attached once, at inflation; rebinding only changes tags, so the
            // single onClick serves every row.
            mSupplierListItem.setOnClickListener(SupplierListProvider.this);
            mSelectCheckbox = (CheckBox)view.findViewById(R.id.selvodor_select_checkbox);
            mSelectCheckbox.setOnClickListener(SupplierListProvider.this);
            mSupplierName = (TextView)view.findViewById(R.id.selvodor_supplier_name);
        }
    }

    public void setSelectChangeListener(SelectChangeListener listener) {
        mSelectChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.selvodor_supplier_list_item || id == R.id.selvodor_select_checkbox) {
            mData = (SupplierDTOListItem)v.getTag(R.id.data_tag);
            holder = (ViewHolder)v.getTag(R.id.holder_tag);
            // The model flag drives the checkbox. For an unchecked item tapped on its checkbox,
            // the widget checks itself, selected turns true, and setChecked(true) matches it; for
            // a tap on the row, setChecked flips the box explicitly.
            mData.selected = !mData.selected;
            holder.mSelectCheckbox.setChecked(mData.selected);
            // The listener is optional; when none is set, toggling still updates the model and
            // checkbox.
            if (mSelectChangeListener != null) {
                mSelectChangeListener.onSelectChanged();
            }
        }
    }

    public interface SelectChangeListener {
        public void onSelectChanged();
    }
}
