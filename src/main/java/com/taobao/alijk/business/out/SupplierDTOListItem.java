/*
 * Adapter row for one supplier, with a group name and a selected flag held as view state, drawn by
 * the supplier list provider.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SupplierListProvider;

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
