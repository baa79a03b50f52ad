/*
 * Resume response carrying the shared id-and-flag result in model.
 */
package com.taobao.alijk.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResumePurchasePlanOutData implements IMTOPDataObject {
    public ChangeIdOutInfo model;
}
