package com.taobao.alijk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view framed by a 1dp rounded border in its current text colour.
 */
public class BorderTextView extends TextView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBorderRect = new RectF();

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBorderPaint.getStrokeWidth() / 2;
        float radius = 3 * getResources().getDisplayMetrics().density;
        // The canvas is scrolled with the text, so the frame follows the scroll offset.
        mBorderRect.set(getScrollX() + half, getScrollY() + half,
                getScrollX() + getWidth() - half, getScrollY() + getHeight() - half);
        mBorderPaint.setColor(getCurrentTextColor());
        canvas.drawRoundRect(mBorderRect, radius, radius, mBorderPaint);
    }
}
