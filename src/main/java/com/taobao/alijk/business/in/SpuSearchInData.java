/*
 * Paged keyword search request for products, by page number and page size.
 */
package com.taobao.alijk.business.in;

import com.taobao.ecoupon.network.DianApiInData;

public class SpuSearchInData extends DianApiInData {
    public String keyword;
    public int curPage;
    public int pageSize;

}
