package com.taobao.mobile.dipei.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the app's screen switcher: starts the named activity with the bundle as extras.
 */
public class ActivityJumpUtil {
    private static final ActivityJumpUtil INSTANCE = new ActivityJumpUtil();

    public static ActivityJumpUtil getInstance() {
        return INSTANCE;
    }

    public void switchPanel(Context context, Class<?> activityClass) {
        switchPanel(context, activityClass.getName(), null);
    }

    public void switchPanel(Context context, Class<?> activityClass, Bundle bundle) {
        switchPanel(context, activityClass.getName(), bundle);
    }

    /**
     * A screen of another module is named by its class name only.
     */
    public void switchPanel(Context context, String className, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
