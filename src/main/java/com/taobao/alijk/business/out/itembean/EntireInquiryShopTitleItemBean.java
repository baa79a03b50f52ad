/*
 * Holds the title row for one shop in an inquiry list, with a flag for whether a divider is shown,
 * and is paired with EntireInquiryShopTitleProvider.
 */
package com.taobao.alijk.business.out.itembean;

import com.taobao.alijk.adapter.provider.EntireInquiryShopTitleProvider;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;

public class EntireInquiryShopTitleItemBean implements IItemBean {
    public String shopId;
    public String shopName;
    public boolean showDivider;

    public Class<? extends IViewProvider> getViewProviderClass() {
        return EntireInquiryShopTitleProvider.class;
    }
}
