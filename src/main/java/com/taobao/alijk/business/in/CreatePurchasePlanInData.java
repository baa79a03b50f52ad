/*
 * Request carrying the title for a new purchase plan.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class CreatePurchasePlanInData extends DianApiInData {
    public String purPlanTitle;

}
