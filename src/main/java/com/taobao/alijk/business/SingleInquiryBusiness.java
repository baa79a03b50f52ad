/*
 * Sends the single-quotation inquiry for a plan and set of shops as one POST request, using type
 * code 1.
 */
package com.taobao.alijk.business;

import com.taobao.alijk.business.in.SingleInquiryInData;
import com.taobao.alijk.business.out.SingleInquiryOutData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class SingleInquiryBusiness extends BaseRemoteBusiness {
    public static final String API_GET_SINGLE_INQUIRY = "mtop.briretec.bbclient.qutation.single";
    /**
     * This equals SuppliersListBusiness.REQUEST_TYPE_SUPPLIER_LIST, so the two responses can only
     * be told apart by which business instance delivers them.
     */
    public static final int REQUEST_TYPE_GET_SINGLE_INQUIRY = 1;

    public RemoteBusiness getSingleInquiryResult(long planID, String shopIDs) {
        SingleInquiryInData inData = new SingleInquiryInData();
        inData.setAPI_NAME(API_GET_SINGLE_INQUIRY);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        // Set before the plan and shop fields; NEED_SESSION is never set here, so it keeps
        // whatever default the in-data class has.
        inData.openRapMock("1971");
        inData.purPlanId = planID;
        inData.shopIds = shopIDs;
        return startPostRequest(inData, SingleInquiryOutData.class, REQUEST_TYPE_GET_SINGLE_INQUIRY);
    }
}
