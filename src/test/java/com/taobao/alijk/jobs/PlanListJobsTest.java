/*
 * Drives the plan list screen under Robolectric: opening it, paging, creating, renaming and
 * deleting plans, coming back from the recycle bin and pulling to refresh. Each test starts or
 * launches the list activity, works its rows and dialogs, then checks both the rows shown and the
 * stub server's plans. After the plans the list ends with a prompt row and a recycle bin row, told
 * apart by their PurchasePlanInfo type, and the tests check where those marker rows appear.
 */
package com.taobao.alijk.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.AppTestSupport;
import com.taobao.alijk.activity.PurchasePlanActivity;
import com.taobao.alijk.activity.PurchasePlanRecycleBinActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.PurchasePlanInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubserver.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-5 and 17 on the plan list (PurchasePlanActivity, the launcher, and its fragment).
 */
public class PlanListJobsTest extends AppTestSupport {
    private static final String PLAN_API = "mtop.briretec.healthb2b.purchaser.batchpurcahse.";

    /**
     * Set by openPlanList so tests can reach views of the list activity outside the list.
     */
    private PurchasePlanActivity planList;

    private ListView openPlanList() {
        planList = start(PurchasePlanActivity.class, (android.os.Bundle) null);
        return listOf((TMPullToRefreshListView) planList.findViewById(R.id.plan_list));
    }

    /**
     * Reads the row type from the adapter item, which is how marker rows are told from plan rows.
     */
    private static int type(ListView list, int position) {
        return ((PurchasePlanInfo) item(list, position)).type;
    }

    @Test
    public void job1_listShowsPlansNewestFirstThenPromptAndRecycleBin() {
        ListView list = openPlanList();

        // Two seeded plans plus the prompt and recycle bin rows make four.
        assertEquals(4, rowCount(list));
        View first = row(list, 0);
        assertEquals("常用药品采购", text(first, R.id.selvodor_plan_name));
        assertEquals("4种", text(first, R.id.selvodor_quantity));
        assertEquals("最后修改：2024-05-20 09:30", text(first, R.id.selvodor_last_modified));
        assertEquals("季节性药品", text(row(list, 1), R.id.selvodor_plan_name));
        assertEquals(PurchasePlanInfo.TYPE_ITEM_PROMPT, type(list, 2));
        assertEquals(PurchasePlanInfo.TYPE_ITEM_RECYCLEBIN, type(list, 3));
    }

