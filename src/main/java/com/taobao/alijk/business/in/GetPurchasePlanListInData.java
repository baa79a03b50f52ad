package com.taobao.alijk.business.in;

import com.taobao.selvodor.mvp.BaseListApiInData;

/**
 * Paged request for the user's purchase plans. The setters and overridden getters let the list
 * base class set and read paging through the public fields that go out.
 */
public class GetPurchasePlanListInData extends BaseListApiInData {
    public int pageNum;
    public int pageSize;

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
