/*
 * Adapter row with no fields; its only behavior is choosing the no-price divider provider, so
 * every instance renders the same.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SingleInquiryNoPriceDividerProvider;

public class SingleInquiryNoPriceDividerData implements IItemBean {
    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return SingleInquiryNoPriceDividerProvider.class;
    }
}
