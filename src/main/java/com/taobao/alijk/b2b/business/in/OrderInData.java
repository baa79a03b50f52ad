package com.taobao.alijk.b2b.business.in;

import java.io.Serializable;

/**
 * One item of an order to confirm.
 */
public class OrderInData implements Serializable {
    public String itemId;
    public String skuId;
    public long buyAmount;
    public String storeId;
}
