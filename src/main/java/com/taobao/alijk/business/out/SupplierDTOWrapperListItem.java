/*
 * Named group of supplier rows. As an adapter row it is drawn by the index bar provider, while its
 * nested list holds the individual supplier rows.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SupplierListIndexBarProvider;

import java.util.List;

public class SupplierDTOWrapperListItem implements IItemBean {
    public String groupName;
    public List<SupplierDTOListItem> supplierDTOList;

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return SupplierListIndexBarProvider.class;
    }
}
