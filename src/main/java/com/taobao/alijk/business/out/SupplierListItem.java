/*
 * Plain supplier holder; supplierId is an int here, unlike the long in SupplierDTOListItem.
 */
package com.taobao.alijk.business.out;

/**
 * 商家列表Item
 */
public class SupplierListItem {
    // 商家ID
    public int supplierId;
    // 商家名称
    public String supplierName;
    // 是否被选中
    public boolean isSelected;

    public String key;

}
