/*
 * Drives the plan detail screen under Robolectric: each test opens the plan list, taps a plan row,
 * follows the detail activity that tap started and checks its list, toolbar and dialogs against
 * the stub server's stored plans. Tests also call plan API methods directly to change server state
 * behind the screen, which is how they make empty plans and refused changes. openDetail leaves the
 * opened detail in a field so later assertions can look up its views.
 */
package com.taobao.alijk.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.AppTestSupport;
import com.taobao.alijk.activity.PurchasePlanActivity;
import com.taobao.alijk.activity.PurchasePlanDetailActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.tmall.wireless.ui.widget.TMListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6-9 on a plan's detail (PurchasePlanDetailActivity), opened from a plan list row.
 */
public class PlanDetailJobsTest extends AppTestSupport {
    /**
     * Prefix of the plan API method names passed to call; the method name is appended to it.
     */
    private static final String PLAN_API = "mtop.briretec.healthb2b.purchaser.batchpurcahse.";

    private PurchasePlanDetailActivity detail;

    private ListView openDetail(int planRow) {
        PurchasePlanActivity planList = start(PurchasePlanActivity.class, (Bundle) null);
        return openDetail(planList, planRow);
    }

    /**
     * Takes an existing plan list so a test holding its controller can later stop and resume that
     * same list.
     */
    private ListView openDetail(PurchasePlanActivity planList, int planRow) {
        ListView plans = listOf((TMPullToRefreshListView) planList.findViewById(R.id.plan_list));
        click(row(plans, planRow));
        detail = follow(PurchasePlanDetailActivity.class);
        return listOf((TMPullToRefreshListView) detail.findViewById(R.id.list_view));
    }

    /** The row as the list shows it on screen. */
    private static View shown(ListView list, int position) {
        // Adapter positions count header rows while getChildAt counts attached children from the
        // first visible one, so position 0 with one header and no scrolling is child 1.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    @Test
    public void job6_detailShowsThePlansMedicinesPagedByOffset() throws Exception {
        // The first plan holds four seeded medicines, so seventeen more make 21: a first page of
        // 20, then one row loaded from offset 20 and the end footer.
        addMedicines(17, 1);
        ListView list = openDetail(0);

        assertEquals(20, rowCount(list));
        View first = row(list, 0);
        assertEquals("阿莫西林胶囊", text(first, R.id.selvodor_spu_title));
        assertEquals("0.25g*24粒", text(first, R.id.selvodor_spu_spec));
        assertEquals("10", text(first, R.id.view_amount_edit));
        assertTrue(detail.findViewById(R.id.selvodor_inquiry_tool_bar).isShown());
        list.setSelection(19);
        idle();
        assertEquals(21, rowCount(list));
        assertEquals("补充药品17", text(row(list, 20), R.id.selvodor_spu_title));
        assertEquals("没有更多了", ((TMListView) list).getLoadMoreFooterView().getText().toString());
    }

    @Test
    public void job6_offsetPagingReachesTheEndAfterARemoval() throws Exception {
        // 4 seeded plus 37 makes 41; after the delete 19 rows show and 40 are stored. The next
        // load must start at offset 19 (39 rows) and the last at 39 (40 rows); counting pages
        // would start the second page at 20 and skip a row.
        addMedicines(37, 1);
        ListView list = openDetail(0);
        click(row(list, 0).findViewById(R.id.selvodor_spu_delete));
        click(latestDialog(), R.id.view_dialog_confirm);
        assertEquals(19, rowCount(list));

        list.setSelection(18);
        idle();
        list.setSelection(38);
        idle();

        assertEquals(40, rowCount(list));
        assertEquals("补充药品37", text(row(list, 39), R.id.selvodor_spu_title));
    }

    @Test
    public void job6_emptyPlanShowsTheEmptyViewAndHidesTheInquiryBar() throws Exception {
        // A newly saved plan with no medicines comes first in the list, so row 0 opens an empty
        // detail.
        call(PLAN_API + "savepurplan", "purPlanTitle", "空计划");
        ListView list = openDetail(0);

        assertEquals(0, rowCount(list));
        assertTrue(detail.findViewById(R.id.selvodor_reminder).isShown());
        assertFalse(detail.findViewById(R.id.selvodor_inquiry_tool_bar).isShown());
    }

    @Test
    public void job7_stepperSavesTheQuantity() {
        ListView list = openDetail(0);

        click(shown(list, 0).findViewById(R.id.view_amount_plus));

        assertEquals(11, server.plan(1).quantity(1));
        assertEquals("11", text(shown(list, 0), R.id.view_amount_edit));
        // Plus and back again before the first answer: the last one saved is the one shown.
        shown(list, 0).findViewById(R.id.view_amount_plus).performClick();
        shown(list, 0).findViewById(R.id.view_amount_minus).performClick();
        // Idling only after both taps sends both requests before either answer is handled; the
        // server must end at 11, not the first tap's 12.
        idle();
        assertEquals(11, server.plan(1).quantity(1));
    }

    @Test
    public void job7_refusedChangeFromTheCountDialogPutsTheOldQuantityBack() throws Exception {
        ListView list = openDetail(0);
        // Deleting the row on the server after the detail has loaded leaves it on screen, so the
        // change that follows is refused.
        call(PLAN_API + "delpurplanspu", "purPlanSpuId", 1001);
        click(shown(list, 0).findViewById(R.id.view_amount_edit));
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.view_pick_count_edit)).setText("25");
        // Counted before confirming so that exactly one new toast shows the change made one
        // request.
        int toasts = ShadowToast.shownToastCount();

