/*
 * Shows a dialog for typing a whole amount; Builder sets its range, starting amount and callback.
 * The constructor fills the field, puts the cursor at its end and asks for the keyboard. A click
 * on confirm parses the text and checks it against the range, and only an amount that passes
 * reaches the callback before the dialog closes. Any other clicked view just closes the dialog.
 */
package com.taobao.alijk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.taobao.alijk.b2b.purchase.R;

/**
 * Asks for an amount. One outside [min, max], the stepper's range, is refused with a toast telling
 * the range and the dialog stays; confirm hands a good one to the callback.
 */
public class ShopCartPickCountDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the amount only after it has passed the digit check and the range check in onClick.
     */
    public interface Callback {
        void callback(long amount);
    }

    private final EditText mEdit;
    private final long mMax;
    private final long mMin;
    private final Callback mCallback;

    /**
     * Builder is the only way in, so the range defaults of 0 and Long.MAX_VALUE hold unless
     * setAmountConstraint was called.
     */
    private ShopCartPickCountDialog(Builder builder) {
        super(builder.mContext, R.style.Dialog);
        mMax = builder.mMax;
        mMin = builder.mMin;
        mCallback = builder.mCallback;
        setContentView(R.layout.view_pick_count_dialog);
        mEdit = (EditText) findViewById(R.id.view_pick_count_edit);
        String amount = String.valueOf(builder.mAmount);
        mEdit.setText(amount);
        // The cursor goes after the last digit, so typing adds to the amount rather than inserting
        // before it.
        mEdit.setSelection(amount.length());
        findViewById(R.id.view_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.view_dialog_confirm).setOnClickListener(this);
        // Opens the keyboard with the dialog, since typing is the only input it has.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_dialog_confirm) {
            String text = mEdit.getText().toString().trim();
            // At most 18 digits keeps Long.parseLong from overflowing, because
            // 999,999,999,999,999,999 is below Long.MAX_VALUE. The pattern also refuses an empty
            // field, a sign or a decimal point, which all end at the toast.
            if (!text.matches("\\d{1,18}") || !isAllowed(Long.parseLong(text))) {
                Toast.makeText(getContext(), getContext().getString(R.string.view_pick_count_range, mMin, mMax),
                        Toast.LENGTH_SHORT).show();
                // Returning here skips dismiss(), so the typed text stays for the user to correct.
                return;
            }
            if (mCallback != null) {
                mCallback.callback(Long.parseLong(text));
            }
        }
        // Reached by a good confirm and by every other clicked view, such as cancel.
        dismiss();
    }

    private boolean isAllowed(long amount) {
        return amount >= mMin && amount <= mMax;
    }

    /**
     * Its setters return the builder, so calls chain and end with create().
     */
    public static class Builder {
        private final Context mContext;
        private long mMax = Long.MAX_VALUE;
        private long mMin = 0;
        private long mAmount;
        private Callback mCallback;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The stepper's bounds; its step only moves the stepper, a typed amount needs the range.
         */
        public Builder setAmountConstraint(long max, long min, long step) {
            // Takes max before min, and step is dropped, so a typed amount is checked against the
            // range alone.
            mMax = max;
            mMin = min;
            return this;
        }

        public Builder setAmount(long amount) {
            mAmount = amount;
            return this;
        }

        public Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }

        public ShopCartPickCountDialog create() {
            return new ShopCartPickCountDialog(this);
        }
    }
}
