/*
 * Request fields for setting one product's quantity inside a purchase plan.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class ChangePlanSpuCountInData extends DianApiInData {
    public long purPlanId;
    public long purPlanSpuId;
    public long spuId;
    public long spuQuantity;
}
