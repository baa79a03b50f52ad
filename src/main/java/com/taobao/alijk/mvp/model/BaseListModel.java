package com.taobao.alijk.mvp.model;

import android.os.Bundle;

import com.taobao.alijk.adapter.provider.IItemBean;
import com.taobao.alijk.business.BaseRemoteBusiness;
import com.taobao.alijk.mvp.presenter.BaseListPresenter;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.selvodor.mvp.BaseListApiInData;
import com.taobao.selvodor.mvp.contract.BaseListContract;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Loads a paged list. request() empties it and loads from the first page, requestMoreData() the
 * next page on the cached in-data. Answers of the list's request type update the list (the first
 * page replaces it, later pages append) and the screen; answers of other types go to the
 * secondary-request hooks.
 *
 * @param <T> row type
 * @param <B> business that sends the requests
 * @param <D> presenter that gets the data
 * @param <S> presenter that follows the sign-in session (the sign-in stand-in never ends one)
 * @param <I> in-data of the list request
 */
public abstract class BaseListModel<T extends IItemBean, B extends BaseRemoteBusiness,
        D extends BaseListPresenter<?, ?>, S, I extends BaseListApiInData> implements IRemoteBusinessRequestListener {
    private final D mDataListener;
    private final B mBusiness;
    private final List<T> mListData = new ArrayList<>();
    private I mApiInData;
    private int mListRequestType;

    /**
     * The bundle is the subclass's to read; the business is made here.
     */
    public BaseListModel(D dataListener, S sessionListener, Bundle bundle) {
        mDataListener = dataListener;
        mBusiness = produceBussiness();
        mBusiness.setRemoteBusinessRequestListener(this);
    }

    protected abstract B produceBussiness();

    protected abstract I produceApiInData();

    /**
     * Sends the list request and returns its request type.
     */
    protected abstract int makeRequest(B business, I inData);

    protected abstract int getPageSize();

    protected abstract int getInitPageNum();

    public void request() {
        // The first page is asked for on an empty list (a pull keeps no old rows).
        mListData.clear();
        mDataListener.getDefaultAdapater().notifyDataSetChanged();
        mApiInData = produceApiInData();
        mApiInData.setPageNum(getInitPageNum());
        mApiInData.setPageSize(getPageSize());
        mListRequestType = makeRequest(mBusiness, mApiInData);
    }

    public void requestMoreData() {
        mApiInData.setPageNum(mApiInData.getPageNum() + 1);
        mListRequestType = makeRequest(mBusiness, mApiInData);
    }

    public I getApiInData() {
        return mApiInData;
    }

    public List<T> getListData() {
        return mListData;
    }

    public int getCount() {
        return mListData.size();
    }

    public D getDataListener() {
        return mDataListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object context, int requestType, Object response) {
        if (requestType != mListRequestType) {
            onSuccessForSecondaryRequest(remoteBusiness, context, requestType, response);
            return;
        }
        // The context is the in-data the answer belongs to.
        BaseListApiInData inData = (BaseListApiInData) context;
        BaseListContract.IListApiOutData<T> out = (BaseListContract.IListApiOutData<T>) response;
        if (inData.getPageNum() == getInitPageNum()) {
            mListData.clear();
        }
        if (out != null && out.getListData() != null) {
            mListData.addAll(out.getListData());
        }
        // Pages asked by number (the plan list, whose pages also get marker rows) or by the offset of
        // the rows held (the detail, where rows can be removed between pages): more while either
        // falls short of the total.
        boolean hasMore = out != null && ((long) inData.getPageNum() * getPageSize() < out.getTotalCount()
                || mListData.size() < out.getTotalCount());

        BaseListContract.IListView view = mDataListener.getView();
        view.dismissLoading();
        mDataListener.getDefaultAdapater().notifyDataSetChanged();
        view.onLoadFinished(hasMore);
        if (mListData.isEmpty()) {
            view.showEmptyView();
        } else {
            view.hideAllExceptionView();
        }
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object context, int requestType, MtopResponse mtopResponse) {
        if (requestType != mListRequestType) {
            onFailForSecondaryRequest(remoteBusiness, context, requestType, mtopResponse);
            return;
        }
        BaseListContract.IListView view = mDataListener.getView();
        view.dismissLoading();
        view.onLoadFinished(false);
        // A failed first page leaves nothing to show; a failed later page keeps the rows loaded.
        if (((BaseListApiInData) context).getPageNum() == getInitPageNum()) {
            view.showErrorView();
        }
        view.showError(mtopResponse.getRetMsg());
    }

    protected void onSuccessForSecondaryRequest(RemoteBusiness remoteBusiness, Object context, int requestType, Object response) {
    }

    protected void onFailForSecondaryRequest(RemoteBusiness remoteBusiness, Object context, int requestType, MtopResponse mtopResponse) {
    }
}
