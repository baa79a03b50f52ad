/*
 * One page of a plan's products, exposed through the shared list contract. The total comes from
 * the server's totalCount field, not from the size of the page.
 */
package com.taobao.alijk.business.out;

import com.taobao.selvodor.mvp.contract.BaseListContract;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPurchasePlanDetailOutData implements
        BaseListContract.IListApiOutData<PurchasePlanSPUInfo>, IMTOPDataObject {

    public String purPlanTitle;
    public long purPlanId;
    public int totalCount;
    public List<PurchasePlanSPUInfo> model;


    @Override
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns the raw list, which is null if the response did not set it.
     */
    @Override
    public List<PurchasePlanSPUInfo> getListData() {
        return model;
    }
}
