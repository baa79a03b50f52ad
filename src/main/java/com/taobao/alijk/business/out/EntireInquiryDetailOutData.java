/*
 * Response for one shop's whole-plan quote, which getList turns into rows for a list adapter: one
 * shop title row followed by the plan's product rows in server order.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.business.out.itembean.EntireInquiryDetailPlanInfoItemBean;
import com.taobao.alijk.business.out.itembean.EntireInquiryShopTitleItemBean;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class EntireInquiryDetailOutData implements IMTOPDataObject {

    public String purPlanId;
    public long totalPrice;//药品总价,分
    public EntireInquiryShopInfo shopInfo;
    public List<EntireInquiryDetailPlanInfoItemBean> purPlanSpus;

    public List<IItemBean> getList() {
        List<IItemBean> entireInquiryDetailPlanInfoItemBeans = null;
        // Returns null, not an empty list, when there are no products, so callers must check for
        // it. With shopInfo null the title row still appears, but its id and name are null.
        if (purPlanSpus != null && purPlanSpus.size() != 0) {
            entireInquiryDetailPlanInfoItemBeans = new ArrayList<>();
            EntireInquiryShopTitleItemBean titleItem =  new EntireInquiryShopTitleItemBean();
            if (shopInfo != null) {
                titleItem.shopId = shopInfo.shopId;
                titleItem.shopName = shopInfo.shopName;
            }
            // The single title row is always first, so it shows no divider above it.
            titleItem.showDivider = false;
            entireInquiryDetailPlanInfoItemBeans.add(titleItem);

            entireInquiryDetailPlanInfoItemBeans.addAll(purPlanSpus);
        }
        return entireInquiryDetailPlanInfoItemBeans;
    }
}
