/*
 * Shared result body with an id and a boolean flag, reused by several responses.
 */
package com.taobao.alijk.business.out;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChangeIdOutInfo implements IMTOPDataObject {
    public long id;
    public boolean flag;
}
