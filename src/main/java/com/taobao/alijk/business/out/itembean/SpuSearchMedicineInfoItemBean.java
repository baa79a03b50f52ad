/*
 * Holds one medicine result from an spu search, with its picture, name, brand, specification and
 * manufacturer; both ids default to zero and the divider defaults to shown, and
 * SpuSearchMedicineInfoProvider is its provider class.
 */
package com.taobao.alijk.business.out.itembean;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.SpuSearchMedicineInfoProvider;

public class SpuSearchMedicineInfoItemBean implements IItemBean {
    public long spuId = 0;
    public String picture;
    public String itemName;
    public String brand;
    public String specification;
    public String manufacturer;
    public long plaId = 0;
    public boolean isShowDivider = true;


    public Class<? extends IViewProvider> getViewProviderClass() {
        return SpuSearchMedicineInfoProvider.class;
    }
}
