/*
 * Sends the requests for a single purchase plan's detail screen: loading the detail, saving an
 * SPU's count, and removing an SPU from the plan. Each method fills in the API name, version and
 * ecode flag on the caller's in-data object before sending it, and the response arrives through
 * the base class's callback under its type code.
 */
package com.taobao.alijk.business;

import com.taobao.alijk.business.in.ChangePlanSpuCountInData;
import com.taobao.alijk.business.in.DeletePlanSpuInData;
import com.taobao.alijk.business.in.GetPurchasePlanDetailInData;
import com.taobao.alijk.business.out.ChangePlanSpuCountOutData;
import com.taobao.alijk.business.out.DeletePurchasePlanSpuOutData;
import com.taobao.alijk.business.out.GetPurchasePlanDetailOutData;

public class PurchasePlanDetailBusiness extends BaseRemoteBusiness {
    private static final String API_GET_PURCHASE_PLAN_DETAIL = "mtop.briretec.healthb2b.purchaser.batchpurcahse.getpurchaseinfo";
    private static final String API_POST_SAVE_SPU_COUNT = "mtop.briretec.healthb2b.purchaser.batchpurcahse.savepurplanspu";
    private static final String API_POST_DELETE_SPU = "mtop.briretec.healthb2b.purchaser.batchpurcahse.delpurplanspu";

    private static final int TYPE_GET_PURCHASE_PLAN_DETAIL_INIT = 30;
    /**
     * The type codes are 31, 32 and 33. They are public and not final, so other code can reassign
     * them, and responses would then carry the new value.
     */
    public static int TYPE_GET_PURCHASE_PLAN_DETAIL = TYPE_GET_PURCHASE_PLAN_DETAIL_INIT + 1;
    public static int TYPE_POST_SAVE_SPU_COUNT = TYPE_GET_PURCHASE_PLAN_DETAIL_INIT + 2;
    public static int TYPE_POST_DELETE_SPU = TYPE_GET_PURCHASE_PLAN_DETAIL_INIT + 3;

    /**
     * Returns nothing; callers can only see the result through the callback registered on the base
     * class, matched by TYPE_GET_PURCHASE_PLAN_DETAIL.
     */
    public void getPurchasePlanDetail(GetPurchasePlanDetailInData inData) {
        inData.setAPI_NAME(API_GET_PURCHASE_PLAN_DETAIL);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        startRequest(inData, GetPurchasePlanDetailOutData.class, TYPE_GET_PURCHASE_PLAN_DETAIL);
    }

    public void changePlanSpuCount(ChangePlanSpuCountInData inData) {
        inData.setAPI_NAME(API_POST_SAVE_SPU_COUNT);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        // A POST, like the deletion below, while the detail load goes through startRequest.
        startPostRequest(inData, ChangePlanSpuCountOutData.class, TYPE_POST_SAVE_SPU_COUNT);
    }

    public void deleteSpuFromPurchasePlan(DeletePlanSpuInData inData) {
        inData.setAPI_NAME(API_POST_DELETE_SPU);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        startPostRequest(inData, DeletePurchasePlanSpuOutData.class, TYPE_POST_DELETE_SPU);
    }
}
