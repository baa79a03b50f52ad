/*
 * Request carrying a plan id and title, the same fields as the rename request.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class ResumePurchasePlanInData extends DianApiInData {
    //采购计划id 
    public long purPlanId;

    //采购计划名称  
    public String purPlanTitle;
}
