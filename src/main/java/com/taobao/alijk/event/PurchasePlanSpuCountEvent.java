/*
 * Has only the default constructor, so every field starts at zero and is set directly.
 */
package com.taobao.alijk.event;

/**
 * 修改商品数量
 *
 */
public class PurchasePlanSpuCountEvent {
    public long purPlanId;
    public long purPlanSpuId;
    public long spuId;
    public long spuQuantity;
    public long oldSpuQuantity;
}
