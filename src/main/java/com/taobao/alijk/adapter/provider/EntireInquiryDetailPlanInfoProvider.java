/*
 * Renders one purchase-plan product row on the whole-order inquiry detail page and lets the user
 * change its purchase quantity. getItemView inflates the row or reuses a recycled one, then fills
 * it from an EntireInquiryDetailPlanInfoItemBean: name, specification, image, price, planned
 * quantity, tags and a quantity stepper. A quantity change, whether from the stepper or from the
 * pick-count dialog, is written back into the bean and announced with an EntireInquiryDetailEvent
 * on the default EventBus. A tap on the row opens the medicine detail page through onClick, which
 * uses the context saved by the latest getItemView call.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.itembean.EntireInquiryDetailPlanInfoItemBean;
import com.taobao.alijk.event.EntireInquiryDetailEvent;
import com.taobao.alijk.model.FullReduce;
import com.taobao.alijk.reslocator.Util;
import com.taobao.alijk.uihelper.PriceStringBuilder;
import com.taobao.alijk.view.AmountControlView;
import com.taobao.alijk.view.BorderTextView;
import com.taobao.alijk.view.ShopCartPickCountDialog;
import com.taobao.alijk.view.widget.JKUrlImageView;
import com.taobao.diandian.util.TaoLog;

import de.greenrobot.event.EventBus;

/**
 * 整单询价详情页，进货计划信息
 */
