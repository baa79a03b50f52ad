/*
 * Drives medicine search and adding a medicine to a plan under Robolectric. The helpers reach the
 * search box through a quick-add bottom menu on the plan list or the detail, type a keyword, and
 * either launch the result activity or deliver the intent to an existing one, then open the add
 * dialog activity from a result row. Tests check paging and empty states of the results, and which
 * plan and quantity the add dialog saves on the stub server, including the plan list or detail
 * reloading when resumed.
 */
package com.taobao.alijk.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.AppTestSupport;
import com.taobao.alijk.activity.PurchaseAddSpuInfoDialogActivity;
import com.taobao.alijk.activity.PurchasePlanActivity;
import com.taobao.alijk.activity.PurchasePlanDetailActivity;
import com.taobao.alijk.activity.SearchActivity;
import com.taobao.alijk.activity.SpuSearchResultActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.tmall.wireless.ui.widget.TMListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10 and 11: searching medicines (SearchActivity, SpuSearchResultActivity) and adding one to a
 * plan (PurchaseAddSpuInfoDialogActivity).
 */
public class SearchJobsTest extends AppTestSupport {

    /** The quick add's "搜索加药", from the plan list's quick add or the detail's add-medicine menu. */
    private static SearchActivity searchBox(Activity from, int quickAddId) {
        // Item 1 of the bottom select list is the search entry; idle lets the activity start
        // before follow picks it up.
        click(from.findViewById(quickAddId));
        shadowOf((ListView) latestDialog().findViewById(R.id.view_bottom_select_list)).performItemClick(1);
        idle();
        return follow(SearchActivity.class);
    }

