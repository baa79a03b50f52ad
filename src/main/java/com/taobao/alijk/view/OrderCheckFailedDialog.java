/*
 * Fills the shared check layout with one row per failed shop, showing its total and its minimum as
 * prices, then one radio per shop, with the passed shops first. Each radio carries its shop id as
 * a tag, and on confirm the checked radio's tag goes to the listener. With no radio checked, a
 * toast asks for a pick and the dialog stays open.
 */
package com.taobao.alijk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.OrderConfirmCheckResult;
import com.taobao.alijk.uihelper.PriceStringBuilder;

import java.util.List;

/**
 * Shows the shops below their minimum order amount and lets the user pick one shop of the order
 * to settle alone: confirm hands its id to the listener and closes; cancel closes.
 */
public class OrderCheckFailedDialog extends Dialog implements View.OnClickListener {

    public interface OrderFailDialogListener {
        void onSubmit(String shopId);
    }

    private final OrderFailDialogListener mListener;
    private final RadioGroup mShops;

    private OrderCheckFailedDialog(Context context, OrderConfirmCheckResult result, OrderFailDialogListener listener) {
        super(context, R.style.Dialog);
        mListener = listener;
        setContentView(R.layout.view_check_dialog);
        ((TextView) findViewById(R.id.view_check_title)).setText(R.string.view_order_failed_title);
        ViewGroup rows = (ViewGroup) findViewById(R.id.view_check_rows);
        // Either list may be null; a null list adds no rows or choices.
        if (result.failedShops != null) {
            for (OrderConfirmCheckResult.ShopCheck shop : result.failedShops) {
                OrderInvalidItemsCheckDialog.addRow(rows, shop.shopName, context.getString(
                        R.string.view_order_failed_amount, yuan(shop.totalPrice), yuan(shop.minStartMoney)));
            }
        }
        // Any shop of the order can be settled alone, one below its minimum too.
        mShops = (RadioGroup) findViewById(R.id.view_check_choices);
        addChoices(context, result.passedShops);
        addChoices(context, result.failedShops);
        findViewById(R.id.view_check_choices_title).setVisibility(View.VISIBLE);
        TextView confirm = (TextView) findViewById(R.id.view_dialog_confirm);
        confirm.setText(R.string.selvodor_go_settle);
        confirm.setOnClickListener(this);
        findViewById(R.id.view_dialog_cancel).setOnClickListener(this);
    }

    private void addChoices(Context context, List<OrderConfirmCheckResult.ShopCheck> shops) {
        if (shops == null) {
            return;
        }
        for (OrderConfirmCheckResult.ShopCheck shop : shops) {
            RadioButton choice = new RadioButton(context);
            choice.setText(context.getString(R.string.view_order_passed_shop, shop.shopName, yuan(shop.totalPrice)));
            choice.setTextColor(0xFF333333);
            // The radio gets no id here; RadioGroup gives it a generated one when it is added, and
            // getCheckedRadioButtonId later returns that id.
            choice.setTag(shop.shopId);
            mShops.addView(choice);
        }
    }

    private static String yuan(long fen) {
        // The sizes stay 0, so no size spans apply and toString gives plain text, e.g. 9905 fen
        // gives ¥99.05 and -300 gives -¥3.00.
        return new PriceStringBuilder().setPrice(fen).create().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_dialog_confirm) {
            // With nothing checked the id is -1 (NO_ID), and findViewById(NO_ID) returns null, so
            // picked is null.
            View picked = mShops.findViewById(mShops.getCheckedRadioButtonId());
            if (picked == null) {
                Toast.makeText(getContext(), R.string.view_order_pick_shop, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mListener != null) {
                // The tag is the shopId String set in addChoices.
                mListener.onSubmit((String) picked.getTag());
            }
        }
        // Cancel, and a confirm with a shop picked, both end here.
        dismiss();
    }

    public static class Builder {
        private final Context mContext;
        private final OrderConfirmCheckResult mResult;
        private OrderFailDialogListener mListener;

        /**
         * The result is read only in create; it must not be null by then, because the constructor
         * reads its shop lists.
         */
        public Builder(Context context, OrderConfirmCheckResult result) {
            mContext = context;
            mResult = result;
        }

        public Builder setOrderFailDialogListener(OrderFailDialogListener listener) {
            mListener = listener;
            return this;
        }

        public OrderCheckFailedDialog create() {
            return new OrderCheckFailedDialog(mContext, mResult, mListener);
        }
    }
}
