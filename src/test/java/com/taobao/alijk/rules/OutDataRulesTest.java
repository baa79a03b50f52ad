/*
 * Unit tests that fill answer objects by hand, with no screen or server, and check how each one
 * becomes list rows. They check which rows come out, in what order, which rows carry a divider,
 * which ids are copied onto rows, and what an empty or null answer gives. They also fix the
 * equality rule for plan rows, the recycle bin's prompt row and the unit-price rule.
 */
package com.taobao.alijk.rules;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.business.SpuSearchOutData;
import com.taobao.alijk.business.out.EntireInquiryDetailOutData;
import com.taobao.alijk.business.out.EntireInquiryListOutData;
import com.taobao.alijk.business.out.EntireInquiryShopInfo;
import com.taobao.alijk.business.out.GetPurchasePlanRecycleBinListOutData;
import com.taobao.alijk.business.out.MedicineInfo;
import com.taobao.alijk.business.out.PurchasePlanInfo;
import com.taobao.alijk.business.out.PurchasePlanRecycledInfo;
import com.taobao.alijk.business.out.itembean.EntireInquiryDetailPlanInfoItemBean;
import com.taobao.alijk.business.out.itembean.EntireInquiryShopPriceItemBean;
import com.taobao.alijk.business.out.itembean.EntireInquiryShopTitleItemBean;
import com.taobao.alijk.business.out.itembean.EntireInquiryTipsItemBean;
import com.taobao.alijk.business.out.itembean.SpuSearchMedicineInfoItemBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the answer classes that the list screens build their rows from.
 */
public class OutDataRulesTest {

    /**
     * Uses the no-argument constructor and leaves its default type alone, so two of these rows
     * differ only by id.
     */
    private static PurchasePlanInfo plan(long id) {
        PurchasePlanInfo plan = new PurchasePlanInfo();
        plan.id = id;
        return plan;
    }

    @Test
    public void planRowsAreEqualByIdAndMarkerRowsByType() {
        assertTrue(plan(7).equals(plan(7)));
        assertFalse(plan(7).equals(plan(8)));
        PurchasePlanInfo prompt = new PurchasePlanInfo(PurchasePlanInfo.TYPE_ITEM_PROMPT);
        prompt.id = 7;
        // A prompt row with id 7 equals a prompt row with the default id, so marker rows compare
        // by type alone. A plan row with the same id 7 still differs from it, because the types
        // differ.
        assertTrue(prompt.equals(new PurchasePlanInfo(PurchasePlanInfo.TYPE_ITEM_PROMPT)));
        assertFalse(prompt.equals(plan(7)));
        assertFalse(prompt.equals(new PurchasePlanInfo(PurchasePlanInfo.TYPE_ITEM_RECYCLEBIN)));
        // Null and an object of another class give false instead of throwing.
        assertFalse(plan(0).equals(null));
        assertFalse(plan(0).equals("0"));
    }

    @Test
    public void wholeOrderQuotesAreATipsRowThenTitleAndPriceOfEachShop() {
        EntireInquiryListOutData out = new EntireInquiryListOutData();
        out.purPlanId = 9;
        EntireInquiryShopInfo cheap = new EntireInquiryShopInfo();
        cheap.shopId = "101";
        cheap.shopName = "甲";
        cheap.quotedPrice = 1250;
        EntireInquiryShopInfo dear = new EntireInquiryShopInfo();
        dear.shopId = "102";
        // The null entry is skipped when rows are built but still counts toward totalNum. Three
        // entries give a total of 3 and five rows: one tips row plus a title row and a price row
        // for each of the 2 real shops (1 + 2×2 = 5).
        out.shopInfos = Arrays.asList(cheap, null, dear);

        List<IItemBean> rows = out.getList();

        assertEquals(5, rows.size());
        assertEquals(3, ((EntireInquiryTipsItemBean) rows.get(0)).totalNum);
        EntireInquiryShopTitleItemBean firstTitle = (EntireInquiryShopTitleItemBean) rows.get(1);
        assertEquals("甲", firstTitle.shopName);
        // Only the first shop's title hides its divider. A later title, such as the one at index
        // 3, shows it.
        assertFalse(firstTitle.showDivider);
        EntireInquiryShopPriceItemBean price = (EntireInquiryShopPriceItemBean) rows.get(2);
        assertEquals(1250, price.quotedPrice);
        // A price row takes the plan id from the outer answer and the shop id from its own shop.
        assertEquals(9, price.purPlanId);
        assertEquals("101", price.shopId);
        assertTrue(((EntireInquiryShopTitleItemBean) rows.get(3)).showDivider);
        // With no shopInfos the list is empty rather than null, unlike the detail answer in the
        // next test.
        assertTrue(new EntireInquiryListOutData().getList().isEmpty());
    }