    /**
     * Returns the started intent instead of launching it, so callers can either launch a new
     * result screen or hand it to an existing one as a new intent.
     */
    private static Intent typeAndSearch(SearchActivity box, String keyword) {
        ((EditText) box.findViewById(R.id.search_keyword)).setText(keyword);
        click(box.findViewById(R.id.search_button));
        Intent intent = nextStarted();
        assertEquals(SpuSearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ActivityController<SpuSearchResultActivity> search(SearchActivity box, String keyword) {
        return launch(SpuSearchResultActivity.class, typeAndSearch(box, keyword));
    }

    private static ListView results(Activity screen) {
        return listOf((TMPullToRefreshListView) screen.findViewById(R.id.list));
    }

    private static PurchaseAddSpuInfoDialogActivity add(Activity resultScreen, int position) {
        // The add button on a result row starts the add dialog activity, which follow then
        // returns.
        click(row(results(resultScreen), position).findViewById(R.id.add_inquiry_tv));
        return follow(PurchaseAddSpuInfoDialogActivity.class);
    }

    private static String text(Activity screen, int id) {
        // Looks the id up in the whole window, for screens whose fields are not inside a list row.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static SearchActivity searchBoxFromPlanList() {
        return searchBox(start(PurchasePlanActivity.class, (Bundle) null), R.id.quick_add_medicine);
    }

    @Test
    public void job10_resultsComeTwentyAPageUntilTheTotal() throws Exception {
        // With 13 medicines added the search totals 25 rows, a first page of 20 and a second of 5;
        // a third scroll at the total must load nothing more.
        addMedicines(13, 0);
        SearchActivity box = searchBoxFromPlanList();
        // The plan list's quick add names no plan.
        assertEquals(0, box.getIntent().getLongExtra("purchase_plan_id", -1));
        SpuSearchResultActivity screen = search(box, "药").get();
        ListView list = results(screen);

        assertEquals(20, rowCount(list));
        View first = row(list, 0);
        assertEquals("阿莫西林胶囊", text(first, R.id.product_name_tv));
        assertEquals("华康制药有限公司", text(first, R.id.manufacturer_name_tv));
        list.setSelection(rowCount(list) - 1);
        idle();
        assertEquals(25, rowCount(list));
        assertEquals("补充药品13", text(row(list, 24), R.id.product_name_tv));
        assertEquals("没有更多了", ((TMListView) list).getLoadMoreFooterView().getText().toString());
        list.setSelection(rowCount(list) - 1);
        idle();
        assertEquals(25, rowCount(list));
    }

    @Test
    public void job10_shortcutIconsGoBackWhereTheyWereWhenScrollingBack() {
        SpuSearchResultActivity screen = search(searchBoxFromPlanList(), "药").get();
        ListView list = results(screen);
        View icons = screen.findViewById(R.id.selvodor_b2b_store_icons);
        // Starting position of the shortcut icons, compared after scrolling down and back.
        float start = icons.getY();

        for (int position : new int[]{1, 2, 1}) {
            list.setSelection(position);
            // Each step runs a second of main looper time so any icon animation for that scroll
            // finishes before the next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // After going to 1, 2 and back to 1 the icons must sit within half a pixel of where they
        // began.
        assertEquals(start, icons.getY(), 0.5f);
    }

    @Test
    public void job10_noMatchShowsTheNoDataView() {
        SpuSearchResultActivity screen = search(searchBoxFromPlanList(), "青霉素").get();

        assertTrue(screen.findViewById(R.id.no_data).isShown());
        assertFalse(screen.findViewById(R.id.list).isShown());
    }

    @Test
    public void job10_aNewKeywordReplacesTheResults() {
        ActivityController<SpuSearchResultActivity> controller = search(searchBoxFromPlanList(), "药");
        // The search text in the header opens the search box again from the result screen.
        click(controller.get().findViewById(R.id.core_head_show_search_text));
        SearchActivity box = follow(SearchActivity.class);

        // The new search reaches the same result activity through newIntent, so its list must be
        // replaced by the two matches rather than added to.
        controller.newIntent(typeAndSearch(box, "颗粒"));
        idle();

        ListView list = results(controller.get());
        assertEquals(2, rowCount(list));
        assertEquals("板蓝根颗粒", text(row(list, 0), R.id.product_name_tv));
        assertEquals("感冒灵颗粒", text(row(list, 1), R.id.product_name_tv));
        assertEquals("颗粒", text(controller.get(), R.id.core_head_show_search_text));
    }

    @Test
    public void job11_fromTheDetailSaveToItsPlanAndTheDetailRefreshes() {
        PurchasePlanActivity planList = start(PurchasePlanActivity.class, (Bundle) null);
        click(row(listOf((TMPullToRefreshListView) planList.findViewById(R.id.plan_list)), 0));
        // The detail is launched from the started intent through a controller so it can be stopped
        // while searching and resumed afterwards.
        ActivityController<PurchasePlanDetailActivity> detail = launch(PurchasePlanDetailActivity.class, nextStarted());
        SearchActivity box = searchBox(detail.get(), R.id.menu_item_add_medicine);
        detail.pause().stop();
        PurchaseAddSpuInfoDialogActivity dialog = add(search(box, "颗粒").get(), 0);
        assertEquals("板蓝根颗粒", text(dialog, R.id.purchase_add_dialog_spu_title));
        assertEquals("常用药品采购", text(dialog, R.id.purchase_add_dialog_plan_name));
        // The first plan already holds this medicine at 20, so the dialog starts from that
        // quantity and plus makes it 21.
        assertEquals("20", text(dialog, R.id.view_amount_edit));

        click(dialog.findViewById(R.id.view_amount_plus));
        click(dialog.findViewById(R.id.purchase_add_dialog_save));

        assertEquals("保存成功", latestToast());
        assertTrue(dialog.isFinishing());
        assertEquals(21, server.plan(1).quantity(3));
        // Resuming must reload the detail, whose row 1 shows this medicine.
        detail.start().resume();
        idle();
        ListView rows = listOf((TMPullToRefreshListView) detail.get().findViewById(R.id.list_view));
        assertEquals("21", text(row(rows, 1), R.id.view_amount_edit));
    }

    @Test
    public void job11_saveTappedBeforeThePlansQuantityArrivesGoesToTheDetailsPlan() {
        PurchasePlanActivity planList = start(PurchasePlanActivity.class, (Bundle) null);
        click(row(listOf((TMPullToRefreshListView) planList.findViewById(R.id.plan_list)), 1));
        SearchActivity box = searchBox(follow(PurchasePlanDetailActivity.class), R.id.menu_item_add_medicine);
        click(row(results(search(box, "颗粒").get()), 0).findViewById(R.id.add_inquiry_tv));
        // Only create runs and the looper is not idled before the tap, so answers the dialog waits
        // for are not handled yet; the save must still go to the detail's plan, id 2, with
        // quantity 1.
        PurchaseAddSpuInfoDialogActivity dialog =
                Robolectric.buildActivity(PurchaseAddSpuInfoDialogActivity.class, nextStarted()).create().get();

        click(dialog.findViewById(R.id.purchase_add_dialog_save));

        assertEquals("保存成功", latestToast());
        assertEquals(1, server.plan(2).quantity(3));
    }

    @Test
    public void job11_pickAnotherPlanFromTheRadioList() {
        ActivityController<PurchasePlanActivity> planList = launch(PurchasePlanActivity.class, null);
        // The plan list's quick add names no plan, so the dialog proposes the first plan, which
        // does not hold this medicine, with quantity 1.
        SearchActivity box = searchBox(planList.get(), R.id.quick_add_medicine);
        planList.pause().stop();
        PurchaseAddSpuInfoDialogActivity dialog = add(search(box, "颗粒").get(), 1);
        assertEquals("常用药品采购", text(dialog, R.id.purchase_add_dialog_plan_name));
        assertEquals("1", text(dialog, R.id.view_amount_edit));

        click(dialog.findViewById(R.id.purchase_add_dialog_plan_row));
        // Picking the second plan shows its stored 6, plus makes 7, and only that plan is saved
        // to.
        shadowOf((ListView) latestDialog().findViewById(R.id.purchase_plan_list_dialog_list)).performItemClick(1);
        idle();
        assertEquals("季节性药品", text(dialog, R.id.purchase_add_dialog_plan_name));
        assertEquals("6", text(dialog, R.id.view_amount_edit));
        click(dialog.findViewById(R.id.view_amount_plus));
        click(dialog.findViewById(R.id.purchase_add_dialog_save));

        assertEquals(7, server.plan(2).quantity(4));
        assertEquals(0, server.plan(1).quantity(4));
        // The plan just changed moves to row 0 when the stopped list is resumed.
        planList.start().resume();
        idle();
        ListView plans = listOf((TMPullToRefreshListView) planList.get().findViewById(R.id.plan_list));
        assertEquals("季节性药品", text(row(plans, 0), R.id.selvodor_plan_name));
    }

    @Test
    public void job11_createAPlanThereAndSaveToIt() {
        PurchaseAddSpuInfoDialogActivity dialog = add(search(searchBoxFromPlanList(), "颗粒").get(), 1);
        click(dialog.findViewById(R.id.purchase_add_dialog_plan_row));
        // Creating a plan from the radio list dialog selects it in the add dialog; saving then
        // puts quantity 1 into that new plan.
        click(latestDialog(), R.id.purchase_plan_list_dialog_new_plan);
        String name = ((EditText) latestDialog().findViewById(R.id.selvodor_name_edit)).getText().toString();
        click(latestDialog(), R.id.selvodor_confirm);
        assertEquals(name, text(dialog, R.id.purchase_add_dialog_plan_name));

        click(dialog.findViewById(R.id.purchase_add_dialog_save));

        // The test takes the first active plan on the server as the one just created.
        Seed.Plan created = server.activePlans().get(0);
        assertEquals(name, created.title);
        assertEquals(1, created.quantity(4));
        assertTrue(dialog.isFinishing());
    }
}
