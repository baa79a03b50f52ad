/*
 * Carries a single plan-spu id, set once by the constructor.
 */
package com.taobao.alijk.event;

/**
 * 删除商品
 *
 */
public class PurchasePlanSpuDeleteEvent {
    public long purPlanSpuId;

    public PurchasePlanSpuDeleteEvent(long id) {
        purPlanSpuId = id;
    }
}
