/*
 * Carries one plan id; PurchasePlanFragment answers it with a delete confirmation.
 */
package com.taobao.alijk.event;

public class PurchasePlanDeleteEvent {
    public long planId;

    public PurchasePlanDeleteEvent(long id) {
        planId = id;
    }
}
