package com.taobao.alijk.b2b.business.in;

import java.io.Serializable;
import java.util.List;

/**
 * An order grouped by shop; settlement gets it as CONFIRM_QUERY_DATA.
 */
public class QueryData implements Serializable {
    public List<ShopInData> shopList;
}
