/*
 * Robolectric tests that drive the plan screens against the in-process server. They cover the name
 * dialog opened from a plan row, the create and rename callbacks, resuming a deleted plan from the
 * recycle bin, and failed page loads on the plan detail list. Each test starts a screen and clicks
 * or scrolls, using idle() to run the main looper, because the server's answers are delivered
 * there. Between steps it changes server state with call() so that a later request fails. It then
 * checks toasts, whether the dialog is still open, and the plans stored on the server.
 */
package com.taobao.alijk.rules;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.AppTestSupport;
import com.taobao.alijk.activity.PurchasePlanActivity;
import com.taobao.alijk.activity.PurchasePlanDetailActivity;
import com.taobao.alijk.activity.PurchasePlanRecycleBinActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.PurchasePlanInfo;
import com.taobao.alijk.util.PurchasePlanUtil;
import com.taobao.alijk.view.PurchasePlanRenameDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the plan jobs: the name dialog's answers, the recycle-bin row, and the paged
 * list's error paths.
 */
public class PlanRulesTest extends AppTestSupport {
    /**
     * This is the same prefix as the server's plan API names, so deletepurplan and recoverpurplan
     * reach its plan handlers.
     */
    private static final String PLAN_API = "mtop.briretec.healthb2b.purchaser.batchpurcahse.";

