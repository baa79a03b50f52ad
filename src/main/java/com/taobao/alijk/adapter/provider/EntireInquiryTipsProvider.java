/*
 * Renders the tips row above the whole-order inquiry purchase plan list. getItemView reuses or
 * inflates the row and fills it from an EntireInquiryTipsItemBean. It puts the bean's totalNum
 * into the entire_inquiry_tips string resource and shows the result parsed as HTML.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.itembean.EntireInquiryTipsItemBean;
import com.taobao.diandian.util.TaoLog;

/**
 * 整单询价，进货计划列表Tips
 */
public class EntireInquiryTipsProvider implements IViewProvider, LifeCycleListener, View.OnClickListener{
    private Context mContext;
    private static final String TAG = "EntireInquiryTipsProvider";
    private class ViewHolder {
        public TextView tipsTv;
    }
    @Override
    public View getItemView(Context context, View oldView, LayoutInflater layoutInflater, Object data, int position) {
        mContext = context;
        // Null for data of any other type, in which case the text is left untouched.
        EntireInquiryTipsItemBean itemBean = null;
        if(data != null && data instanceof EntireInquiryTipsItemBean){
            itemBean = (EntireInquiryTipsItemBean)data;
        }
        ViewHolder holder;
        if (oldView == null) {
            oldView = layoutInflater.inflate(R.layout.entire_inquiry_tips_item, null, false);

            holder=new ViewHolder();
            holder.tipsTv = (TextView) oldView.findViewById(R.id.tips_tv);
            oldView.setTag(holder);
        }else {
            holder = (ViewHolder)oldView.getTag();
        }

        if (holder != null && itemBean!=null) {
            // totalNum is converted with String.valueOf before formatting, so a count of 5 is
            // inserted as "5". Html.fromHtml then turns any markup in the resource text into
            // styled spans.
            String text = String.format(context.getResources().getString(R.string.entire_inquiry_tips), String.valueOf(itemBean.totalNum));
            holder.tipsTv.setText(Html.fromHtml(text));
        }
        return oldView;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
        TaoLog.Logd(TAG, "onResume");
    }

    @Override
    public void onPause() {
        TaoLog.Logd(TAG, "onStop");
    }

    @Override
    public void onClick(View v) {
        if(v.getTag()!=null && v.getTag() instanceof EntireInquiryTipsItemBean){
            EntireInquiryTipsItemBean itemBean = (EntireInquiryTipsItemBean)v.getTag();
            int id = v.getId();
            if(id == R.id.quoted_detail_tv){

            }
        }
    }
}
