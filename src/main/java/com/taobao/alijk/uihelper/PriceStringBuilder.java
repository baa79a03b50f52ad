package com.taobao.alijk.uihelper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds a price text from fen, e.g. 1250 as ¥12.50: the currency sign and the decimals in their
 * smaller sizes, the integer part in the int size (sizes in pixels; 0 keeps the view's size).
 */
public class PriceStringBuilder {
    private int mMoneySize;
    private int mIntTextSize;
    private int mDecimalTextSize;
    private long mPrice;

    public PriceStringBuilder setMoneySize(int size) {
        mMoneySize = size;
        return this;
    }

    public PriceStringBuilder setIntTextSize(int size) {
        mIntTextSize = size;
        return this;
    }

    public PriceStringBuilder setDecimalTextSize(int size) {
        mDecimalTextSize = size;
        return this;
    }

    public PriceStringBuilder setPrice(long fen) {
        mPrice = fen;
        return this;
    }

    public CharSequence create() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String sign = mPrice < 0 ? "-" : "";
        long fen = Math.abs(mPrice);
        append(text, sign + "\u00a5", mMoneySize);
        append(text, String.valueOf(fen / 100), mIntTextSize);
        append(text, String.format(".%02d", fen % 100), mDecimalTextSize);
        return text;
    }

    private static void append(SpannableStringBuilder text, String part, int size) {
        int start = text.length();
        text.append(part);
        if (size > 0) {
            text.setSpan(new AbsoluteSizeSpan(size), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
