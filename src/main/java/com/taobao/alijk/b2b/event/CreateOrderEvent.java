package com.taobao.alijk.b2b.event;

/**
 * Posted when an order was made; a successful one closes the inquiry screens.
 */
public class CreateOrderEvent {
    public boolean success;
}
