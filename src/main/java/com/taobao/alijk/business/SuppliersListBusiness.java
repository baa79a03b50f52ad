/*
 * Requests the supplier list for one purchase plan, sending the plan id as a data parameter in a
 * generic DianApiInData and parsing the reply into SupplierListOutData.
 */
package com.taobao.alijk.business;

import com.taobao.alijk.business.out.SupplierListOutData;
import com.taobao.ecoupon.network.DianApiInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class SuppliersListBusiness extends BaseRemoteBusiness {

    public static final String API_REQUEST_SUPPLIER_LIST = "mtop.briretec.b2b.purchaser.batchpurcahse.querysupplierlist";

    public static final int REQUEST_TYPE_SUPPLIER_LIST = 1;

    /**
     * Sent as a POST with type code 1, the same value SingleInquiryBusiness uses.
     */
    public RemoteBusiness requestSupplierList(long planID) {
        DianApiInData param = new DianApiInData();
        param.setAPI_NAME(API_REQUEST_SUPPLIER_LIST);
        param.setVERSION("1.0");
        param.setNEED_ECODE(true);
        // The plan id is always sent, including 0 or negative values, unlike
        // PurchasePlanBusiness.getQuantity, which skips non-positive ids.
        param.addDataParam("purPlanId", String.valueOf(planID));
        return startPostRequest(param, SupplierListOutData.class, REQUEST_TYPE_SUPPLIER_LIST);
    }
}
