package com.taobao.alijk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;

/**
 * The empty or error view over a screen's content. The error view has a retry button.
 */
public class JkExceptionView extends FrameLayout implements IExceptionalView {

    public enum ExceptionViewType {
        EMPTY,
        ERROR
    }

    private View.OnClickListener mRetryListener;

    public JkExceptionView(Context context) {
        this(context, null);
    }

    public JkExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    /**
     * Puts back the default content of the type.
     */
    public void show(ExceptionViewType type) {
        removeAllViews();
        View content = LayoutInflater.from(getContext()).inflate(R.layout.ddt_exception_view, this, true);
        TextView text = (TextView) content.findViewById(R.id.ddt_exception_text);
        View retry = content.findViewById(R.id.ddt_exception_retry);
        if (type == ExceptionViewType.ERROR) {
            text.setText(R.string.ddt_error_message);
            retry.setVisibility(View.VISIBLE);
            retry.setOnClickListener(mRetryListener);
        } else {
            text.setText(R.string.selvodor_no_data);
            retry.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCustomeView(View view) {
        removeAllViews();
        // A screen hands the same view each time, so it may still sit in this or another parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
