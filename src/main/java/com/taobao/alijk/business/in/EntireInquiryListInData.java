/*
 * Request for whole-plan quotes across shops, with all shops in one string field.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class EntireInquiryListInData extends DianApiInData {
    
    public long purPlanId;

    public String shopIds;

}