        click(dialog, R.id.view_dialog_confirm);

        assertEquals("采购计划中没有这个药品", latestToast());
        assertEquals("one change, one request", toasts + 1, ShadowToast.shownToastCount());
        assertEquals("10", text(shown(list, 0), R.id.view_amount_edit));
    }

    @Test
    public void job8_deleteIconRemovesTheMedicineAndRefreshesThePlanList() {
        // Launched through a controller so the plan list can be stopped behind the detail and
        // resumed afterwards, which must reload it.
        ActivityController<PurchasePlanActivity> controller = launch(PurchasePlanActivity.class, (Intent) null);
        ListView list = openDetail(controller.get(), 0);
        controller.pause().stop();

        click(row(list, 1).findViewById(R.id.selvodor_spu_delete));
        click(latestDialog(), R.id.view_dialog_confirm);

        // Removing row 1 of four moves the former row 2 up, and the removed medicine's stored
        // quantity drops to 0.
        assertEquals(3, rowCount(list));
        assertEquals("维生素C片", text(row(list, 1), R.id.selvodor_spu_title));
        assertEquals(0, server.plan(1).quantity(3));
        controller.start().resume();
        idle();
        ListView plans = listOf((TMPullToRefreshListView) controller.get().findViewById(R.id.plan_list));
        assertEquals("3种", text(row(plans, 0), R.id.selvodor_quantity));
    }

    @Test
    public void job8_aRefusedDeleteEndsTheLoading() throws Exception {
        ListView list = openDetail(0);
        // The same server-side removal makes the delete confirm fail; the loading view must still
        // be hidden after the refusal.
        call(PLAN_API + "delpurplanspu", "purPlanSpuId", 1001);

        click(row(list, 0).findViewById(R.id.selvodor_spu_delete));
        click(latestDialog(), R.id.view_dialog_confirm);

        assertEquals("采购计划中没有这个药品", latestToast());
        assertFalse(detail.findViewById(R.id.ddt_loading).isShown());
    }

    @Test
    public void job8_longPressRemovingTheLastOneReloadsToTheEmptyView() throws Exception {
        // Restores a deleted plan holding one medicine; it then lists first, so row 0 opens it.
        call(PLAN_API + "recoverpurplan", "purPlanId", 3);
        ListView list = openDetail(0);
        assertEquals(1, rowCount(list));

        // The long press brings two dialogs in turn, each confirmed; removing the only row must
        // reload into the empty view.
        shown(list, 0).performLongClick();
        idle();
        click(latestDialog(), R.id.view_dialog_confirm);
        click(latestDialog(), R.id.view_dialog_confirm);

        assertTrue(server.plan(3).rows.isEmpty());
        assertTrue(detail.findViewById(R.id.selvodor_reminder).isShown());
        assertFalse(detail.findViewById(R.id.selvodor_inquiry_tool_bar).isShown());
    }

    @Test
    public void job9_addMedicineMenuScansOrSearchesForThisPlan() {
        // Row 1 is the plan with id 2, which both started intents must carry.
        openDetail(1);

        click(detail.findViewById(R.id.menu_item_add_medicine));
        // Item 0 of the bottom select list starts the scan screen and item 1 the search screen;
        // idle lets the start happen before nextStarted reads it.
        shadowOf((ListView) latestDialog().findViewById(R.id.view_bottom_select_list)).performItemClick(0);
        idle();
        Intent scan = nextStarted();
        assertEquals("com.taobao.alijk.activity.B2BScanHandleActivity", scan.getComponent().getClassName());
        assertEquals(2, scan.getLongExtra("purchase_plan_id", -1));

        click(detail.findViewById(R.id.menu_item_add_medicine));
        shadowOf((ListView) latestDialog().findViewById(R.id.view_bottom_select_list)).performItemClick(1);
        idle();
        Intent search = nextStarted();
        assertEquals("com.taobao.alijk.activity.SearchActivity", search.getComponent().getClassName());
        assertEquals(2, search.getLongExtra("purchase_plan_id", -1));
    }
}
