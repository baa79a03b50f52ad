/*
 * Holds one product row of an inquiry plan detail, pairing the product record in itemInfo with
 * flattened product fields, the quantity and the quoted price, and names
 * EntireInquiryDetailPlanInfoProvider as its provider class through IItemBean.
 */
package com.taobao.alijk.business.out.itembean;

import com.taobao.alijk.adapter.provider.EntireInquiryDetailPlanInfoProvider;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.business.out.EntireInquiryDetailProductInfo;

public class EntireInquiryDetailPlanInfoItemBean implements IItemBean {
    public EntireInquiryDetailProductInfo itemInfo;
    public String purPlanSpuId;
    public String spuId;
    public String commonTitle;
    public String pictUrl;
    public String brand;
    public String manufacturer;
    public String specification;
    public long quantity;//商品购买数量
    public long quotedPrice;//商家报价

    public Class<? extends IViewProvider> getViewProviderClass() {
        return EntireInquiryDetailPlanInfoProvider.class;
    }
}
