/*
 * Paged request for the products in one purchase plan. The setters and overridden getters let the
 * shared list base class set and read paging through the same public fields that are sent with the
 * request.
 */
package com.taobao.alijk.business.in;

import com.taobao.selvodor.mvp.BaseListApiInData;

public class GetPurchasePlanDetailInData extends BaseListApiInData {
    public long purPlanId;
    public int pageNum;
    public int pageSize;
    public int loadedNum;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    @Override
    public int getPageNum() {
        return this.pageNum;
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }
}
