/*
 * Holds the total count for an inquiry tips row and returns EntireInquiryTipsProvider as its
 * provider class through IItemBean.
 */
package com.taobao.alijk.business.out.itembean;

import com.taobao.alijk.adapter.provider.EntireInquiryTipsProvider;
import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;

public class EntireInquiryTipsItemBean implements IItemBean {
    public int totalNum;//总数

    public Class<? extends IViewProvider> getViewProviderClass() {
        return EntireInquiryTipsProvider.class;
    }
}
