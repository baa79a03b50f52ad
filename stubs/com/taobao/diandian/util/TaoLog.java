package com.taobao.diandian.util;

import android.util.Log;

/**
 * Stand-in for the app's log helper: writes to android.util.Log.
 */
public class TaoLog {
    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
