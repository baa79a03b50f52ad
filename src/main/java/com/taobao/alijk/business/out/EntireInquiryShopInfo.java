/*
 * Per-shop quote data that the inquiry responses copy into title and price rows.
 */
package com.taobao.alijk.business.out;

public class EntireInquiryShopInfo {
    public String shopId;
    public String shopName;
    public long quotedPrice;
    public String supplierId;
    public long purchaseQuantity;//本次采购数量
    public long minStartMoney;
    public boolean updateQuantityFlag;


}
