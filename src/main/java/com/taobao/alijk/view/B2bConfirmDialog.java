/*
 * Builds a two-button confirm dialog through its Builder. The builder gathers the sub message and
 * the callback, and create(mainMessage) passes them to the private constructor, which fills the
 * layout and wires both buttons to one click handler.
 */
package com.taobao.alijk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;

/**
 * A question with an optional sub message: confirm calls back and closes, cancel only closes.
 */
public class B2bConfirmDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void callback();
    }

    private final Callback mCallback;

    /**
     * Private, so every dialog comes from Builder.create.
     */
    private B2bConfirmDialog(Context context, String mainMessage, String subMessage, Callback callback) {
        super(context, R.style.Dialog);
        mCallback = callback;
        setContentView(R.layout.view_confirm_dialog);
        ((TextView) findViewById(R.id.view_confirm_main)).setText(mainMessage);
        TextView sub = (TextView) findViewById(R.id.view_confirm_sub);
        sub.setText(subMessage);
        // TextUtils.isEmpty covers both null and an empty string, so a builder that never called
        // setMessage shows only the main message.
        sub.setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE : View.VISIBLE);
        findViewById(R.id.view_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.view_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons land here. The callback runs before dismiss, and a null callback makes
        // confirm close the dialog just like cancel.
        if (v.getId() == R.id.view_dialog_confirm && mCallback != null) {
            mCallback.callback();
        }
        dismiss();
    }

    public static class Builder {
        private final Context mContext;
        private String mMessage;
        private Callback mCallback;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The sub message under the main one.
         */
        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCallback(Callback callback) {
            mCallback = callback;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so one builder can make
         * several dialogs.
         */
        public B2bConfirmDialog create(String mainMessage) {
            return new B2bConfirmDialog(mContext, mainMessage, mMessage, mCallback);
        }
    }
}
