/*
 * Drives the purchase flow on the replacement server: plans, supplier choice, whole-order and
 * item-by-item quotes, and the settle screen. The helpers below click a plan row's inquiry button,
 * tick supplier rows by position and follow each intent the app starts. Tests assert on
 * adapter-drawn row views, shown texts and the extras of started intents. Row positions depend on
 * the seed's suppliers and their letter sections, as the map above the constants shows. The settle
 * screen is never opened; settled() only reads the order the app put into its intent.
 */
package com.taobao.alijk.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.AppTestSupport;
import com.taobao.alijk.activity.EntireInquiryDetailActivity;
import com.taobao.alijk.activity.EntireInquiryListActivity;
import com.taobao.alijk.activity.PurchasePlanActivity;
import com.taobao.alijk.activity.SingleInquiryActivity;
import com.taobao.alijk.activity.SupplierListActivity;
import com.taobao.alijk.b2b.business.in.QueryData;
import com.taobao.alijk.b2b.business.in.ShopInData;
import com.taobao.alijk.b2b.event.CreateOrderEvent;
import com.taobao.alijk.b2b.purchase.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12-16: choosing suppliers, whole-order and item-by-item quotes, the order confirm and an
 * order made elsewhere.
 */
public class InquiryJobsTest extends AppTestSupport {
    // Supplier list rows: 0 A, 1 安康(1), 2 B, 3 百草堂(2), 4 博仁(3), 5 C, 6 健民(4), 7 G, 8 广济(5).
    private static final int ANKANG = 1, BAICAOTANG = 3, BOREN = 4, JIANMIN = 6, GUANGJI = 8;
    /**
     * The settle, store and medicine screens are matched by class name as a string.
     */
    private static final String SETTLE = "com.taobao.alijk.activity.OrderSettleActivity";

    /** Plan row 0 is plan 1, row 1 plan 2; button is the row's group or single inquiry. */
    private SupplierListActivity openSuppliers(int planRow, int button) {
        // The cast picks the Bundle overload of start, because a bare null would match both it and
        // the Intent overload.
        PurchasePlanActivity plans = start(PurchasePlanActivity.class, (Bundle) null);
        // row() builds the row with its listeners bound, so clicking its button starts the
        // supplier list that follow() then opens.
        click(row(listOf((TMPullToRefreshListView) plans.findViewById(R.id.plan_list)), planRow).findViewById(button));
        return follow(SupplierListActivity.class);
    }

    /**
     * Clicking a whole row toggles that supplier, as job12 shows. The price button then starts the
     * next screen, which each caller follows.
     */
    private static void inquire(SupplierListActivity suppliers, int... rows) {
        ListView list = (ListView) suppliers.findViewById(R.id.supplier_list);
        for (int row : rows) {
            click(row(list, row));
        }
        click(suppliers.findViewById(R.id.chec_price_button));
    }

    private EntireInquiryListActivity openQuotes(int planRow, int... rows) {
        inquire(openSuppliers(planRow, R.id.selvodor_group_inquiry), rows);
        return follow(EntireInquiryListActivity.class);
    }

    /** The first quote's detail. */
    private EntireInquiryDetailActivity openQuoteDetail(int planRow, int supplierRow) {
        // Row 2 is the first quote's price row, after the tips row 0 and the name row 1, so it
        // holds the cheapest quote's detail link.
        click(row(list(openQuotes(planRow, supplierRow)), 2).findViewById(R.id.quoted_detail_tv));
        return follow(EntireInquiryDetailActivity.class);
    }

    private SingleInquiryActivity openSingle(int planRow, int... rows) {
        inquire(openSuppliers(planRow, R.id.selvodor_single_inquiry), rows);
        return follow(SingleInquiryActivity.class);
    }

    private static ListView list(Activity screen) {
        // The item-by-item screen keeps its pull list under supplier_list; the other quote screens
        // use list.
        int id = screen instanceof SingleInquiryActivity ? R.id.supplier_list : R.id.list;
        return listOf((TMPullToRefreshListView) screen.findViewById(id));
    }

