package com.taobao.tao.log;

import android.util.Log;

/**
 * Stand-in for the app's remote log: writes to android.util.Log.
 */
public class TLog {
    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
