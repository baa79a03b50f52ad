/*
 * Adapter row for a plan product with no supplier quotes. It has the same product fields as the
 * quoted row but no prices or fold state, and it is drawn by the no-price provider.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SingleInquiryNoPriceProvider;

public class PurPlanNoPricesItem implements IItemBean {
    public long spuId;
    public String brand;
    public String pictUrl;
    public String specification;
    public String manufacturer;
    public String commonTitle;
    public int quantity;
    public int purPlanSpuId;

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return SingleInquiryNoPriceProvider.class;
    }
}