    /**
     * The offers of one medicine are children of its shop_list layout, in the order the row shows
     * them.
     */
    private static View offer(View pricedRow, int index) {
        return ((LinearLayout) pricedRow.findViewById(R.id.shop_list)).getChildAt(index);
    }

    private static QueryData settled() {
        // nextStarted() takes the intent off the started queue, so a second settled() in the same
        // test would need a second start.
        Intent intent = nextStarted();
        assertEquals(SETTLE, intent.getComponent().getClassName());
        return (QueryData) intent.getSerializableExtra("CONFIRM_QUERY_DATA");
    }

    /**
     * Searches linearly by shop id and fails with that id, so a missing shop names itself in the
     * failure.
     */
    private static ShopInData shop(QueryData order, String shopId) {
        for (ShopInData shop : order.shopList) {
            if (shop.shopId.equals(shopId)) {
                return shop;
            }
        }
        throw new AssertionError("no shop " + shopId);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Peeks without taking, and only intents not yet taken by nextStarted or follow count.
     */
    private static void noScreenStarted() {
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /**
     * Plan row 0 is plan 1. Ticking by a row click and by the row's checkbox both count, and the
     * picked ids 1 and 3 from the row map go out comma-joined with the plan id.
     */
    @Test
    public void job12_chosenSuppliersGoToTheWholeOrderInquiry() {
        SupplierListActivity suppliers = openSuppliers(0, R.id.selvodor_group_inquiry);
        ListView list = (ListView) suppliers.findViewById(R.id.supplier_list);
        // Nine rows: five suppliers and four letter section rows, which carry selvodor_b instead
        // of a name.
        assertEquals(9, rowCount(list));
        assertEquals("A", text(row(list, 0), R.id.selvodor_b));
        assertEquals("安康医药", text(row(list, ANKANG), R.id.selvodor_supplier_name));
        assertEquals("C", text(row(list, 5), R.id.selvodor_b));
        // The pinned header over the list shows the section of the top row.
        assertEquals("A", text(suppliers.findViewById(R.id.selvodor_header_index), R.id.selvodor_b));

        click(row(list, ANKANG));
        click(row(list, BOREN).findViewById(R.id.selvodor_select_checkbox));
        assertEquals("\u5df2\u9009" + 2 + "\u4e2a\u5546\u5bb6", text(suppliers, R.id.selvodor_select_suppliers_count));
        click(suppliers.findViewById(R.id.chec_price_button));

        Intent next = nextStarted();
        assertEquals(EntireInquiryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("purchase_plan_id", 0));
        assertEquals("1,3", next.getStringExtra("suppliersList"));
    }

    /**
     * Select-all counts suppliers only, five of the nine rows. Unticking one leaves four and
     * clears the select-all box, ticking it again sets the box, and a second select-all leaves
     * none.
     */
    @Test
    public void job12_selectAllFollowsTheRowsAndNothingChosenOnlyToasts() {
        SupplierListActivity suppliers = openSuppliers(0, R.id.selvodor_group_inquiry);
        ListView list = (ListView) suppliers.findViewById(R.id.supplier_list);
        CheckBox all = (CheckBox) suppliers.findViewById(R.id.selvodor_select_checkbox);

        click(all);
        assertEquals("\u5df2\u9009" + 5 + "\u4e2a\u5546\u5bb6", text(suppliers, R.id.selvodor_select_suppliers_count));
        assertTrue(((CheckBox) row(list, GUANGJI).findViewById(R.id.selvodor_select_checkbox)).isChecked());
        click(row(list, GUANGJI));
        assertEquals("\u5df2\u9009" + 4 + "\u4e2a\u5546\u5bb6", text(suppliers, R.id.selvodor_select_suppliers_count));
        assertFalse(all.isChecked());
        click(row(list, GUANGJI));
        assertTrue(all.isChecked());
        click(all);
        assertEquals("\u5df2\u9009" + 0 + "\u4e2a\u5546\u5bb6", text(suppliers, R.id.selvodor_select_suppliers_count));

        // With none chosen, the price button only toasts and starts nothing.
        click(suppliers.findViewById(R.id.chec_price_button));
        assertEquals("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u4f9b\u5e94\u5546", latestToast());
        noScreenStarted();
    }

    /**
     * Asks every supplier about plan 1 and checks that the quotes come cheapest first.
     */
    @Test
    public void job13_quotesCheapestFirstAndAShopNameOpensItsStore() {
        SupplierListActivity suppliers = openSuppliers(0, R.id.selvodor_group_inquiry);
        click(suppliers.findViewById(R.id.selvodor_select_checkbox));
        click(suppliers.findViewById(R.id.chec_price_button));
        ListView list = list(follow(EntireInquiryListActivity.class));

        // 健民 sells nothing of plan 1: four quotes, each a name row and a price row.
        assertEquals(9, rowCount(list));
        assertEquals("共 4 家商家报价", text(row(list, 0), R.id.tips_tv));
        List<String> shops = new ArrayList<>();
        for (int i = 1; i < 9; i += 2) {
            shops.add(text(row(list, i), R.id.shop_name_tv));
        }
        assertEquals(Arrays.asList("博仁医药批发", "广济医药批发部", "安康医药批发部", "百草堂医药直营店"), shops);
        assertEquals("¥165.00", text(row(list, 2), R.id.quoted_price_tv));
        assertEquals("¥485.00", text(row(list, 8), R.id.quoted_price_tv));

        // The first name row belongs to the cheapest quote, and its shop id 103 is handed to the
        // store screen.
        click(row(list, 1).findViewById(R.id.shop_title_view));
        Intent store = nextStarted();
        assertEquals("com.taobao.alijk.activity.MedicineStoreActivity", store.getComponent().getClassName());
        assertEquals("103", store.getStringExtra("BUNDLE_KEY_SHOP_ID"));
    }

    /**
     * GUANGJI alone on plan 2 gets no quote, so the no-data view replaces the list.
     */
    @Test
    public void job13_noQuotesShowTheNoDataViewAndSingleInquiryTakesOver() {
        EntireInquiryListActivity quotes = openQuotes(1, GUANGJI);
        assertTrue(quotes.findViewById(R.id.no_data).isShown());
        assertFalse(quotes.findViewById(R.id.list).isShown());

        // The single-inquiry link carries plan 2 and supplier 5 on to the item-by-item screen and
        // closes the quote list.
        click(quotes.findViewById(R.id.single_inquiry_tv));
        Intent next = nextStarted();
        assertEquals(SingleInquiryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("purchase_plan_id", 0));
        assertEquals("5", next.getStringExtra("suppliersList"));
        assertTrue(quotes.isFinishing());
    }

    @Test
    public void job14_stepsChangeTheTotalAndAGoodOrderGoesToSettlement() {
        // Plan 2 quoted by JIANMIN, whose shop id is 104.
        EntireInquiryDetailActivity detail = openQuoteDetail(1, JIANMIN);
        ListView list = list(detail);
        assertEquals(3, rowCount(list));
        View montmorillonite = row(list, 2);
        assertEquals("蒙脱石散", text(montmorillonite, R.id.product_name_tv));
        assertEquals("¥11.00", text(montmorillonite, R.id.price_tv));
        assertEquals("¥236.00", text(detail, R.id.pay_price_tv));
        click(row(list, 0).findViewById(R.id.shop_title_view));
        assertEquals("104", nextStarted().getStringExtra("BUNDLE_KEY_SHOP_ID"));

        // Step 2, minimum 2.
        click(montmorillonite.findViewById(R.id.view_amount_plus));
        assertEquals("12", text(montmorillonite, R.id.view_amount_edit));
        // Ten steps down from 12 reach the minimum 2 after five clicks; the remaining five leave
        // it at 2. The total falls by 10 units at ¥11, from ¥236.00 to ¥148.00.
        for (int i = 0; i < 10; i++) {
            click(montmorillonite.findViewById(R.id.view_amount_minus));
        }
        assertEquals("2", text(montmorillonite, R.id.view_amount_edit));
        assertEquals("¥148.00", text(detail, R.id.pay_price_tv));

        // Row 1's item view opens its medicine by item id.
        click(row(list, 1).findViewById(R.id.item_view));
        Intent medicine = nextStarted();
        assertEquals("com.taobao.alijk.activity.MedicineDetailActivity", medicine.getComponent().getClassName());
        assertEquals("5013", medicine.getStringExtra("itemId"));

        click(detail.findViewById(R.id.commit_view));
        QueryData order = settled();
        assertEquals(1, order.shopList.size());
        // The settled order keeps the amount set by the steps: item 5014 at 2.
        assertEquals("5014", shop(order, "104").items.get(1).itemId);
        assertEquals(2, shop(order, "104").items.get(1).buyAmount);
    }

    /**
     * BAICAOTANG's plan 2 order is below its shop's minimum, so commit opens a check dialog
     * instead of settling.
     */
    @Test
    public void job14_aShopBelowItsMinimumIsSettledAfterPickingItInTheCheckDialog() {
        EntireInquiryDetailActivity detail = openQuoteDetail(1, BAICAOTANG);
        click(detail.findViewById(R.id.commit_view));

        Dialog check = latestDialog();
        assertTrue(check.isShowing());
        assertTrue(texts(check.getWindow().getDecorView()).contains("订单金额¥100.00，起订金额¥300.00"));
        noScreenStarted();
        // Choices in the dialog are found by their shop id tag; picking 102 and confirming closes
        // the dialog and settles that shop at amount 10.
        click(check.findViewById(R.id.view_check_choices).findViewWithTag("102"));
        click(check, R.id.view_dialog_confirm);

        assertFalse(check.isShowing());
        assertEquals(10, shop(settled(), "102").items.get(0).buyAmount);
    }

    /**
     * Plan 1 quoted by BOREN has items short of stock or below their minimum. Commit lists each
     * item with its reason, and confirm only closes the dialog.
     */
    @Test
    public void job14_invalidItemsShowTheirDialogInsteadOfSettlement() {
        EntireInquiryDetailActivity detail = openQuoteDetail(0, BOREN);
        click(detail.findViewById(R.id.commit_view));

        Dialog invalid = latestDialog();
        List<String> shown = texts(invalid.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("阿莫西林胶囊", "库存不足，仅剩8件",
                "维生素C片", "未达到起购数量10件")));
        click(invalid, R.id.view_dialog_confirm);
        assertFalse(invalid.isShowing());
        noScreenStarted();
    }

    /**
     * Plan 1 asked item by item of ANKANG and BAICAOTANG.
     */
    @Test
    public void job15_cheapestOffersTickedAndBuyingSettlesGroupedByShop() {
        SingleInquiryActivity single = openSingle(0, ANKANG, BAICAOTANG);
        ListView list = list(single);
        // Three priced medicines, the divider, then 藿香正气水 that nobody offers.
        assertEquals(5, rowCount(list));
        assertEquals("藿香正气水", text(row(list, 4), R.id.selvodor_medicine_name));
        View amoxicillin = row(list, 0);
        // Only one offer shows at first; the more-count holds the other.
        LinearLayout offers = (LinearLayout) amoxicillin.findViewById(R.id.shop_list);
        assertEquals(1, offers.getChildCount());
        assertEquals("安康医药批发部", text(offer(amoxicillin, 0), R.id.selvodor_shop_name));
        assertEquals("\u66f4\u591a\u62a5\u4ef7\uff08" + 1 + "\uff09", text(amoxicillin, R.id.selvodor_more_count_text));
        assertEquals("¥460.00", text(single, R.id.selvodor_total_price));

        // Expanding shows the second offer at index 1. Ticking it and stepping the first offer up
        // raise the total from ¥460.00 to ¥617.00.
        click(amoxicillin.findViewById(R.id.selvodor_more_layout));
        assertEquals("百草堂医药直营店", text(offer(amoxicillin, 1), R.id.selvodor_shop_name));
        click(offer(amoxicillin, 1).findViewById(R.id.selvodor_select_checkbox));
        click(offer(amoxicillin, 0).findViewById(R.id.view_amount_plus));
        assertEquals("¥617.00", text(single, R.id.selvodor_total_price));

        // Ticked offers settle grouped by shop: two shops, with shop 101's item at the stepped
        // amount of 11.
        click(single.findViewById(R.id.selvodor_go_to_buy_button));
        QueryData order = settled();
        assertEquals(2, order.shopList.size());
        assertEquals(11, shop(order, "101").items.get(0).buyAmount);
        assertEquals(3, shop(order, "102").items.size());
    }

    /**
     * Plan 2 with BAICAOTANG and JIANMIN. Buying opens the check dialog naming the shop below its
     * minimum, and picking shop 104 leaves the other shop out of the order.
     */
    @Test
    public void job15_aShopBelowItsMinimumIsLeftOutAfterPickingAnother() {
        SingleInquiryActivity single = openSingle(1, BAICAOTANG, JIANMIN);
        click(single.findViewById(R.id.selvodor_go_to_buy_button));

        Dialog check = latestDialog();
        assertTrue(texts(check.getWindow().getDecorView()).contains("百草堂医药直营店"));
        click(check.findViewById(R.id.view_check_choices).findViewWithTag("104"));
        click(check, R.id.view_dialog_confirm);

        QueryData order = settled();
        assertEquals(1, order.shopList.size());
        assertEquals("5013", shop(order, "104").items.get(0).itemId);
    }

    /**
     * Unticking the ticked offer of rows 0 and 1 brings the total to ¥0.00, and buying then only
     * toasts.
     */
    @Test
    public void job15_nothingTickedOnlyToasts() {
        SingleInquiryActivity single = openSingle(1, BAICAOTANG, JIANMIN);
        ListView list = list(single);
        click(offer(row(list, 0), 0).findViewById(R.id.selvodor_select_checkbox));
        click(offer(row(list, 1), 0).findViewById(R.id.selvodor_select_checkbox));
        assertEquals("¥0.00", text(single, R.id.selvodor_total_price));

        click(single.findViewById(R.id.selvodor_go_to_buy_button));
        assertEquals("您还没有选择任何商家哦！", latestToast());
        noScreenStarted();
    }

    @Test
    public void job15_aRefreshThatFindsNothingLeavesNothingToBuy() {
        SingleInquiryActivity single = openSingle(1, BAICAOTANG, JIANMIN);
        // The screen still shows its first answer; the cleared plan rows show only after the pull
        // refresh.
        server.plan(2).rows.clear();

        pullDown(single.findViewById(R.id.supplier_list));
        click(single.findViewById(R.id.selvodor_go_to_buy_button));

        // After the empty refresh the exception view shows, and buying finds nothing ticked.
        assertTrue(single.findViewById(R.id.ddt_exception_view).isShown());
        assertEquals("您还没有选择任何商家哦！", latestToast());
        noScreenStarted();
    }

    /**
     * Opens four flow screens that subscribe to the default bus, which freshState made new, so
     * screens from earlier tests get no events.
     */
    @Test
    public void job16_aSuccessfulOrderElsewhereClosesTheSupplierListAndInquiryScreens() {
        SupplierListActivity suppliers = openSuppliers(1, R.id.selvodor_group_inquiry);
        inquire(suppliers, JIANMIN);
        EntireInquiryListActivity quotes = follow(EntireInquiryListActivity.class);
        click(row(list(quotes), 2).findViewById(R.id.quoted_detail_tv));
        EntireInquiryDetailActivity detail = follow(EntireInquiryDetailActivity.class);
        SingleInquiryActivity single = openSingle(1, JIANMIN);
        List<Activity> screens = Arrays.asList(suppliers, quotes, detail, single);

        // An order event without success leaves every screen open; idle() delivers the event on
        // the main looper.
        EventBus.getDefault().post(new CreateOrderEvent());
        idle();
        for (Activity screen : screens) {
            assertFalse(screen.isFinishing());
        }
        // Only an event with success set finishes all four screens.
        CreateOrderEvent made = new CreateOrderEvent();
        made.success = true;
        EventBus.getDefault().post(made);
        idle();
        for (Activity screen : screens) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
