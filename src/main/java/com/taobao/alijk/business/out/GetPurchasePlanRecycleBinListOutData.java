/*
 * Recycle bin list response. Its count is the size of model, so the count grows once transformData
 * has added its extra row.
 */
package com.taobao.alijk.business.out;

import com.taobao.selvodor.mvp.contract.BaseListContract;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 回收站
 */
public class GetPurchasePlanRecycleBinListOutData implements BaseListContract.IListApiOutData<PurchasePlanRecycledInfo>, IMTOPDataObject {

    public List<PurchasePlanRecycledInfo> model;

    @Override
    public int getTotalCount() {
        return model == null ? 0 : model.size();
    }

    @Override
    public List<PurchasePlanRecycledInfo> getListData() {
        return model;
    }

    // appends an empty entry (id 0) that is shown as the prompt row
    public void transformData() {
        // Empty or null lists get no prompt row; two plans become three rows, counted as 3
        // afterwards. Each call adds another row, so call it only once per response.
        if (getTotalCount() > 0) {
            model.add(new PurchasePlanRecycledInfo());
        }
    }
}
