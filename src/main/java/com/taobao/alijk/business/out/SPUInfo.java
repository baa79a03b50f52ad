package com.taobao.alijk.business.out;

import java.io.Serializable;

/**
 * A medicine handed to the add-to-plan dialog.
 */
public class SPUInfo implements Serializable {
    public long spuId;
    public String title;
    public String brand;
    public String pictUrl;
    public String specification;
    public String manufacturer;
}
