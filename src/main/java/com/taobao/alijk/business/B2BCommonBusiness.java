package com.taobao.alijk.business;

import com.taobao.alijk.b2b.business.in.OrderQueryInData;
import com.taobao.alijk.business.out.OrderConfirmOutData;
import com.taobao.ecoupon.network.business.RemoteBusiness;

/**
 * Requests shared with the order flow: the order confirm before settlement.
 */
public class B2BCommonBusiness extends BaseRemoteBusiness {
    private static final String API_ORDER_CONFIRM = "mtop.briretec.bbclient.order.confirm";
    /**
     * The inquiry screens check this type in their callbacks.
     */
    public static final int TYPE_ORDER_CONFIRM = 36866;

    public RemoteBusiness orderConfirm(OrderQueryInData inData) {
        inData.setAPI_NAME(API_ORDER_CONFIRM);
        inData.setVERSION("1.0");
        inData.setNEED_ECODE(true);
        inData.setNEED_SESSION(true);
        return startPostRequest(inData, OrderConfirmOutData.class, TYPE_ORDER_CONFIRM);
    }
}
