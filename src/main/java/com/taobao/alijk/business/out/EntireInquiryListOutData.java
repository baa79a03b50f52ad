/*
 * Response listing shops' quotes for a whole purchase plan, which getList flattens into adapter
 * rows. The rows are one tips row, then a title row and a price row for each shop. Each price row
 * also carries the response's plan id next to the shop and supplier ids.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.business.out.itembean.EntireInquiryShopPriceItemBean;
import com.taobao.alijk.business.out.itembean.EntireInquiryShopTitleItemBean;
import com.taobao.alijk.business.out.itembean.EntireInquiryTipsItemBean;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class EntireInquiryListOutData implements IMTOPDataObject {
    public long purPlanId;
    public int totalNum;
    public List<EntireInquiryShopInfo> shopInfos;

    public List<IItemBean> getList() {
        // Unlike the detail response, this always returns a list. With shopInfos null the list is
        // empty and even the tips row is left out.
        List<IItemBean> entireInquiryShopInfos = new ArrayList<>();
        EntireInquiryTipsItemBean tipsItem = new EntireInquiryTipsItemBean();
        if (shopInfos != null) {
            int len = shopInfos.size();
            // The tips count is the list size with nulls included, not totalNum from the server:
            // three entries with one null give 3, but only two shop pairs are added.
            tipsItem.totalNum = len;
            entireInquiryShopInfos.add(tipsItem);
            for (int i=0; i<len; i++) {
                EntireInquiryShopInfo shopInfo = shopInfos.get(i);
                if (shopInfo != null) {
                    EntireInquiryShopTitleItemBean titleItem = new EntireInquiryShopTitleItemBean();
                    titleItem.shopId = shopInfo.shopId;
                    titleItem.shopName = shopInfo.shopName;
                    // Only index 0 hides its divider, so if entry 0 is null the first shop shown
                    // still gets a divider.
                    if (i == 0) {
                        titleItem.showDivider = false;
                    } else {
                        titleItem.showDivider = true;
                    }

                    entireInquiryShopInfos.add(titleItem);

                    EntireInquiryShopPriceItemBean priceItem = new EntireInquiryShopPriceItemBean();
                    priceItem.quotedPrice = shopInfo.quotedPrice;
                    priceItem.shopId = shopInfo.shopId;
                    priceItem.purPlanId = purPlanId;
                    priceItem.supplierId = shopInfo.supplierId;

                    entireInquiryShopInfos.add(priceItem);

                }

            }
        }

        return entireInquiryShopInfos;
    }

}
