package com.taobao.alijk.mvp.presenter;

import android.os.Bundle;

import com.taobao.alijk.adapter.ProviderAdapter;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.mvp.model.BaseListModel;
import com.taobao.selvodor.mvp.contract.BaseListContract;

import java.util.List;

/**
 * Joins a list screen and its model: the model is made at construction and the rows are drawn by
 * the adapter over the model's list.
 */
public abstract class BaseListPresenter<V extends BaseListContract.IListView, M extends BaseListModel<?, ?, ?, ?, ?>> {
    private final V mView;
    private final Bundle mArguments;
    private final M mModel;
    private ProviderAdapter mAdapter;

    public BaseListPresenter(V view, Bundle arguments) {
        mView = view;
        mArguments = arguments;
        // produceModel reads getArguments(), so both fields are set first.
        mModel = produceModel();
    }

    protected abstract M produceModel();

    protected abstract List<Class<? extends IViewProvider>> getProviderArray();

    public Bundle getArguments() {
        return mArguments;
    }

    public M getModel() {
        return mModel;
    }

    public V getView() {
        return mView;
    }

    public ProviderAdapter getDefaultAdapater() {
        if (mAdapter == null) {
            mAdapter = new ProviderAdapter(mView.getContext(), getProviderArray());
            mAdapter.setItemBeanList(mModel.getListData());
        }
        return mAdapter;
    }
}
