package com.taobao.selvodor.business.out;

import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.adapter.provider.IViewProvider;
import com.taobao.selvodor.adapter.provider.SingleInquiryNoPriceDividerProvider;

/**
 * Holds no data; it exists only to place a divider row.
 */
public class SingleInquiryNoPriceDividerData implements IItemBean {
    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return SingleInquiryNoPriceDividerProvider.class;
    }
}