    /**
     * Types the name into the dialog's edit field and presses confirm, as a user would.
     */
    private static void confirmName(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.selvodor_name_edit)).setText(name);
        click(dialog, R.id.selvodor_confirm);
    }

    @Test
    public void nameDialogKeepsOpenOnTitleErrorsAndClosesOnOthers() throws Exception {
        PurchasePlanActivity planList = start(PurchasePlanActivity.class, (Bundle) null);
        ListView list = listOf((TMPullToRefreshListView) planList.findViewById(R.id.plan_list));
        // The row's delete button opens a bottom select list, and item 0 of that list leads to the
        // name dialog.
        click(row(list, 0).findViewById(R.id.selvodor_delete));
        shadowOf((ListView) latestDialog().findViewById(R.id.view_bottom_select_list)).performItemClick(0);
        idle();
        Dialog rename = latestDialog();

        // A blank name produces no toast at all.
        confirmName(rename, "  ");
        assertNull(latestToast());
        // An unchanged title makes savePlan answer NOT_MODIFY_PURCHASE_PLAN_TITLE, and the toast
        // shows that error's message.
        confirmName(rename, "常用药品采购");
        assertEquals("采购计划名称没有修改", latestToast());
        // A title held by another active plan fails checkNotTaken, whose message embeds the name.
        confirmName(rename, "季节性药品");
        assertTrue(latestToast().contains("季节性药品"));
        // The character '#' is outside the TITLE pattern, so the CONTAIN_SPECIAL_CHARACTER message
        // is shown. After all four rejected names the dialog is still open and the stored title is
        // unchanged.
        confirmName(rename, "计划#1");
        assertTrue(latestToast().contains("只能包含"));
        assertTrue(rename.isShowing());
        assertEquals("常用药品采购", server.plan(1).title);

        // Once the plan behind the open dialog is deleted, the next save fails in activePlan with
        // PURCHASE_PLAN_NOT_EXIST. Unlike the title errors, this error closes the dialog, and the
        // toast shows the code itself.
        call(PLAN_API + "deletepurplan", "purPlanId", 1);
        confirmName(rename, "新名字");
        assertEquals("PURCHASE_PLAN_NOT_EXIST", latestToast());
        assertFalse(rename.isShowing());
    }

    @Test
    public void nameDialogAnswersItsCallerOnce() {
        PurchasePlanActivity screen = start(PurchasePlanActivity.class, (Bundle) null);
        List<String> heard = new ArrayList<>();
        PurchasePlanRenameDialog.Callback caller = new PurchasePlanRenameDialog.Callback() {
            public void onSuccess() {
                heard.add("success");
            }

            public void onCancel() {
                heard.add("cancel");
            }
        };

        PurchasePlanUtil.showCreatePlanDialog(screen, caller);
        idle();
        confirmName(latestDialog(), "新计划");
        // Plan 9 is expected not to exist, so this rename fails, and the caller hears cancel
        // instead of success.
        PurchasePlanUtil.showRenamePlanDialog(screen, 9, "无此计划", caller);
        idle();
        confirmName(latestDialog(), "新名字");
        PurchasePlanUtil.showCreatePlanDialog(screen, caller);
        idle();
        click(latestDialog(), R.id.selvodor_cancel);

        // Each dialog reports once, and a failed save and a pressed cancel both reach onCancel.
        assertEquals(List.of("success", "cancel", "cancel"), heard);
    }

    @Test
    public void resumingUnderATakenNameAsksForAnotherName() {
        PurchasePlanRecycleBinActivity bin = start(PurchasePlanRecycleBinActivity.class, (Bundle) null);
        ListView deleted = listOf((TMPullToRefreshListView) bin.findViewById(R.id.list_view));
        click(row(deleted, 0).findViewById(R.id.selvodor_resume));

        Dialog resume = latestDialog();
        // The resume dialog names the deleted plan in its subtitle and fills the edit field with
        // its old title.
        assertTrue(text(resume.getWindow().getDecorView(), R.id.selvodor_subtitle).contains("常用药品采购"));
        assertEquals("常用药品采购", ((EditText) resume.findViewById(R.id.selvodor_name_edit)).getText().toString());
        assertTrue(server.plan(4).deleted);

        // The new title is sent with the recover request. recoverPlan checks its characters and
        // that no active plan holds it, then clears deleted and stores the title.
        confirmName(resume, "常用药品采购二");

        assertEquals("恢复成功", latestToast());
        // After a successful resume the recycle bin screen finishes itself.
        assertTrue(bin.isFinishing());
        assertFalse(server.plan(4).deleted);
        assertEquals("常用药品采购二", server.plan(4).title);
    }

    @Test
    public void withoutDeletedPlansTheListHasNoRecycleBinRow() throws Exception {
        // Both deleted plans are recovered first, with plan 4 under another title, so that
        // queryPlans reports recycleBin as false.
        call(PLAN_API + "recoverpurplan", "purPlanId", 3);
        call(PLAN_API + "recoverpurplan", "purPlanId", 4, "purPlanTitle", "另一计划");
        PurchasePlanActivity planList = start(PurchasePlanActivity.class, (Bundle) null);
        ListView list = listOf((TMPullToRefreshListView) planList.findViewById(R.id.plan_list));

        // The last of the five rows is the prompt row, and no recycle bin row is added.
        assertEquals(5, rowCount(list));
        assertEquals(PurchasePlanInfo.TYPE_ITEM_PROMPT, ((PurchasePlanInfo) item(list, 4)).type);
    }

    @Test
    public void aFailedLaterPageKeepsTheRowsAndAFailedFirstPageShowsTheErrorView() throws Exception {
        // The first load shows 20 rows, and more remain to load.
        addMedicines(17, 1);
        Bundle extras = new Bundle();
        extras.putLong("purchase_plan_id", 1);
        extras.putString("purchase_plan_name", "常用药品采购");
        PurchasePlanDetailActivity detail = start(PurchasePlanDetailActivity.class, extras);
        ListView list = listOf((TMPullToRefreshListView) detail.findViewById(R.id.list_view));
        assertEquals(20, rowCount(list));
        call(PLAN_API + "deletepurplan", "purPlanId", 1);

        // Scrolling to the last row starts loading more. Because the plan has been deleted,
        // activePlan's message is toasted, and the 20 loaded rows stay with no error view.
        list.setSelection(19);
        idle();
        assertEquals("采购计划不存在或已删除", latestToast());
        assertEquals(20, rowCount(list));
        assertFalse(detail.findViewById(R.id.ddt_exception_view).isShown());

        list.setSelection(0);
        idle();
        // Pulling down from the top reloads the first page. With no rows to keep, that failure
        // shows the retry view.
        pullDown(detail.findViewById(R.id.list_view));
        assertTrue(detail.findViewById(R.id.ddt_exception_retry).isShown());
    }
}
