/*
 * One supplier's price entry for a product: shop details, item price data and a selection flag.
 */
package com.taobao.alijk.business.out;

public class SupplierPricesItem {
    public boolean selected;
    public long spuId;
    public MedicineInfo itemInfo;
    public ShopInfo shopInfo;
}
