package com.taobao.alijk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;

/**
 * A minus / amount / plus stepper. The buttons move the amount by the step within the bounds of
 * setAmountConstraint; tapping the amount runs the click given to setEditTextOnClick.
 */
public class AmountControlView extends LinearLayout implements View.OnClickListener {

    public interface OnAmountChangeListener {
        void onAmountChange(View view, long amount);
    }

    private TextView mMinus;
    private TextView mAmountText;
    private TextView mPlus;
    private long mMax = Long.MAX_VALUE;
    private long mMin = 0;
    private long mStep = 1;
    private long mAmount;
    private OnAmountChangeListener mListener;

    public AmountControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_amount_control, this);
        mMinus = (TextView) findViewById(R.id.view_amount_minus);
        mAmountText = (TextView) findViewById(R.id.view_amount_edit);
        mPlus = (TextView) findViewById(R.id.view_amount_plus);
        // A disabled button greys out.
        ColorStateList buttonColors = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{0xFFCCCCCC, 0xFF333333});
        mMinus.setTextColor(buttonColors);
        mPlus.setTextColor(buttonColors);
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        showAmount();
    }

    /**
     * Minus stops at min and plus at max; a tap moves by step (at least 1), never past them.
     */
    public void setAmountConstraint(long max, long min, long step) {
        mMax = max;
        mMin = min;
        mStep = step > 0 ? step : 1;
        showAmount();
    }

    /**
     * Shows the amount; the listener hears of it when it differs from the one shown.
     */
    public void setAmount(long amount) {
        boolean changed = amount != mAmount;
        mAmount = amount;
        showAmount();
        if (changed && mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public long getAmount() {
        return mAmount;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    public void setEditTextOnClick(View.OnClickListener listener) {
        mAmountText.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == mMinus && mAmount > mMin) {
            setAmount(Math.max(mAmount - mStep, mMin));
        } else if (v == mPlus && mAmount < mMax) {
            setAmount(Math.min(mAmount + mStep, mMax));
        }
    }

    private void showAmount() {
        mAmountText.setText(String.valueOf(mAmount));
        mMinus.setEnabled(mAmount > mMin);
        mPlus.setEnabled(mAmount < mMax);
    }
}
