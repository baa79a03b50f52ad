package com.taobao.alijk.business.out;

import com.taobao.alijk.model.InvalidProductInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Order confirm answer: both parts are absent when the order can go to settlement.
 */
public class OrderConfirmOutData implements IMTOPDataObject {
    public OrderConfirmCheckResult shopCheckResult;
    public List<InvalidProductInfo> invalidItems;
}
