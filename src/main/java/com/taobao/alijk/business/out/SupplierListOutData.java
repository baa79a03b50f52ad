/*
 * Supplier list response made of named groups, each holding its own suppliers.
 */
package com.taobao.alijk.business.out;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SupplierListOutData implements IMTOPDataObject {
    public List<SupplierDTOWrapperListItem> supplierDTOWrapperList;
}
