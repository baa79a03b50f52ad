/*
 * Sent by orderConfirm as a POST request; query holds the shop-grouped items.
 */
package com.taobao.alijk.b2b.business.in;

import com.taobao.ecoupon.network.DianApiInData;

/**
 * Order confirm request.
 */
public class OrderQueryInData extends DianApiInData {
    public QueryData query;
}
