package com.taobao.alijk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for code that holds no context (models, business callbacks).
 */
public class MessageUtils {
    private static Context sContext;

    /**
     * The application context the toasts use; DdtBaseActivity sets it.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static void showToast(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
