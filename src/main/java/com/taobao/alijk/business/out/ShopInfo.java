/*
 * Shop fields of a supplier price entry, with ids as long, unlike EntireInquiryShopInfo.
 */
package com.taobao.alijk.business.out;

public class ShopInfo {
    public long shopId;
    public String shopName;
    public long supplierId;
    public long minStartMoney;
    public boolean updateQuantityFlag;
}
