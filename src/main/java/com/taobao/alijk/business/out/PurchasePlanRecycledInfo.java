/*
 * A plan in the recycle bin list, or the prompt row that the bin response appends, told apart only
 * by id.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanRecycleBinListItemProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanRecycleBinListPromptProvider;

/**
 *  回收站  采购计划数据结构
 */
public class PurchasePlanRecycledInfo implements IItemBean {

    public long id;
    public int totalSpuCount;
    public String purchasePlanTitle;
    public String gmtModified;

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {

        // Any row with id 0, a real one included, gets the prompt provider; every other id gets
        // the item provider.
        return id == 0 ? PurchasePlanRecycleBinListPromptProvider.class
                : PurchasePlanRecycleBinListItemProvider.class;
    }
}
