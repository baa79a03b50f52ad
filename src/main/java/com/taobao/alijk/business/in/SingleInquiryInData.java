package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 *  单品询价接口
*/
public class SingleInquiryInData extends DianApiInData {
    
    /**
     * 采购计划id 
    */
    public long purPlanId;

    /**
     * 逗号分割 比如1,2,3,4,5,6 表示这6个商家  
    */
    public String shopIds;

}