    @Test
    public void oneShopsQuoteIsItsTitleThenItsRowsAndNullWithoutRows() {
        EntireInquiryDetailOutData out = new EntireInquiryDetailOutData();
        // Both a missing and an empty purPlanSpus give null, so a caller must treat null as having
        // no rows.
        assertNull(out.getList());
        out.purPlanSpus = new ArrayList<>();
        assertNull(out.getList());
        EntireInquiryDetailPlanInfoItemBean bean = new EntireInquiryDetailPlanInfoItemBean();
        out.purPlanSpus.add(bean);

        List<IItemBean> rows = out.getList();

        assertEquals(2, rows.size());
        assertFalse(((EntireInquiryShopTitleItemBean) rows.get(0)).showDivider);
        // The plan's row beans come through as the same objects after a single title row that
        // hides its divider.
        assertSame(bean, rows.get(1));
    }

    @Test
    public void searchRowsCarryThePlanAndHideOnlyTheFirstPagesFirstDivider() {
        SpuSearchOutData out = new SpuSearchOutData();
        out.itemList = Arrays.asList(new SpuSearchMedicineInfoItemBean(), new SpuSearchMedicineInfoItemBean());

        // The second argument is the plan id, which is copied onto every row, as index 1 shows
        // with 5. The first argument 1 is the first page.
        List<IItemBean> firstPage = out.getList(1, 5);
        assertFalse(((SpuSearchMedicineInfoItemBean) firstPage.get(0)).isShowDivider);
        assertTrue(((SpuSearchMedicineInfoItemBean) firstPage.get(1)).isShowDivider);
        assertEquals(5, ((SpuSearchMedicineInfoItemBean) firstPage.get(1)).plaId);

        // On page 2 even the first row shows a divider, so rows appended after page 1 keep their
        // divider above them.
        assertTrue(((SpuSearchMedicineInfoItemBean) out.getList(2, 5).get(0)).isShowDivider);
        // An answer without itemList gives an empty list.
        assertTrue(new SpuSearchOutData().getList(1, 5).isEmpty());
    }

    @Test
    public void recycleBinGetsItsPromptRowOnlyWhenItHoldsPlans() {
        GetPurchasePlanRecycleBinListOutData out = new GetPurchasePlanRecycleBinListOutData();
        out.model = new ArrayList<>();
        // An empty model gives no rows, so the prompt row appears only when there is at least one
        // plan.
        out.transformData();
        assertEquals(0, out.getTotalCount());

        PurchasePlanRecycledInfo deleted = new PurchasePlanRecycledInfo();
        deleted.id = 3;
        out.model.add(deleted);
        // With one deleted plan the rows are that plan plus a prompt row at index 1. The prompt
        // row has id 0 and is marked by a view provider class whose name ends in PromptProvider.
        out.transformData();

        assertEquals(2, out.getTotalCount());
        assertEquals(0, out.model.get(1).id);
        assertTrue(out.model.get(1).getViewProviderClass().getSimpleName().endsWith("PromptProvider"));
    }

    @Test
    public void unitPriceIsTheBargainPriceUnlessItIsMinusOne() {
        MedicineInfo item = new MedicineInfo();
        item.price = 1200;
        // The value -1 means there is no bargain price, so the list price of 1200 is used. A
        // bargain price of 0 is real and wins, and so does 999.
        item.bargainPrice = -1;
        assertEquals(1200, item.getPrice());
        item.bargainPrice = 0;
        assertEquals(0, item.getPrice());
        item.bargainPrice = 999;
        assertEquals(999, item.getPrice());
    }
}
