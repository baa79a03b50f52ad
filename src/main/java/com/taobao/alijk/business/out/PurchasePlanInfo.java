/*
 * One row of the purchase plan list, which is either a real plan or a marker row for the prompt or
 * the recycle bin. The type picks the view provider, and the title doubles as the label in the
 * bottom select dialog. Equality follows the type, so any two marker rows of one type compare
 * equal whatever their id.
 */
package com.taobao.alijk.business.out;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanListItemProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanListPromptProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanListRecycleProvider;
import com.taobao.alijk.model.BottomSelectDialogItem;

public class PurchasePlanInfo implements IItemBean, BottomSelectDialogItem {

    /**
     * Type codes read by getViewProviderClass and equals; the no-arg constructor picks TYPE_ITEM.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_ITEM_PROMPT = 1;
    public static final int TYPE_ITEM_RECYCLEBIN = 2;

    public PurchasePlanInfo() {
        type = TYPE_ITEM;
    }

    public PurchasePlanInfo(int aType) {
        type = aType;
    }

    public int totalSpuCount;
    public String purchasePlanTitle;
    public String gmtModified;
    public long id;
    public int type;

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        // Any type other than the three codes leaves this null, so the adapter gets no provider.
        Class<? extends IViewProvider> providerClass = null;
        switch (type) {
            case TYPE_ITEM:
                providerClass = PurchasePlanListItemProvider.class;
                break;
            case TYPE_ITEM_PROMPT:
                providerClass = PurchasePlanListPromptProvider.class;
                break;

            case TYPE_ITEM_RECYCLEBIN:
                providerClass = PurchasePlanListRecycleProvider.class;
                break;
        }

        return providerClass;
    }

    /**
     * Label shown in the bottom select dialog; a marker row with no title gives null.
     */
    public String getItemContent(){
        return this.purchasePlanTitle;
    }

    /**
     * Real plans are equal by id, and only to real plans. Prompt and recycle bin rows are equal by
     * type alone, whatever their id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            // A real plan with id 2 never equals a prompt row with id 2, whichever side is
            // compared, because both branches check the other row's type.
            if (type == TYPE_ITEM) {
                if (obj instanceof PurchasePlanInfo) {
                    return ((PurchasePlanInfo) obj).type == TYPE_ITEM && ((PurchasePlanInfo) obj).id == this.id;
                } else {
                    return false;
                }
            } else {
                if (!(obj instanceof PurchasePlanInfo)) {
                    return false;
                }
                return ((PurchasePlanInfo) obj).type == this.type;
            }
        }
    }

    @Override
    public int hashCode() {
        // Equal rows give equal codes: a real plan's id, a marker row's type.
        return type == TYPE_ITEM ? (int) (id ^ (id >>> 32)) : type;
    }
}
