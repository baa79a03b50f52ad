/*
 * Price and stock figures for the item in one supplier price entry.
 */
package com.taobao.alijk.business.out;

public class MedicineInfo {

    public long itemId;
    public long skuId;
    public int fullReduceType;
    public long price;
    public long bargainPrice;
    public long quantity;
    public long ableQuantity;
    public long activityAbleQuantity;
    public long minPurchaseAmount;
    public long purchaseQuantity;
    public String extraInfo;
    public int purchaseTimes;


    public long getPrice() {
        // A bargainPrice of -1 means there is no discount, so the original price is used: bargain
        // -1 and price 500 give 500. A bargain price of 0 is returned as 0.
        return bargainPrice != -1 ? bargainPrice : price;
    }
}
