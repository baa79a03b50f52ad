/*
 * Quantity-change response whose single model holds the id-and-flag result.
 */
package com.taobao.alijk.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChangePlanSpuCountOutData implements IMTOPDataObject {
    public ChangeIdOutInfo model;
}
