package com.taobao.alijk.reslocator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.alijk.activity.EntireInquiryListActivity;
import com.taobao.alijk.activity.SingleInquiryActivity;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;
import com.taobao.tao.log.TLog;

/**
 * Opens the module's page links, alihealthb2b://page.alihealthb2b/&lt;page&gt;?&lt;query&gt;.
 */
public class Util {
    private static final String TAG = "Util";

    /**
     * The link's query (as strings) and then the bundle go into the page's extras; a bundle key
     * wins over a query key of the same name. noAnimation skips the screen transition.
     */
    public static void openSelvodor(Context context, String url, boolean noAnimation, Bundle bundle) {
        Uri uri = Uri.parse(url);
        String className = getPageClassName(uri.getLastPathSegment());
        if (className == null) {
            TLog.loge(TAG, "openSelvodor(), unknown page: " + url);
            return;
        }
        Bundle extras = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            extras.putString(key, uri.getQueryParameter(key));
        }
        if (bundle != null) {
            extras.putAll(bundle);
        }
        ActivityJumpUtil.getInstance().switchPanel(context, className, extras);
        if (noAnimation && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private static String getPageClassName(String page) {
        if ("wholePlanInquiryList".equals(page)) {
            return EntireInquiryListActivity.class.getName();
        } else if ("singleItemInquiry".equals(page)) {
            return SingleInquiryActivity.class.getName();
        } else if ("medicineDetail".equals(page)) {
            // 药品详情在另一个模块
            return "com.taobao.alijk.activity.MedicineDetailActivity";
        }
        return null;
    }
}
