package com.taobao.alijk.uihelper;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * Lets the screen draw under the status bar; its own bar then grows by the status bar height.
     */
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
