/*
 * One product line of a purchase plan. It serves both as the detail page's list data and as its
 * adapter row, and it is always drawn by the detail item provider.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanDetailListItemProvider;

public class PurchasePlanSPUInfo implements IItemBean {

    public long purPlanSpuId;
    public long spuId;
    public long quantity;
    public String title;
    public String pictUrl;
    public String specification;
    public String manufacturer;

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return PurchasePlanDetailListItemProvider.class;
    }
}
