/*
 * Adapter row for a plan product that received supplier quotes. It holds the server's quote list
 * plus view state: which quotes are selected and whether the row is folded.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SingleInquiryHasPriceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品询价接口 (有报价)
 */
public class PurPlanHasPriceItem implements IItemBean {
    public long spuId;
    public String brand;
    public String pictUrl;
    public String specification;
    public String manufacturer;
    public String commonTitle;
    public int quantity;
    public int purPlanSpuId;
    public List<SupplierPricesItem> supplierPrices;
    /**
     * Starts empty and non-null, unlike supplierPrices, which is null unless set.
     */
    public List<SupplierPricesItem> selectSupplierPrices = new ArrayList<>();
    /**
     * Rows start folded.
     */
    public boolean folded = true;
    public int totalPrice;


    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return SingleInquiryHasPriceProvider.class;
    }
}
