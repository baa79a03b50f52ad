/*
 * Carries no data, so only the type itself tells receivers anything.
 */
package com.taobao.alijk.event;

public class EntireInquiryDetailEvent {
}
