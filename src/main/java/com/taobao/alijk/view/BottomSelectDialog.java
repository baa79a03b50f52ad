/*
 * Keeps its configuration in fields until onCreate, which inflates the chosen layout, fills the
 * optional title and cancel views and puts an ItemAdapter over mItems on the list. Rows render
 * from the same fields, so the colour, radio visibility and current item apply to every row. The
 * list click handler reads mItems by position, hands that item to the listener and dismisses.
 */
package com.taobao.alijk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.model.BottomSelectDialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the window. Picking one tells the listener, then the dialog
 * closes. The setters are read when the dialog is first shown.
 */
public class BottomSelectDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public interface OnItemSelectListener {
        void onItemSelected(int position, BottomSelectDialogItem item);
    }

    private CharSequence mTitle;
    private int mItemColor = 0xFF333333;
    /**
     * Starts empty, so a dialog shown without data shows an empty list instead of failing.
     */
    private List<BottomSelectDialogItem> mItems = new ArrayList<BottomSelectDialogItem>();
    private OnItemSelectListener mListener;
    private int mLayoutId = R.layout.view_bottom_select_dialog;
    private int mListId = R.id.view_bottom_select_list;
    private int mTitleId = R.id.view_bottom_select_title;
    private int mCancelId = R.id.view_bottom_select_cancel;
    /**
     * Off by default, so rows show centred text only.
     */
    private boolean mShowRadio;
    private int mRadioRes = R.drawable.selvodor_checkbox_select_round_blue;
    private BottomSelectDialogItem mCurrent;
    private View mContentView;

    public BottomSelectDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root view's layout params are not applied; the window
        // layout set below gives the size instead.
        mContentView = LayoutInflater.from(getContext()).inflate(mLayoutId, null);
        setContentView(mContentView);
        TextView title = (TextView) mContentView.findViewById(mTitleId);
        if (title != null) {
            title.setText(mTitle);
            title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
        View cancel = mContentView.findViewById(mCancelId);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        ListView list = (ListView) mContentView.findViewById(mListId);
        list.setAdapter(new ItemAdapter());
        list.setOnItemClickListener(this);
        // Docks the window at the bottom and stretches it to the full width, while its height
        // wraps the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The title above the list; an empty one hides it.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setItemClolor(int color) {
        mItemColor = color;
    }

    public void setDataList(String[] items) {
        // Replaces the list instead of adding to it, so each call sets all the choices; each
        // string becomes a TextItem.
        mItems = new ArrayList<BottomSelectDialogItem>();
        for (String item : items) {
            mItems.add(new TextItem(item));
        }
    }

    public void setDataList(List<? extends BottomSelectDialogItem> items) {
        // Copies the given list, so later changes to the caller's list do not reach the dialog;
        // null gives an empty list.
        mItems = items == null ? new ArrayList<BottomSelectDialogItem>() : new ArrayList<BottomSelectDialogItem>(items);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    /**
     * Shows the dialog in the given layout, which holds a ListView and may hold a title and a
     * cancel button (ids of 0 or missing views are skipped).
     */
    public void setCustomLayout(int layout, int listId, int titleId, int cancelId) {
        mLayoutId = layout;
        mListId = listId;
        mTitleId = titleId;
        mCancelId = cancelId;
    }

    public void showRadio(boolean show) {
        mShowRadio = show;
    }

    /**
     * The radio's drawable, a selector on the checked state.
     */
    public void setRadioBackground(int drawableRes) {
        mRadioRes = drawableRes;
    }

    /**
     * The item whose radio is ticked (compared with equals).
     */
    public void setCurrent(BottomSelectDialogItem current) {
        mCurrent = current;
    }

    /**
     * The dialog's content view; null until the dialog is first shown.
     */
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // position indexes mItems directly, as the adapter's getItem does, and the listener
            // runs before dismiss.
            mListener.onItemSelected(position, mItems.get(position));
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is wired to this handler.
        dismiss();
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below is set on each call; leaving one out
            // would show a stale value from another item.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_select_item, parent, false);
            }
            BottomSelectDialogItem item = mItems.get(position);
            TextView text = (TextView) convertView.findViewById(R.id.view_bottom_select_item_text);
            text.setText(item.getItemContent());
            text.setTextColor(mItemColor);
            // Fully centred text when no radio shows; with a radio the text is only centred
            // vertically so it sits beside the radio.
            text.setGravity(mShowRadio ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
            CompoundButton radio = (CompoundButton) convertView.findViewById(R.id.view_bottom_select_item_radio);
            radio.setVisibility(mShowRadio ? View.VISIBLE : View.GONE);
            radio.setButtonDrawable(mRadioRes);
            // A null mCurrent ticks no row, since equals(null) is false. For string data only the
            // TextItem instance that was passed to the listener can match, because TextItem keeps
            // Object's identity equals.
            radio.setChecked(item.equals(mCurrent));
            return convertView;
        }
    }

    /**
     * A choice given as plain text.
     */
    private static class TextItem implements BottomSelectDialogItem {
        private final String mText;

        TextItem(String text) {
            mText = text;
        }

        @Override
        public String getItemContent() {
            return mText;
        }
    }
}
