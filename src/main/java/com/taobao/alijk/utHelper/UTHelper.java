package com.taobao.alijk.utHelper;

import com.ut.mini.UTAnalytics;

/**
 * Reports page views and clicks to analytics.
 */
public class UTHelper {
    private static String sCurrentPage;

    public static void pageAppear(Object page, String pageName) {
        sCurrentPage = pageName;
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(page, pageName);
    }

    public static void pageDisappear(Object page) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisappear(page);
    }

    /**
     * A click on the page shown now.
     */
    public static void ctrlClicked(String control) {
        ctrlClicked(sCurrentPage, control);
    }

    public static void ctrlClicked(String page, String control) {
        ctrlClicked(page, control, new String[0]);
    }

    /**
     * A click with "key=value" arguments; a null page is the page shown now.
     */
    public static void ctrlClicked(String page, String control, String[] args) {
        UTAnalytics.getInstance().getDefaultTracker().ctrlClicked(page == null ? sCurrentPage : page, control, args);
    }
}
