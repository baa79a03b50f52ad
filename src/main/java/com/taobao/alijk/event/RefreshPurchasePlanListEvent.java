/*
 * Carries no data; PurchasePlanFragment only marks its list stale when one arrives.
 */
package com.taobao.alijk.event;

public class RefreshPurchasePlanListEvent {
}
