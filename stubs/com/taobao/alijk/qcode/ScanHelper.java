package com.taobao.alijk.qcode;

import android.content.Context;
import android.os.Bundle;

import com.taobao.mobile.dipei.util.ActivityJumpUtil;

/**
 * Stand-in for the camera code scanner (a device): opens the handler screen with the bundle, as
 * the scanner does once it has read a code.
 */
public class ScanHelper {
    private static final ScanHelper INSTANCE = new ScanHelper();

    public static ScanHelper getInstance() {
        return INSTANCE;
    }

    /**
     * scanType and codeTypes tell the real scanner what to read; nothing is read here.
     */
    public void scan(Context context, String handlerActivityClassName, int scanType, int[] codeTypes, Bundle bundle) {
        ActivityJumpUtil.getInstance().switchPanel(context, handlerActivityClassName, bundle);
    }
}
