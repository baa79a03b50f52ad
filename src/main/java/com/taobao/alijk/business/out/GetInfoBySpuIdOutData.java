/*
 * Plan ids and quantities here are int, while the request classes carry plan ids as long.
 */
package com.taobao.alijk.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 根据spuId获取采购计划信息
 */
public class GetInfoBySpuIdOutData implements IMTOPDataObject {

    public int purPlanId;   // 采购计划id 

    public String purPlanTitle; //  采购计划名称
    
    public int quantity;  //  商品所在采购计划类型的购买数量

}
