/*
 * Adapts SPU search result beans into list rows showing name, image, specification and
 * manufacturer, plus an add-inquiry button. getItemView inflates each row once, caches its views
 * in a ViewHolder stored as the row's tag, and rebinds that holder on reuse. The bean is attached
 * to the button, so the single shared onClick can rebuild an SPUInfo from it and open the
 * add-to-plan dialog.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.SPUInfo;
import com.taobao.alijk.business.out.itembean.SpuSearchMedicineInfoItemBean;
import com.taobao.alijk.util.PurchasePlanUtil;
import com.taobao.alijk.view.widget.JKUrlImageView;
import com.taobao.diandian.util.TaoLog;

public class SpuSearchMedicineInfoProvider implements IViewProvider, LifeCycleListener,View.OnClickListener {

    private static final String TAG = "SpuSearchMedicineInfoProvider";
    /**
     * Overwritten on every getItemView call and read later by onClick, so getItemView must have
     * run before any click is handled.
     */
    private Context mContext;

    public View getItemView(Context context, View convertView, LayoutInflater layoutInflater,
                            Object object, int position) {
        mContext = context;
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so the lookups below run only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.selvodor_b2b_spu_search_item, null, false);
            holder = new ViewHolder();

            holder.productNameTv = (TextView) convertView.findViewById(R.id.product_name_tv);
            holder.productImageIv = (JKUrlImageView) convertView.findViewById(R.id.product_image_iv);
            holder.specificationTv = (TextView) convertView.findViewById(R.id.specification_tv);
            holder.manufacturerNameTv = (TextView) convertView.findViewById(R.id.manufacturer_name_tv);
            holder.addInquiryTv = (TextView) convertView.findViewById(R.id.add_inquiry_tv);
			holder.itemDivider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // If the object is not a SpuSearchMedicineInfoItemBean, nothing is rebound and a recycled
        // row keeps the previous item's content.
        if (holder != null && object != null && (object instanceof SpuSearchMedicineInfoItemBean)) {
            SpuSearchMedicineInfoItemBean bean = (SpuSearchMedicineInfoItemBean) object;
			holder.productNameTv.setText(bean.itemName);
			holder.productImageIv.setImageUrl(bean.picture);
			holder.specificationTv.setText(bean.specification);
			holder.manufacturerNameTv.setText(bean.manufacturer);
			// Every row's button shares this provider as its listener; the tag set on the next
			// line tells onClick which item was tapped.
			holder.addInquiryTv.setOnClickListener(this);
			holder.addInquiryTv.setTag(bean);
			// The flag comes from SpuSearchOutData.getList, which hides the divider only on the
			// first row of page 1.
			if(bean.isShowDivider){
				holder.itemDivider.setVisibility(View.VISIBLE);

			}else{
				holder.itemDivider.setVisibility(View.GONE);
			}
		}
        return convertView;
    }
    private class ViewHolder{
        public TextView productNameTv;
        public JKUrlImageView productImageIv;
        public TextView specificationTv;
        public TextView manufacturerNameTv;
        public TextView addInquiryTv;
        public View itemDivider;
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
    public void onClick(View view) {
        // Copies the tagged bean's display fields into a fresh SPUInfo, then passes it with the
        // bean's plan id to the dialog, using the context from the latest getItemView call.
        if(view.getTag() != null && view.getTag() instanceof SpuSearchMedicineInfoItemBean){
            SpuSearchMedicineInfoItemBean bean = (SpuSearchMedicineInfoItemBean) view.getTag();
            SPUInfo spuInfo = new SPUInfo();
            spuInfo.manufacturer = bean.manufacturer;
            spuInfo.pictUrl = bean.picture;
            spuInfo.spuId = bean.spuId;
            spuInfo.title = bean.itemName;
            spuInfo.brand = bean.brand;
            spuInfo.specification = bean.specification;
            PurchasePlanUtil.showAddToPlanDialog(mContext, spuInfo, bean.plaId);
        }
    }

}
