/*
 * Request for the whole-plan quote detail of one shop for one plan.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class EntireInquiryDetailInData extends DianApiInData {
    
    public long purPlanId;

    public String shopId;

}
