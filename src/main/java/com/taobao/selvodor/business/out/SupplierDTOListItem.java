package com.taobao.selvodor.business.out;

import com.taobao.selvodor.adapter.provider.IItemBean;
import com.taobao.selvodor.adapter.provider.IViewProvider;
import com.taobao.selvodor.adapter.provider.SupplierListProvider;

/**
 * One supplier row in a group; selected holds its checked state.
 */
public class SupplierDTOListItem implements IItemBean {
    public String groupName;

    public long supplierId;

    public String supplierName;

    public boolean selected;

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return SupplierListProvider.class;
    }
}
