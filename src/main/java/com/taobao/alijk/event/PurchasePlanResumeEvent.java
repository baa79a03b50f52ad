/*
 * The constructor sets only planId, so planName and errMsg stay null until assigned.
 */
package com.taobao.alijk.event;

public class PurchasePlanResumeEvent {
    public long planId;
    public String planName;
    public String errMsg;

    public PurchasePlanResumeEvent(long id) {
        planId = id;
    }
}
