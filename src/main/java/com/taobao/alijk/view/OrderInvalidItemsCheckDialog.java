/*
 * Fills the shared check layout with one title-and-reason row per refused item and shows a single
 * confirm button. addRow is package-visible, so OrderCheckFailedDialog fills the rows of the same
 * layout in the same way.
 */
package com.taobao.alijk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.model.InvalidProductInfo;

import java.util.List;

/**
 * Lists the items the order confirm refused, each with its reason; confirm runs the click
 * listener and closes.
 */
public class OrderInvalidItemsCheckDialog extends Dialog implements View.OnClickListener {

    private final View.OnClickListener mListener;

    private OrderInvalidItemsCheckDialog(Context context, List<InvalidProductInfo> items, View.OnClickListener listener) {
        super(context, R.style.Dialog);
        mListener = listener;
        setContentView(R.layout.view_check_dialog);
        ((TextView) findViewById(R.id.view_check_title)).setText(R.string.view_invalid_title);
        ViewGroup rows = (ViewGroup) findViewById(R.id.view_check_rows);
        // A null list shows the dialog with no rows.
        if (items != null) {
            for (InvalidProductInfo item : items) {
                addRow(rows, item.title, item.reason);
            }
        }
        TextView confirm = (TextView) findViewById(R.id.view_dialog_confirm);
        confirm.setText(R.string.view_invalid_confirm);
        confirm.setOnClickListener(this);
        // Cancel is hidden, so confirm is the one button and the only view wired to onClick.
        findViewById(R.id.view_dialog_cancel).setVisibility(View.GONE);
    }

    /**
     * Adds a row of a name and, under it, a note in the warning colour.
     */
    static void addRow(ViewGroup rows, CharSequence title, CharSequence detail) {
        // Passing rows as the parent with attachToRoot false gives the row layout params from the
        // container before addView adds it.
        View row = LayoutInflater.from(rows.getContext()).inflate(R.layout.view_check_row, rows, false);
        ((TextView) row.findViewById(R.id.view_check_row_title)).setText(title);
        ((TextView) row.findViewById(R.id.view_check_row_detail)).setText(detail);
        rows.addView(row);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The listener gets the confirm view itself and runs before the dialog closes.
            mListener.onClick(v);
        }
        dismiss();
    }

    public static class Builder {
        private final Context mContext;
        private List<InvalidProductInfo> mData;
        private View.OnClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setData(List<InvalidProductInfo> data) {
            mData = data;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The list is read once, in the constructor, to build the rows; later changes to it do not
         * update the dialog.
         */
        public OrderInvalidItemsCheckDialog create() {
            return new OrderInvalidItemsCheckDialog(mContext, mData, mListener);
        }
    }
}
