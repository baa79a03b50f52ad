/*
 * Holds one shop's quoted price for an inquiry plan, keyed by plan, shop and supplier ids, and
 * returns EntireInquiryShopPriceProvider as its provider class through IItemBean.
 */
package com.taobao.alijk.business.out.itembean;

import com.taobao.alijk.adapter.provider.EntireInquiryShopPriceProvider;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;

public class EntireInquiryShopPriceItemBean implements IItemBean {
    public long quotedPrice;
    public long purPlanId;
    public String shopId;
    public String supplierId;

    public Class<? extends IViewProvider> getViewProviderClass() {
        return EntireInquiryShopPriceProvider.class;
    }
}
