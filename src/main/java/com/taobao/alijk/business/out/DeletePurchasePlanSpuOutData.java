/*
 * Product-entry deletion response wrapping the id-and-flag result in model.
 */
package com.taobao.alijk.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DeletePurchasePlanSpuOutData implements IMTOPDataObject {
    public ChangeIdOutInfo model;
}
