/*
 * Request pairing an existing plan id with its new title.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class RenamePurchasePlanInData extends DianApiInData {
    //采购计划id 
    public long purPlanId;

    //采购计划名称  
    public String purPlanTitle;


}
