/*
 * Renders the quoted price of a shop that has already answered a whole-order inquiry, with a
 * detail button. getItemView reuses or inflates the row, formats quotedPrice with
 * PriceStringBuilder and tags the detail button with the bean. onClick reads that tag and opens
 * the inquiry detail screen for the shop and purchase plan, using the context saved by the latest
 * bind.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.itembean.EntireInquiryShopPriceItemBean;
import com.taobao.alijk.uihelper.PriceStringBuilder;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.diandian.util.TaoLog;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;

/**
 * 整单询价，已询价的店铺报价
 */
public class EntireInquiryShopPriceProvider implements IViewProvider, LifeCycleListener, View.OnClickListener{
    /**
     * Set on each getItemView call and used by onClick to switch screens.
     */
    private Context mContext;
    private static final String TAG = "EntireInquiryShopPriceProvider";
    private class ViewHolder {
        public TextView quotedPriceTv;
        public TextView quotedDetailTv;
    }
    @Override
    public View getItemView(Context context, View oldView, LayoutInflater layoutInflater, Object data, int position) {
        mContext = context;
        // Stays null when data is not a shop-price bean; the row is then returned without binding.
        EntireInquiryShopPriceItemBean itemBean = null;
        if(data != null && data instanceof EntireInquiryShopPriceItemBean){
            itemBean = (EntireInquiryShopPriceItemBean)data;
        }
        ViewHolder holder;
        if (oldView == null) {
            oldView = layoutInflater.inflate(R.layout.entire_inquiry_shop_price_item, null, false);

            holder=new ViewHolder();
            holder.quotedPriceTv = (TextView) oldView.findViewById(R.id.quoted_price_tv);
            holder.quotedDetailTv = (TextView) oldView.findViewById(R.id.quoted_detail_tv);

            oldView.setTag(holder);
        }else {
            holder = (ViewHolder)oldView.getTag();
        }
        if (holder != null && itemBean!=null) {
            // Tag and listener are set again on each bind, so a recycled detail button always
            // points at the item now shown.
            holder.quotedDetailTv.setTag(itemBean);
            holder.quotedDetailTv.setOnClickListener(this);

            // Decimal part and currency sign use the 20 dimen and the integer part uses the 30
            // dimen, the same sizes as the plan-info rows.
            PriceStringBuilder pb = new PriceStringBuilder();
            pb.setDecimalTextSize(context.getResources().getDimensionPixelSize(R.dimen.selvodor_font_20))
                    .setIntTextSize(context.getResources().getDimensionPixelSize(R.dimen.selvodor_font_30))
                    .setMoneySize(context.getResources().getDimensionPixelSize(R.dimen.selvodor_font_20));
            pb.setPrice(itemBean.quotedPrice);
            holder.quotedPriceTv.setText(pb.create());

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
        // A click is handled only for a view tagged with a shop-price bean and carrying the detail
        // button's id.
        if(v.getTag()!=null && v.getTag() instanceof EntireInquiryShopPriceItemBean){
            EntireInquiryShopPriceItemBean itemBean = (EntireInquiryShopPriceItemBean)v.getTag();
            int id = v.getId();
            if(id == R.id.quoted_detail_tv){
                Bundle params = new Bundle();
                params.putString("shopId",itemBean.shopId);
                // The purchase plan id goes in as a long under "purchase_plan_id", next to the
                // shop id under "shopId".
                params.putLong("purchase_plan_id",itemBean.purPlanId);
                ActivityJumpUtil.getInstance().switchPanel(mContext, "com.taobao.alijk.activity.EntireInquiryDetailActivity", params);
                // The click is recorded with UTHelper after the screen switch has been requested.
                UTHelper.ctrlClicked("Page_SelvodorB2b_PurchaseOrder_ZdOfferList_Detail", "PurchaseOrder_Zdbj_Detail_Button", new String[0]);
            }
        }
    }
}