    @Test
    public void job1_noPlansShowsTheEmptyViewWithItsRecycleBinLink() throws Exception {
        // With both seeded plans deleted on the server the list opens empty and shows its own
        // recycle bin link instead of marker rows.
        call(PLAN_API + "deletepurplan", "purPlanId", 1);
        call(PLAN_API + "deletepurplan", "purPlanId", 2);
        ListView list = openPlanList();

        assertEquals(0, rowCount(list));
        View link = planList.findViewById(R.id.selvodor_recycle_bin);
        assertTrue(link.isShown());
        assertTrue(planList.findViewById(R.id.selvodor_reminder).isShown());
        click(link);
        assertEquals(PurchasePlanRecycleBinActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void job1_scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Twenty new plans plus the two seeded make 22, more than one page of 20.
        for (int i = 0; i < 20; i++) {
            call(PLAN_API + "savepurplan", "purPlanTitle", "计划" + i);
        }
        ListView list = openPlanList();
        // The first page holds the 20 newest plans, already followed by the two marker rows.
        assertEquals(20 + 2, rowCount(list));

        list.setSelection(rowCount(list) - 1);
        idle();

        // 22 plans, then the prompt and the recycle bin once at the end.
        assertEquals(22 + 2, rowCount(list));
        // Newest first, so the seeded plans follow the 20 new ones, starting at row 20.
        assertEquals("常用药品采购", text(row(list, 20), R.id.selvodor_plan_name));
        assertEquals(PurchasePlanInfo.TYPE_ITEM_PROMPT, type(list, 22));
        assertEquals(PurchasePlanInfo.TYPE_ITEM_RECYCLEBIN, type(list, 23));
    }

    @Test
    public void job2_createPlanWithTheDefaultName() {
        ListView list = openPlanList();
        click(planList.findViewById(R.id.purchase_plan_actionbar_edit));
        Dialog dialog = latestDialog();
        String name = ((EditText) dialog.findViewById(R.id.selvodor_name_edit)).getText().toString();
        assertTrue(name, name.matches("\\d\\d月\\d\\d日 采购计划"));

        click(dialog, R.id.selvodor_confirm);

        assertFalse(dialog.isShowing());
        assertEquals(name, text(row(list, 0), R.id.selvodor_plan_name));
        // Two seeded plans plus the new one, which shows at row 0.
        assertEquals(3, server.activePlans().size());
    }

    @Test
    public void job3_renamePlanFromTheMoreMenu() {
        ListView list = openPlanList();
        // The selvodor_delete button on a row opens its more menu, where item 0 is rename.
        click(row(list, 1).findViewById(R.id.selvodor_delete));
        Dialog menu = latestDialog();
        shadowOf((ListView) menu.findViewById(R.id.view_bottom_select_list)).performItemClick(0);
        idle();
        Dialog rename = latestDialog();
        EditText name = (EditText) rename.findViewById(R.id.selvodor_name_edit);
        assertEquals("季节性药品", name.getText().toString());

        name.setText("冬季药品");
        click(rename, R.id.selvodor_confirm);

        // Renaming makes the plan the most recently changed one, so it moves from row 1 to row 0.
        assertEquals("冬季药品", text(row(list, 0), R.id.selvodor_plan_name));
        assertEquals("冬季药品", server.plan(2).title);
    }

    @Test
    public void job4_deletePlanByLongPress() {
        ListView list = openPlanList();
        // The long press brings two dialogs in turn, each confirmed.
        row(list, 0).performLongClick();
        idle();
        click(latestDialog(), R.id.view_dialog_confirm);
        click(latestDialog(), R.id.view_dialog_confirm);

        assertTrue(server.plan(1).deleted);
        // One plan, the prompt and the recycle bin remain, with the bin at index 2.
        assertEquals(3, rowCount(list));
        assertEquals("季节性药品", text(row(list, 0), R.id.selvodor_plan_name));
        assertEquals(PurchasePlanInfo.TYPE_ITEM_RECYCLEBIN, type(list, 2));
    }

    @Test
    public void job5_resumeFromTheRecycleBinReloadsThePlanList() {
        ActivityController<PurchasePlanActivity> controller = launch(PurchasePlanActivity.class, (Intent) null);
        ListView list = listOf((TMPullToRefreshListView) controller.get().findViewById(R.id.plan_list));
        // Row 3 is the recycle bin row; the list is stopped while the bin is in front so that
        // resuming it must reload.
        click(row(list, 3));
        controller.pause().stop();
        PurchasePlanRecycleBinActivity bin = follow(PurchasePlanRecycleBinActivity.class);
        ListView deleted = listOf((TMPullToRefreshListView) bin.findViewById(R.id.list_view));
        // Newest first: "常用药品采购" (5-12), "上月备货" (5-10), then the prompt row.
        assertEquals(3, rowCount(deleted));
        assertEquals("上月备货", text(row(deleted, 1), R.id.selvodor_plan_name));

        click(row(deleted, 1).findViewById(R.id.selvodor_resume));

        assertEquals("恢复成功", latestToast());
        assertTrue(bin.isFinishing());
        controller.start().resume();
        idle();
        // Three plans and the two marker rows, with the restored plan first.
        assertEquals(5, rowCount(list));
        assertEquals("上月备货", text(row(list, 0), R.id.selvodor_plan_name));
    }

    @Test
    public void job17_pullToRefreshReloadsFromTheServer() throws Exception {
        ListView list = openPlanList();
        // A plan saved on the server after the list opened can only appear through the pull.
        call(PLAN_API + "savepurplan", "purPlanTitle", "别处新建");

        pullDown(planList.findViewById(R.id.plan_list));

        assertEquals("别处新建", text(row(list, 0), R.id.selvodor_plan_name));

        // Every plan deleted elsewhere: the pull shows the empty view, not the marker rows.
        for (Seed.Plan plan : server.activePlans()) {
            call(PLAN_API + "deletepurplan", "purPlanId", plan.id);
        }
        pullDown(planList.findViewById(R.id.plan_list));
        assertEquals(0, rowCount(list));
        assertTrue(planList.findViewById(R.id.selvodor_reminder).isShown());
    }
}
