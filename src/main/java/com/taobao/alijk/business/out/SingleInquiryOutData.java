/*
 * Single-item inquiry response split into quoted and unquoted product lists, each of which is null
 * unless the response sets it.
 */
package com.taobao.alijk.business.out;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 单品询价接口 
 */
public class SingleInquiryOutData implements IMTOPDataObject {

    public List<PurPlanHasPriceItem> purPlanSpus; // 有报价
    public List<PurPlanNoPricesItem> purPlanSpuNoPrices;//无报价
    public int purPlanId;

}
