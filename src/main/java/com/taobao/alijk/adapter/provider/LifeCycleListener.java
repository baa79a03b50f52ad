package com.taobao.alijk.adapter.provider;

/**
 * A provider that wants to follow its screen's life cycle.
 */
public interface LifeCycleListener {
    void onResume();

    void onPause();

    void onDestroy();
}
