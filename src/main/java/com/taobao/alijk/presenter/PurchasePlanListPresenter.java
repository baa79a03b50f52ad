/*
 * Connects PurchasePlanFragment to BaseListPresenter: the fragment and intent extras go to the
 * base constructor, getProviderArray offers three provider classes for list rows, and produceModel
 * builds a PurchasePlanListModel from this presenter and the base class's arguments.
 */
package com.taobao.alijk.presenter;

import android.os.Bundle;

import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanListItemProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanListPromptProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanListRecycleProvider;
import com.taobao.alijk.fragment.PurchasePlanFragment;
import com.taobao.alijk.model.PurchasePlanListModel;
import com.taobao.alijk.mvp.presenter.BaseListPresenter;

import java.util.LinkedList;
import java.util.List;

public class PurchasePlanListPresenter extends BaseListPresenter<PurchasePlanFragment,PurchasePlanListModel> {

    public PurchasePlanListPresenter(PurchasePlanFragment view, Bundle intentExtras) {
        super(view, intentExtras);
    }

    protected List<Class<? extends IViewProvider>> getProviderArray() {
        // A fresh list is returned on every call, and its insertion order is item provider, then
        // prompt provider, then recycle provider.
        List<Class<? extends IViewProvider>> providers = new LinkedList<>();
        providers.add(PurchasePlanListItemProvider.class);
        providers.add(PurchasePlanListPromptProvider.class);
        providers.add(PurchasePlanListRecycleProvider.class);
        return providers;
    }

    @Override
    protected PurchasePlanListModel produceModel() {
        // This presenter fills both leading constructor parameters, and the third is the base
        // class's arguments at the time of the call.
        return new PurchasePlanListModel(this,this, getArguments());
    }
}
