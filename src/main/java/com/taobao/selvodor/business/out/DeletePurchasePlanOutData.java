package com.taobao.selvodor.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The delete result arrives in model.
 */
public class DeletePurchasePlanOutData implements IMTOPDataObject {
    public ChangeIdOutInfo model;
}
