/*
 * Offers a bottom sheet with two choices, scan to add and search to add, for one purchase plan.
 * Picking a row records a click when shown from the detail screen, then opens the matching screen
 * through PurchasePlanUtil with the plan id given to setPlanId.
 */
package com.taobao.alijk.view;

import android.content.Context;

import com.taobao.alijk.activity.PurchasePlanActivity;
import com.taobao.alijk.activity.PurchasePlanDetailActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.model.BottomSelectDialogItem;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.util.PurchasePlanUtil;

public class QuickAddMedicineDialog extends BottomSelectDialog {
    private static final String UT_SCAN_ADD = "PurchaseOrder_Scan_Button";
    private static final String UT_SEARCH_ADD = "PurchaseOrder_Input_Button";

    /**
     * The id is read when a row is picked, not at construction, so calling setPlanId after the
     * constructor still takes effect. It stays 0 if never set.
     */
    private long planId = 0;
    private String planName;
    private String activityName;

    public QuickAddMedicineDialog(Context context) {
        super(context);
        setTitle("");
        setItemClolor(0xff2aa7dc);
        // Row positions follow this array, with 0 for scan and 1 for search, and the switch below
        // relies on that order.
        setDataList(new String[]{
                context.getResources().getString(R.string.selvodor_quick_add_scan),
                context.getResources().getString(R.string.selvodor_quick_add_search),
        });
        setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, BottomSelectDialogItem item) {
                // The tracking call runs before the jump, and a position other than 0 or 1 does
                // nothing.
                switch (position) {
                    case 0:
                        utTrack(context, UT_SCAN_ADD);
                        PurchasePlanUtil.toScanAdd(context, planId);
                        break;
                    case 1:
                        utTrack(context, UT_SEARCH_ADD);
                        PurchasePlanUtil.toSearchAdd(context, planId);
                        break;
                }
            }
        });
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    private void utTrack(Context context, String buttonName) {
        // Tracking depends on the Context the dialog was built with. Only
        // PurchasePlanDetailActivity sends a click event, while PurchasePlanActivity and any other
        // context send none.
        if (context instanceof PurchasePlanActivity) {
            //供货列表-快速加药
        } else if (context instanceof PurchasePlanDetailActivity) {
            //供货详情-快速加药
            UTHelper.ctrlClicked("Page_SelvodorB2b_PurchaseOrder_Detail", buttonName, new String[0]);
        }
    }
}
