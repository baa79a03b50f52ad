/*
 * Request body for deleting one product entry from a plan.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class DeletePlanSpuInData extends DianApiInData {
    //采购计划SKU Id。删除该采购计划SKU记录的主键值
    public long purPlanSpuId;

}
