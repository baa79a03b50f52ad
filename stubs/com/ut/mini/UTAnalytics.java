package com.ut.mini;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the analytics SDK (a service not rebuilt): its tracker only logs.
 */
public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final Tracker mTracker = new Tracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public Tracker getDefaultTracker() {
        return mTracker;
    }

    public static class Tracker {
        private static final String TAG = "UTAnalytics";

        public void skipPage(Object page) {
            Log.d(TAG, "skipPage " + page);
        }

        public void pageAppear(Object page, String pageName) {
            Log.d(TAG, "pageAppear " + pageName);
        }

        public void pageDisappear(Object page) {
            Log.d(TAG, "pageDisappear " + page);
        }

        public void ctrlClicked(String page, String control, String... args) {
            Log.d(TAG, "ctrlClicked " + page + " " + control + " " + Arrays.toString(args));
        }
    }
}
