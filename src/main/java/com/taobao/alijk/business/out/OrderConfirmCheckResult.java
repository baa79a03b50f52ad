package com.taobao.alijk.business.out;

import java.io.Serializable;
import java.util.List;

/**
 * The shops of a confirmed order split by their minimum order amount: the failed ones can't be
 * settled, one of the passed ones can be settled alone.
 */
public class OrderConfirmCheckResult implements Serializable {
    public List<ShopCheck> failedShops;
    public List<ShopCheck> passedShops;

    public static class ShopCheck implements Serializable {
        public String shopId;
        public String shopName;
        // 订单金额与起订金额，分
        public long totalPrice;
        public long minStartMoney;
    }
}
