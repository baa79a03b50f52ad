package com.taobao.alijk.b2b.business.in;

import java.io.Serializable;
import java.util.List;

/**
 * The items of an order bought from one shop.
 */
public class ShopInData implements Serializable {
    public String shopId;
    public List<OrderInData> items;
}
