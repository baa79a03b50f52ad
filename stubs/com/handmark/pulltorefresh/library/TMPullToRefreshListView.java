package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.tmall.wireless.ui.widget.TMListView;

/**
 * Stand-in for the UI library's pull-to-refresh list: the real pull-to-refresh library around a
 * TMListView (load-more footer).
 */
public class TMPullToRefreshListView extends PullToRefreshAdapterViewBase<TMListView> {

    public TMPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected TMListView createRefreshableView(Context context, AttributeSet attrs) {
        TMListView listView = new TMListView(context, attrs);
        // Not this view's own id, so the two don't clash.
        listView.setId(android.R.id.list);
        return listView;
    }

    /**
     * Shows or hides the list's load-more footer.
     */
    public void setDefaultFooterVisibility(boolean visible) {
        getRefreshableView().getLoadMoreFooterView().setShown(visible);
    }
}
