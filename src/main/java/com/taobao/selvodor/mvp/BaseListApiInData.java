package com.taobao.selvodor.mvp;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * In-data of a paged list request; BaseListModel sets the first page and steps to the next.
 */
public abstract class BaseListApiInData extends DianApiInData {

    public abstract int getPageNum();

    public abstract int getPageSize();

    public abstract void setPageNum(int pageNum);

    public abstract void setPageSize(int pageSize);
}
