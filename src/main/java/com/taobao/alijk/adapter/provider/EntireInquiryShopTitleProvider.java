/*
 * Renders a shop title header in the whole-order inquiry list and opens that shop's store page
 * when tapped. getItemView reuses or inflates the row and sets the shop name and divider
 * visibility. It also tags the title area with the bean and makes this provider its click
 * listener. onClick reads the tag and switches to the store screen with the saved context.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.itembean.EntireInquiryShopTitleItemBean;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;

/**
 * 整单询价，店铺标题模块
 */
public class EntireInquiryShopTitleProvider implements IViewProvider, LifeCycleListener, View.OnClickListener{
    private Context mContext;
    private static final String TAG = "EntireInquiryShopTitleProvider";
    private class ViewHolder {
        public TextView shopNameTv;
        public View shopTitleView;
        public View dividerView;
    }
    @Override
    public View getItemView(Context context, View oldView, LayoutInflater layoutInflater, Object data, int position) {
        mContext = context;
        // Null for data of any other type, which leaves the row unbound.
        EntireInquiryShopTitleItemBean itemBean = null;
        if(data != null && data instanceof EntireInquiryShopTitleItemBean){
            itemBean = (EntireInquiryShopTitleItemBean)data;
        }
        ViewHolder holder;
        if (oldView == null) {
            oldView = layoutInflater.inflate(R.layout.entire_inquiry_shop_title_item, null, false);

            holder=new ViewHolder();
            holder.shopNameTv = (TextView) oldView.findViewById(R.id.shop_name_tv);
            holder.shopTitleView =  oldView.findViewById(R.id.shop_title_view);
            holder.dividerView = oldView.findViewById(R.id.item_divider);
            oldView.setTag(holder);
        }else {
            holder = (ViewHolder)oldView.getTag();
        }

        if (holder != null && itemBean!=null) {
            // Rebinding the tag and listener on every call keeps a recycled header pointing at the
            // shop now shown.
            holder.shopTitleView.setTag(itemBean);
            holder.shopTitleView.setOnClickListener(this);
            holder.shopNameTv.setText(itemBean.shopName);
            // The bean's showDivider flag decides the divider; GONE removes it from layout, not
            // just from view.
            if(itemBean.showDivider){
                holder.dividerView.setVisibility(View.VISIBLE);
            }else {
                holder.dividerView.setVisibility(View.GONE);
            }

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
        if(v.getTag()!=null && v.getTag() instanceof EntireInquiryShopTitleItemBean){
            EntireInquiryShopTitleItemBean itemBean = (EntireInquiryShopTitleItemBean)v.getTag();
            int id = v.getId();
            // Only the title area's id opens the store; its shop id is passed under the key
            // "BUNDLE_KEY_SHOP_ID".
            if(id == R.id.shop_title_view){
                Bundle params = new Bundle();
                params.putString("BUNDLE_KEY_SHOP_ID", itemBean.shopId);
                ActivityJumpUtil.getInstance()
                        .switchPanel(mContext, "com.taobao.alijk.activity.MedicineStoreActivity", params);
            }
        }
    }
}
