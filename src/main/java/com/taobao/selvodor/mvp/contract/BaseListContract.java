package com.taobao.selvodor.mvp.contract;

import android.content.Context;

import java.util.List;

/**
 * What the paged list screens, their presenters and models hand each other.
 */
public interface BaseListContract {

    /**
     * A page of a list answer.
     */
    interface IListApiOutData<T> {
        int getTotalCount();

        List<T> getListData();
    }

    /**
     * The screen a BaseListModel reports to, through its presenter.
     */
    interface IListView {
        Context getContext();

        void dismissLoading();

        void showEmptyView();

        void showErrorView();

        void hideAllExceptionView();

        void showError(String msg);

        /**
         * Ends a pull refresh and sets whether scrolling to the end loads another page.
         */
        void onLoadFinished(boolean hasMore);
    }
}
