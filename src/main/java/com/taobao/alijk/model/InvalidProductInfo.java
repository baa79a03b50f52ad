package com.taobao.alijk.model;

import java.io.Serializable;

/**
 * An item that the order confirm refused, and why.
 */
public class InvalidProductInfo implements Serializable {
    public String title;
    public String reason;
}
