/*
 * Plan-creation response wrapping the shared id-and-flag result in model.
 */
package com.taobao.alijk.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreatePurchasePlanOutData implements IMTOPDataObject {
    public ChangeIdOutInfo model;
}
