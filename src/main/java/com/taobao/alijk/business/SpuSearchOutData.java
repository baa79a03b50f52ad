/*
 * Holds the parsed SPU search response and turns its items into adapter rows. getList stamps each
 * bean with the caller's plan id and divider flag, then returns them as IItemBean entries for
 * SpuSearchMedicineInfoProvider.
 */
package com.taobao.alijk.business;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.business.out.itembean.SpuSearchMedicineInfoItemBean;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SpuSearchOutData implements IMTOPDataObject {
    public List<SpuSearchMedicineInfoItemBean> itemList;
    /**
     * getList takes the plan id as a parameter and never reads this field.
     */
    public String purPlanId;
    public int totalCount;

    /**
     * Always returns a new list, which is empty when itemList is null or empty. The beans
     * themselves are changed in place, so the page number passed here must match the page the
     * items came from.
     */
    public List<IItemBean> getList(int pageNum, long plaId) {
        List<IItemBean> list = new ArrayList<IItemBean>();
        if (itemList != null) {
            if(itemList.size() > 0 ){
                int size = itemList.size();
                for (int i = 0; i < size; i++) {
                    SpuSearchMedicineInfoItemBean bean = itemList.get(i);
                    bean.plaId = plaId;
                    // Page 1 hides the divider on its first row, and every other row shows
                    // one.
                    if (pageNum == 1 && i == 0) {
                        bean.isShowDivider = false;
                    }else{
                        bean.isShowDivider = true;
                    }
                    list.add(bean);
                }
            }
        }
        return list;
    }
}
