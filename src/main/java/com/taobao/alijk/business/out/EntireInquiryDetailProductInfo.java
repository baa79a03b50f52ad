package com.taobao.alijk.business.out;

/**
 * Ids are Strings here, while MedicineInfo holds the same fields as longs and activityAbleQuantity
 * as long.
 */
public class EntireInquiryDetailProductInfo {

    public String itemId;  // 商品Id
    public String skuId;     // skuId
    public int fullReduceType;  // 商品满减活动类型
    public long price; // 商品原价
    public long bargainPrice;   // 商品折扣价
    public long quantity; // 商品在活动或者全店优惠类型的活动时表示库存，否则表示商品在活动和商品的单品限购上都显示其中较小的一个 。
    public long ableQuantity; // 商品本身的库存
    public int activityAbleQuantity;  //  如果商品类型为不活动，这个字段表示商品本身的库存；否则表示活动配置的库存
    public long minPurchaseAmount;   // 商品最小起售量 。如果有活动，活动优先。
    public long purchaseQuantity;  // quantity  商品销售的数量，单品限量时，这个值表示用户已经购买的数量
    public String extraInfo;  // 该商品的额外信息
    public int purchaseTimes; // 商品购买次数限制


}
