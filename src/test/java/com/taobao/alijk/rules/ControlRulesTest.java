/*
 * Checks the quantity stepper and the count dialog against their bounds, and that page links open
 * the mapped screen with query and bundle extras. Each test works on a plain activity built and
 * set up for that test instance, and reads toasts and started activities through the shared
 * helpers.
 */
package com.taobao.alijk.rules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taobao.alijk.AppTestSupport;
import com.taobao.alijk.activity.EntireInquiryListActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.reslocator.Util;
import com.taobao.alijk.view.AmountControlView;
import com.taobao.alijk.view.ShopCartPickCountDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quantity bounds of the stepper and the count dialog, and the module's page links.
 */
public class ControlRulesTest extends AppTestSupport {

    /**
     * JUnit makes a new test instance per test, so each test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void stepperMovesByItsStepWithinItsBoundsAndReportsChanges() {
        AmountControlView stepper = new AmountControlView(activity, null);
        List<Long> heard = new ArrayList<>();
        stepper.setOnAmountChangeListener((view, amount) -> heard.add(amount));
        // Upper bound 10, lower 2, step 3: from 2 the taps go 5, 8, then 10 where 11 would pass
        // the bound, and the fourth adds nothing.
        stepper.setAmountConstraint(10, 2, 3);
        stepper.setAmount(2);
        View minus = stepper.findViewById(R.id.view_amount_minus);
        View plus = stepper.findViewById(R.id.view_amount_plus);
        assertFalse(minus.isEnabled());

        plus.performClick();
        plus.performClick();
        plus.performClick();
        plus.performClick();
        assertEquals(10, stepper.getAmount());
        assertFalse(plus.isEnabled());
        minus.performClick();
        // The minus and this call both land on 7, which is heard once; the disabled minus at 2 and
        // plus at 10 mark the bounds.
        stepper.setAmount(7);

        assertEquals(List.of(2L, 5L, 8L, 10L, 7L), heard);
    }

    @Test
    public void countDialogRefusesAnAmountOutOfTheStepperRange() {
        List<Long> picked = new ArrayList<>();
        // The range is 2 to 20; 21 and 1 are refused with a toast and leave the dialog open, while
        // 20, the upper bound itself, is accepted once.
        Dialog dialog = new ShopCartPickCountDialog.Builder(activity).setAmountConstraint(20, 2, 3).setAmount(5)
                .setCallback(picked::add).create();
        dialog.show();
        EditText amount = (EditText) dialog.findViewById(R.id.view_pick_count_edit);

        amount.setText("21");
        click(dialog, R.id.view_dialog_confirm);
        amount.setText("1");
        click(dialog, R.id.view_dialog_confirm);
        assertTrue(dialog.isShowing());
        assertEquals("请输入2～20之间的数量", latestToast());

        amount.setText("20");
        click(dialog, R.id.view_dialog_confirm);
        assertEquals(List.of(20L), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageLinksOpenTheirScreenWithTheQueryAndTheBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("purchase_plan_id", 1);
        // The path picks the activity, the query parameters become string extras and the bundle's
        // entries are carried into the intent.
        Util.openSelvodor(activity, "alihealthb2b://page.alihealthb2b/wholePlanInquiryList?planId=1&suppliersList=2,3",
                false, bundle);
        Intent whole = nextStarted();
        assertEquals(EntireInquiryListActivity.class.getName(), whole.getComponent().getClassName());
        assertEquals("2,3", whole.getStringExtra("suppliersList"));
        assertEquals(1, whole.getLongExtra("purchase_plan_id", 0));

        Util.openSelvodor(activity, "alihealthb2b://page.alihealthb2b/singleItemInquiry", false, null);
        assertEquals("com.taobao.alijk.activity.SingleInquiryActivity", nextStarted().getComponent().getClassName());
        Util.openSelvodor(activity, "alihealthb2b://page.alihealthb2b/medicineDetail", false, null);
        assertEquals("com.taobao.alijk.activity.MedicineDetailActivity", nextStarted().getComponent().getClassName());

        // A path with no mapped page starts nothing.
        Util.openSelvodor(activity, "alihealthb2b://page.alihealthb2b/unknownPage", false, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
