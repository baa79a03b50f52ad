/*
 * Asks before a delete: the confirm view of the shared buttons layout is relabelled as delete, and
 * both buttons share one click handler.
 */
package com.taobao.alijk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;

/**
 * A single delete button, which calls back and closes, and a cancel button.
 */
public class B2bDeleteButtonDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void callback();
    }

    private final Callback mCallback;

    public B2bDeleteButtonDialog(Context context, Callback callback) {
        super(context, R.style.Dialog);
        mCallback = callback;
        setContentView(R.layout.view_dialog_buttons);
        TextView delete = (TextView) findViewById(R.id.view_dialog_confirm);
        delete.setText(R.string.ddt_del);
        delete.setOnClickListener(this);
        findViewById(R.id.view_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The callback runs only for delete and before dismiss; with a null callback, delete only
        // closes the dialog.
        if (v.getId() == R.id.view_dialog_confirm && mCallback != null) {
            mCallback.callback();
        }
        dismiss();
    }
}