public class EntireInquiryDetailPlanInfoProvider implements IViewProvider, LifeCycleListener, View.OnClickListener{
    /**
     * Context from the most recent getItemView call; onClick needs it to open the detail page, so
     * a click only works after at least one row has been bound.
     */
    private Context mContext;
    private static final String TAG = "EntireInquiryDetailPlanInfoProvider";
    /**
     * Caches the row's child views and is stored as the inflated row's tag, so a recycled row is
     * rebound without another findViewById pass.
     */
    private class ViewHolder {
        public JKUrlImageView productImageIv;
        public TextView productNameTv;
        public TextView productSpecificationTv;
        public TextView planBuyNumTv;
        public TextView manufacturerNameTv;
        public AmountControlView addDeleteLayout;
        public TextView priceTv;
        public View itemView;
        public BorderTextView extraInfoTv;
        public BorderTextView fullTag;

    }
    @Override
    public View getItemView(Context context, View oldView, LayoutInflater layoutInflater, Object data, int position) {
        mContext = context;
        final ViewHolder finalHolder;
        // A new row is inflated only when the list gives no recycled view; otherwise the holder
        // comes from the tag set here on an earlier call.
        if (oldView == null) {
            oldView = layoutInflater.inflate(R.layout.entire_inquiry_detail_plan_info_item, null, false);

            ViewHolder holder = new ViewHolder();
            holder.productImageIv = (JKUrlImageView) oldView.findViewById(R.id.product_image_iv);
            holder.productNameTv = (TextView) oldView.findViewById(R.id.product_name_tv);
            holder.productSpecificationTv = (TextView) oldView.findViewById(R.id.product_specification_tv);
            holder.planBuyNumTv = (TextView) oldView.findViewById(R.id.plan_buy_num_tv);
            holder.manufacturerNameTv = (TextView) oldView.findViewById(R.id.manufacturer_name_tv);
            holder.addDeleteLayout = (AmountControlView) oldView.findViewById(R.id.amount_control_view);
            holder.priceTv = (TextView) oldView.findViewById(R.id.price_tv);
            holder.itemView = oldView.findViewById(R.id.item_view);
            holder.extraInfoTv = (BorderTextView)oldView.findViewById(R.id.extra_info_tv);
            holder.fullTag = (BorderTextView)oldView.findViewById(R.id.full_tag);
            oldView.setTag(holder);
            finalHolder = holder;
        } else {
            finalHolder = (ViewHolder) oldView.getTag();
        }
        // Binding happens only with a holder and bean data; for any other input the view is
        // returned as it was, still showing whatever it held before.
        if (finalHolder != null && data != null && data instanceof EntireInquiryDetailPlanInfoItemBean) {
            final EntireInquiryDetailPlanInfoItemBean itemBean = (EntireInquiryDetailPlanInfoItemBean) data;
            // Every field below is read only when itemInfo is present; without it a recycled row
            // keeps the text and listeners of its previous item.
            if(itemBean.itemInfo != null){
                finalHolder.manufacturerNameTv.setText(itemBean.manufacturer);
                finalHolder.productNameTv.setText(itemBean.commonTitle);
                finalHolder.productSpecificationTv.setText(itemBean.specification);
                finalHolder.productImageIv.setImageUrl(itemBean.pictUrl);
                PriceStringBuilder pb = new PriceStringBuilder();
                pb.setDecimalTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.selvodor_font_20))
                        .setIntTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.selvodor_font_30))
                        .setMoneySize(mContext.getResources().getDimensionPixelSize(R.dimen.selvodor_font_20));
                // A bargainPrice of -1 falls back to the list price: with price 25.8 and
                // bargainPrice -1 the row shows 25.8, while bargainPrice 20 shows 20.
                if(itemBean.itemInfo.bargainPrice==-1){
                    finalHolder.priceTv.setText(pb.setPrice(itemBean.itemInfo.price).create());
                }else {
                    finalHolder.priceTv.setText(pb.setPrice(itemBean.itemInfo.bargainPrice).create());
                }
                // The quantity is turned into a string before filling the format resource, so a
                // quantity of 3 is inserted as "3".
                finalHolder.planBuyNumTv.setText(String.format(context.getResources().getString(R.string.selvodor_plan_num_text), itemBean.quantity + ""));
                // A null or empty extraInfo hides the bordered tag; each non-empty value is shown
                // and replaces the text a recycled row may still carry.
                if(TextUtils.isEmpty(itemBean.itemInfo.extraInfo)){
                    finalHolder.extraInfoTv.setVisibility(View.GONE);

                }else {
                    finalHolder.extraInfoTv.setVisibility(View.VISIBLE);
                    finalHolder.extraInfoTv.setText(itemBean.itemInfo.extraInfo);
                }
                // The full-reduce label comes from the item's fullReduceType; a null or empty name
                // hides the tag.
                String type = FullReduce.Type.getName(itemBean.itemInfo.fullReduceType);
                if(!TextUtils.isEmpty(type)){
                    finalHolder.fullTag.setVisibility(View.VISIBLE);
                    finalHolder.fullTag.setText(type);
                }else {
                    finalHolder.fullTag.setVisibility(View.GONE);
                }



                // Held in a final local so the click listener below can pass the same upper bound
                // to the dialog that the stepper gets here.
                final long  maxCount = itemBean.itemInfo.ableQuantity;
                finalHolder.addDeleteLayout.setAmountConstraint(maxCount,itemBean.itemInfo.minPurchaseAmount,itemBean.itemInfo.purchaseTimes);

                // Tapping the amount field opens a pick-count dialog preset to the bean's
                // purchaseQuantity with the stepper's constraints. The chosen amount goes only to
                // the stepper, not to the bean. The bean is updated in the change listener set
                // below.
                finalHolder.addDeleteLayout.setEditTextOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopCartPickCountDialog.Builder builder = new ShopCartPickCountDialog.Builder(context);
                        builder.setAmountConstraint(maxCount,
                                itemBean.itemInfo.minPurchaseAmount,
                                itemBean.itemInfo.purchaseTimes).setAmount(itemBean.itemInfo.purchaseQuantity).setCallback(new ShopCartPickCountDialog.Callback() {
                            @Override
                            public void callback(long amount) {
                                finalHolder.addDeleteLayout.setAmount(amount);
                            }
                        }).create().show();
                    }
                });

                // The listener is cleared before the stored amount is restored. If setAmount
                // notifies, the restore then reaches no listener, including one left from the
                // row's previous item that would write into that item's bean.
                finalHolder.addDeleteLayout.setOnAmountChangeListener(null);
                finalHolder.addDeleteLayout.setAmount(itemBean.itemInfo.purchaseQuantity);
                finalHolder.addDeleteLayout.setOnAmountChangeListener(new AmountControlView.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View currentView, long currentAmount) {
                        itemBean.itemInfo.purchaseQuantity = currentAmount;// save current status to update UI when recycle;

                        // The event carries no data, so subscribers must read the updated
                        // quantities from the beans.
                        EntireInquiryDetailEvent event = new EntireInquiryDetailEvent();
                        EventBus.getDefault().post(event);
                    }
                });

                // The provider itself handles the row tap; the bean set as the tag is how onClick
                // finds the item.
                finalHolder.itemView.setOnClickListener(this);
                finalHolder.itemView.setTag(itemBean);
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
        // Only views tagged with a plan item bean are handled, and only the row view's id leads
        // anywhere.
        if (v.getTag() != null && v.getTag() instanceof EntireInquiryDetailPlanInfoItemBean) {
            EntireInquiryDetailPlanInfoItemBean itemBean = (EntireInquiryDetailPlanInfoItemBean)v.getTag();
            int id = v.getId();
            if( id==R.id.item_view){
                if(itemBean.itemInfo!=null){
                    // The medicine detail page gets the item id under the key "itemId" and is
                    // opened through Util.openSelvodor.
                    Bundle params = new Bundle();
                    params.putString("itemId",itemBean.itemInfo.itemId);
                    Util.openSelvodor(mContext,"alihealthb2b://page.alihealthb2b/medicineDetail",false,params);
                }
            }
        }
    }
}
