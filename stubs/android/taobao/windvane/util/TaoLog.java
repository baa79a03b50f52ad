package android.taobao.windvane.util;

import android.util.Log;

/**
 * Stand-in for the web container's log helper: writes to android.util.Log.
 */
public class TaoLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
