/*
 * Request body for removing a whole purchase plan by its id.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class DeletePurchasePlanInData extends DianApiInData {
    //采购计划id 
    public long purPlanId;

}
