package com.tmall.wireless.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the UI library's list view with a load-more footer: once the last row shows while
 * more can load, the listener's onLoadMore() is called, once, until the caller reports the page.
 */
public class TMListView extends ListView {
    /**
     * Rows before the end at which loading starts when preloading is on.
     */
    private static final int PRELOAD_ROWS = 3;

    private final LoadMoreFooterView mFooter;
    private loadMoreListener mLoadMoreListener;
    private boolean mPreLoadDisabled;
    private boolean mCanLoadMore = true;

    public TMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new LoadMoreFooterView(context);
        // The footer sits in a frame so that a hidden footer takes no height.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(mFooter);
        addFooterView(frame, null, false);
    }

    public LoadMoreFooterView getLoadMoreFooterView() {
        return mFooter;
    }

    public void disablePreLoadOnScroll(boolean disable) {
        mPreLoadDisabled = disable;
    }

    public void enableAutoLoadMore(Context context, loadMoreListener listener) {
        mLoadMoreListener = listener;
        mFooter.setActive(true);
    }

    public void disableAutoLoadMore() {
        mLoadMoreListener = null;
        mFooter.setActive(false);
    }

    /**
     * A page came and more are left: the next end of the list loads again.
     */
    public void loadMoreOnSuccessWithMore() {
        mCanLoadMore = true;
        mFooter.show(mFooter.mMoreHint);
    }

    /**
     * No more to load: shows the no-more hint, or the failed hint when success is false.
     */
    public void loadMoreOnFinish(boolean success) {
        mCanLoadMore = false;
        mFooter.show(success ? mFooter.mNoMoreHint : mFooter.mFailedHint);
    }

    /**
     * ListView calls this after each layout and each scroll step.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        int lastRow = getHeaderViewsCount() + rows - 1;
        if (mLoadMoreListener != null && mCanLoadMore && rows > 0
                && getLastVisiblePosition() >= lastRow - (mPreLoadDisabled ? 0 : PRELOAD_ROWS)) {
            mCanLoadMore = false;
            mFooter.show(mFooter.mLoadingHint);
            final loadMoreListener listener = mLoadMoreListener;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMore();
                }
            });
        }
    }

    public interface loadMoreListener {
        void onLoadMore();
    }

    /**
     * The footer's text line; shown while auto load-more is on, unless its owner hides it.
     */
    public static class LoadMoreFooterView extends TextView {
        private String mLoadingHint = "加载中…";
        private String mNoMoreHint = "没有更多了";
        private String mFailedHint = "加载失败";
        private String mMoreHint = "上拉加载更多";
        private boolean mActive;
        private boolean mShown = true;

        public LoadMoreFooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setText(mMoreHint);
            refresh();
        }

        /**
         * The hints for loading, no more, failed and more to load; a null keeps that hint.
         */
        public void setHints(String loading, String noMore, String failed, String more) {
            mLoadingHint = loading != null ? loading : mLoadingHint;
            mNoMoreHint = noMore != null ? noMore : mNoMoreHint;
            mFailedHint = failed != null ? failed : mFailedHint;
            mMoreHint = more != null ? more : mMoreHint;
        }

        /**
         * Hides the footer for good (false) or lets it show while auto load-more is on (true).
         */
        public void setShown(boolean shown) {
            mShown = shown;
            refresh();
        }

        void setActive(boolean active) {
            mActive = active;
            refresh();
        }

        void show(String hint) {
            setText(hint);
        }

        private void refresh() {
            setVisibility(mActive && mShown ? VISIBLE : GONE);
        }
    }
}
