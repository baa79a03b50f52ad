/*
 * Opens the purchase-plan dialogs and screens from one place. Three helpers configure and show a
 * PurchasePlanRenameDialog in create, rename or resume mode, and one shows QuickAddMedicineDialog.
 * Three more start other screens by handing a Bundle that carries the plan id under
 * purchase_plan_id to ScanHelper or ActivityJumpUtil. toArrayLongList boxes a primitive array, and
 * no method keeps state.
 */
package com.taobao.alijk.util;

import android.content.Context;
import android.os.Bundle;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.SPUInfo;
import com.taobao.alijk.event.PurchasePlanResumeEvent;
import com.taobao.alijk.qcode.ScanHelper;
import com.taobao.alijk.view.PurchasePlanRenameDialog;
import com.taobao.alijk.view.QuickAddMedicineDialog;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;

import java.util.ArrayList;

/**
 * 供货计划Helper类
 */
public class PurchasePlanUtil {

    /**
     * 弹出创建常购药品表对话框
     */
    public static void showCreatePlanDialog(Context context, PurchasePlanRenameDialog.Callback callback) {
        PurchasePlanRenameDialog dialog = new PurchasePlanRenameDialog(context);
        // The type has to be set before show(), because the dialog reads it in its show listener
        // to pick texts and the request. No id or name is set here, since create mode expects id 0
        // and an empty name.
        dialog.setType(PurchasePlanRenameDialog.TYPE_CREATE_PLAN);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * 弹出编辑常购药品表对话框
     */
    public static void showRenamePlanDialog(Context context, long planId, String planName, PurchasePlanRenameDialog.Callback callback) {
        PurchasePlanRenameDialog dialog = new PurchasePlanRenameDialog(context);
        dialog.setType(PurchasePlanRenameDialog.TYPE_RENAME_PLAN);
        dialog.setPlanId(planId);
        dialog.setPlanName(planName);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * 弹出恢复供货计划回收站记录对话框
     */
    public static void showResumePlanDialog(Context context, PurchasePlanResumeEvent event, PurchasePlanRenameDialog.Callback callback) {
        PurchasePlanRenameDialog dialog = new PurchasePlanRenameDialog(context);
        dialog.setType(PurchasePlanRenameDialog.TYPE_RESUME_PLAN);
        // The event supplies the id, the name and an error message. The message becomes the
        // subtitle, which resume mode checks for.
        dialog.setPlanId(event.planId);
        dialog.setPlanName(event.planName);
        dialog.setSubtitle(event.errMsg);
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * 弹出快捷加药对话框
     */
    public static void showQuickAddDialog(Context context, long planId, String planName) {
        QuickAddMedicineDialog dialog = new QuickAddMedicineDialog(context);
        dialog.setPlanId(planId);
        dialog.setPlanName(planName);
        dialog.show();
    }

    /**
     * 跳转到扫码加药界面
     * - android 禁用动画
     */
    public static void toScanAdd(Context context, long planId) {
        Bundle b = new Bundle();
        // This is the same purchase_plan_id key that toSearchAdd and showAddToPlanDialog use.
        b.putLong("purchase_plan_id", planId);
        b.putString("noAnimation", "true");
        b.putString("ExtraTipMsg", context.getString(R.string.kakalib_bar_qr_code_store));
        // The handler activity is named by a string, so renaming that class is not caught at
        // compile time.
        ScanHelper.getInstance().scan(
                context,
                "com.taobao.alijk.activity.B2BScanHandleActivity",
                2, new int[]{1, 2}, b);
    }

    /**
     * 跳转到搜索加药界面
     */
    public static void toSearchAdd(Context context, long planId) {
        Bundle b = new Bundle();
        b.putString("searchType", "goods");
        b.putString("search_sub_type", "b2b_pur_plan_search");
        b.putLong("purchase_plan_id", planId);
        // switchPanel gets the target as a class-name string, so the string must match the
        // SearchActivity class name exactly.
        ActivityJumpUtil.getInstance().switchPanel(context, "com.taobao.alijk.activity.SearchActivity", b);
    }

    /**
     * 弹出加入常购药品表对话框
     */
    public static void showAddToPlanDialog(Context context, SPUInfo spuInfo, long planId) {
        Bundle bundle = new Bundle();
        // SPUInfo is stored with putSerializable, so it reaches the new activity in serialized
        // form.
        bundle.putSerializable("spu_info", spuInfo);
        bundle.putLong("purchase_plan_id", planId);
        bundle.putString("noAnimation", "true");
        ActivityJumpUtil.getInstance().switchPanel(context, "com.taobao.alijk.activity.PurchaseAddSpuInfoDialogActivity", bundle);
    }

    public static ArrayList<Long> toArrayLongList(long[] array) {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        // A null array gives an empty list rather than null, while {3, 7} becomes [3, 7] as boxed
        // Long values in the same order.
        if (array != null) {
            for (long i : array) {
                arrayList.add(i);
            }
        }
        return arrayList;
    }
}
