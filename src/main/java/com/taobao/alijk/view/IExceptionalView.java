package com.taobao.alijk.view;

import android.view.View;

/**
 * The empty or error view a screen may dress before it shows.
 */
public interface IExceptionalView {
    /**
     * Shows the given view in place of the default content.
     */
    void setCustomeView(View view);
}
