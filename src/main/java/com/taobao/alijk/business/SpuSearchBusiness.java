/*
 * Runs a paged keyword search for SPUs, sending the keyword, page number and page size in a
 * SpuSearchInData and parsing the reply into SpuSearchOutData.
 */
package com.taobao.alijk.business;

import com.taobao.alijk.business.in.SpuSearchInData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

public class SpuSearchBusiness extends BaseRemoteBusiness {
    private static final String API_GET_SPU_SEARCH_LIST = "mtop.briretec.bbclient.search.spusearch";
    /**
     * This yields type 10001, the same value as
     * EntireInquiryBusiness.TYPE_API_GET_ENTIRE_INQUIRY_LIST.
     */
    private static final int TYPE_API_INIT = 10000;
    public static final int TYPE_API_GET_SPU_SEARCH_LIST = TYPE_API_INIT + 1;

    /**
     * pageNo is sent as curPage without changes, so any page numbering starting at 1 is up to the
     * caller; the request is marked as needing no session.
     */
    public RemoteBusiness spuSearchList(String searchKey, int pageNo, int pageSize) {
        SpuSearchInData inData = new SpuSearchInData();
        inData.setAPI_NAME(API_GET_SPU_SEARCH_LIST);
        inData.setVERSION("1.0");
        inData.curPage = pageNo;
        inData.pageSize = pageSize;
        inData.keyword = searchKey;
        inData.setNEED_ECODE(true);
        inData.setNEED_SESSION(false);
        return startRequest(inData, SpuSearchOutData.class, TYPE_API_GET_SPU_SEARCH_LIST);
    }
}
