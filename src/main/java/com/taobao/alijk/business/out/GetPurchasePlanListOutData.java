/*
 * Holds one page of the plan list response for the generic list contract, which reads the server
 * total and the purPlanList rows through the two overridden getters.
 */
package com.taobao.alijk.business.out;

import com.taobao.selvodor.mvp.contract.BaseListContract;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 采购计划列表
 */
public class GetPurchasePlanListOutData implements BaseListContract.IListApiOutData<PurchasePlanInfo>, IMTOPDataObject {
    public int totalCount;
    public boolean recycleBin;
    public List<PurchasePlanInfo> purPlanList;

    /**
     * This is the server-supplied total, not the size of purPlanList.
     */
    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public List<PurchasePlanInfo> getListData() {
        // May be null if the server omits the list.
        return purPlanList;
    }
}
