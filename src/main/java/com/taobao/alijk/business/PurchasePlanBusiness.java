/*
 * Wraps the purchase plan API calls: listing active and recycled plans, deleting, creating,
 * renaming, restoring, and fetching the quantity for an SPU. Each method sets the API name,
 * version and ecode flag on the caller's in-data object, then sends it through the base class.
 * Queries go through startRequest and changes through startPostRequest, and each call carries its
 * own type code so the caller's callback can tell the responses apart.
 */
package com.taobao.alijk.business;

import com.taobao.alijk.business.in.CreatePurchasePlanInData;
import com.taobao.alijk.business.in.DeletePurchasePlanInData;
import com.taobao.alijk.business.in.GetPurchasePlanListInData;
import com.taobao.alijk.business.in.RenamePurchasePlanInData;
import com.taobao.alijk.business.in.ResumePurchasePlanInData;
import com.taobao.alijk.business.out.CreatePurchasePlanOutData;
import com.taobao.alijk.business.out.DeletePurchasePlanOutData;
import com.taobao.alijk.business.out.GetInfoBySpuIdOutData;
import com.taobao.alijk.business.out.GetPurchasePlanListOutData;
import com.taobao.alijk.business.out.GetPurchasePlanRecycleBinListOutData;
import com.taobao.alijk.business.out.RenamePurchasePlanOutData;
import com.taobao.alijk.business.out.ResumePurchasePlanOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class PurchasePlanBusiness extends BaseRemoteBusiness {
    private static final String API_GET_PLAN_LIST = "mtop.briretec.healthb2b.purchaser.batchpurcahse.querypurplans";
    private static final String API_GET_RECYCLED_PLAN_LIST = "mtop.briretec.healthb2b.purchaser.batchpurcahse.querydelplans";
    private static final String API_POST_DELETE_PLAN = "mtop.briretec.healthb2b.purchaser.batchpurcahse.deletepurplan";
    private static final String API_POST_RESUME_PLAN = "mtop.briretec.healthb2b.purchaser.batchpurcahse.recoverpurplan";
    private static final String API_POST_RENAME_PLAN = "mtop.briretec.healthb2b.purchaser.batchpurcahse.savepurplan";
    private static final String API_GET_QUANTITY = "mtop.briretec.healthb2b.purchaser.batchpurcahse.getquantity";
    /**
     * Base for the type codes, giving 21 for the plan list up to 27 for the quantity request.
     */
    private static final int TYPE_PLAN_INIT = 20;
    public static final int TYPE_GET_PLAN_LIST = TYPE_PLAN_INIT + 1;
    public static final int TYPE_POST_DELETE_PLAN = TYPE_PLAN_INIT + 2;
    public static final int TYPE_POST_CREATE_PLAN = TYPE_PLAN_INIT + 3;
    public static final int TYPE_POST_RENAME_PLAN = TYPE_PLAN_INIT + 4;
    public static final int TYPE_POST_RESUME_PLAN = TYPE_PLAN_INIT + 5;
    public static final int TYPE_GET_RECYCLED_PLAN_LIST = TYPE_PLAN_INIT + 6;
    public static final int TYPE_GET_QUANTITY = TYPE_PLAN_INIT + 7;

    public RemoteBusiness getPurchasePlanList(GetPurchasePlanListInData inData) {
        // The caller's in-data object is modified in place, so reusing it for another call
        // overwrites the API name set here.
        inData.setAPI_NAME(API_GET_PLAN_LIST);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        return startRequest(inData, GetPurchasePlanListOutData.class, TYPE_GET_PLAN_LIST);
    }

    /**
     * Uses the same in-data class as the active-plan list, but the response is parsed into the
     * recycle-bin out-data class.
     */
    public RemoteBusiness getRecycledPurchasePlanList(GetPurchasePlanListInData inData) {
        inData.setAPI_NAME(API_GET_RECYCLED_PLAN_LIST);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        return startRequest(inData, GetPurchasePlanRecycleBinListOutData.class, TYPE_GET_RECYCLED_PLAN_LIST);
    }

    public RemoteBusiness deletePurchasePlan(DeletePurchasePlanInData inData) {
        inData.setAPI_NAME(API_POST_DELETE_PLAN);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        return startPostRequest(inData, DeletePurchasePlanOutData.class, TYPE_POST_DELETE_PLAN);
    }

    public RemoteBusiness createPurchasePlan(CreatePurchasePlanInData inData) {
        // Sends the same API name as renamePurchasePlan, so only the in-data contents, the
        // CreatePurchasePlanOutData class and TYPE_POST_CREATE_PLAN separate the two calls.
        inData.setAPI_NAME(API_POST_RENAME_PLAN);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        return startPostRequest(inData, CreatePurchasePlanOutData.class, TYPE_POST_CREATE_PLAN);
    }

    public RemoteBusiness resumePurchasePlan(ResumePurchasePlanInData inData) {
        inData.setAPI_NAME(API_POST_RESUME_PLAN);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        return startPostRequest(inData, ResumePurchasePlanOutData.class, TYPE_POST_RESUME_PLAN);
    }

    public RemoteBusiness renamePurchasePlan(RenamePurchasePlanInData inData) {
        inData.setAPI_NAME(API_POST_RENAME_PLAN);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        return startPostRequest(inData, RenamePurchasePlanOutData.class, TYPE_POST_RENAME_PLAN);
    }

    /**
     * Builds a generic DianApiInData rather than a typed in-data class, adding its fields one by
     * one as string data parameters.
     */
    public RemoteBusiness getQuantity(long plaId, long spuId) {
        DianApiInData dianApiInData = new DianApiInData();
        dianApiInData.setAPI_NAME(API_GET_QUANTITY);
        dianApiInData.setVERSION("1.0");
        dianApiInData.setNEED_ECODE(true);
        dianApiInData.setNEED_SESSION(true);
        // Unlike EntireInquiryBusiness.openRapMock, calling this directly leaves NEED_SESSION at
        // the true value set just above.
        dianApiInData.openRapMock("1971");
        dianApiInData.addDataParam("spuId", String.valueOf(spuId));
        // The plan id is sent only when positive; for example, a plaId of 0 sends only spuId.
        if (plaId > 0)
            dianApiInData.addDataParam("purPlanId", String.valueOf(plaId));
        return startPostRequest(dianApiInData, GetInfoBySpuIdOutData.class, TYPE_GET_QUANTITY);
    }
}
