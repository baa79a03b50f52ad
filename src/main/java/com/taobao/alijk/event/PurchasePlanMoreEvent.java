/*
 * Carries a plan's id and name, which PurchasePlanFragment uses for its rename and delete menu.
 */
package com.taobao.alijk.event;

public class PurchasePlanMoreEvent {
    public long planId;
    public String planName;

    public PurchasePlanMoreEvent(long id, String name) {
        planId = id;
        planName = name;
    }
}
