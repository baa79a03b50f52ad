/*
 * Full-screen host for PurchasePlanFragment. It passes a flag that tells the fragment to show a
 * back button.
 */
package com.taobao.alijk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.fragment.PurchasePlanFragment;
import com.taobao.alijk.uihelper.StatusBarHelper;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;

/**
 * 采购计划
 */
public class PurchasePlanActivity extends DdtBaseActivity {

    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.logd(TAG, "onCreate()");
        StatusBarHelper.setTranslucentStatus(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The layout is set before commit so that R.id.fragment_container exists when the
        // transaction runs.
        setContentView(R.layout.purchase_plan_main);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // A new fragment is created and replaces the container contents on every onCreate.
        fragment = new PurchasePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_KEY_SHOW_BACK", true); // 非tab模式
        fragment.setArguments(bundle);
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
    }
}
