/*
 * Builds and sends two inquiry requests for a purchase plan: a list query across several shops and
 * a detail query for one shop. Each method fills a new in-data object, applies openRapMock, and
 * hands it to the base class's startRequest with its own response class and type code.
 */
package com.taobao.alijk.business;

import com.taobao.alijk.business.in.EntireInquiryDetailInData;
import com.taobao.alijk.business.in.EntireInquiryListInData;
import com.taobao.alijk.business.out.EntireInquiryDetailOutData;
import com.taobao.alijk.business.out.EntireInquiryListOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class EntireInquiryBusiness extends BaseRemoteBusiness {
    private static final String API_GET_ENTIRE_INQUIRY_LIST = "mtop.briretec.bbclient.entire.inqury.qureylist";
    private static final String API_GET_ENTIRE_INQUIRY_DETAIL = "mtop.briretec.bbclient.entire.inqury.detail";
    /**
     * Base for the type codes, so the list request is 10001 and the detail request is 10002; these
     * values let callbacks tell the two responses apart.
     */
    private static final int TYPE_API_GET_ENTIRE_INQUIRY_INIT = 10000;
    public static final int TYPE_API_GET_ENTIRE_INQUIRY_LIST = TYPE_API_GET_ENTIRE_INQUIRY_INIT + 1;
    public static final int TYPE_API_GET_ENTIRE_INQUIRY_DETAIL = TYPE_API_GET_ENTIRE_INQUIRY_INIT + 2;

    public RemoteBusiness getEntireInquiryList(long purPlanId, String shopIDs) {
        EntireInquiryListInData inData = new EntireInquiryListInData();
        inData.setAPI_NAME(API_GET_ENTIRE_INQUIRY_LIST);
        inData.setVERSION("1.0");
        inData.purPlanId = purPlanId;
        // The shop ids go out as one string, in whatever format the caller supplied.
        inData.shopIds = shopIDs;
        inData.setNEED_ECODE(true);
        inData.setNEED_SESSION(true);
        // Called after setNEED_SESSION(true), so the setNEED_SESSION(false) inside openRapMock
        // decides the flag that is finally sent.
        openRapMock(inData);
        return startRequest(inData, EntireInquiryListOutData.class, TYPE_API_GET_ENTIRE_INQUIRY_LIST);
    }

    public RemoteBusiness getEntireInquiryDetail(long purPlanId, String shopId) {
        EntireInquiryDetailInData inData = new EntireInquiryDetailInData();
        inData.setAPI_NAME(API_GET_ENTIRE_INQUIRY_DETAIL);
        inData.setVERSION("1.0");
        inData.purPlanId = purPlanId;
        inData.shopId = shopId;
        inData.setNEED_ECODE(true);
        inData.setNEED_SESSION(true);
        openRapMock(inData);
        return startRequest(inData, EntireInquiryDetailOutData.class, TYPE_API_GET_ENTIRE_INQUIRY_DETAIL);
    }

    /**
     * Public and applied by both request builders here; along with the mock setting, it always
     * sets NEED_SESSION to false.
     */
    public void openRapMock(DianApiInData dianApiInData) {
        dianApiInData.openRapMock("1971");
        dianApiInData.setNEED_SESSION(false);
    }
}
