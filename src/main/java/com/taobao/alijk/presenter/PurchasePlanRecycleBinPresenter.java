/*
 * Connects PurchasePlanRecycleBinActivity to BaseListPresenter: the activity and intent extras go
 * to the base constructor, getProviderArray offers an item provider and a prompt provider for list
 * rows, and produceModel builds a PurchasePlanRecycleBinModel.
 */
package com.taobao.alijk.presenter;

import android.os.Bundle;

import com.taobao.alijk.activity.PurchasePlanRecycleBinActivity;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanRecycleBinListItemProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanRecycleBinListPromptProvider;
import com.taobao.alijk.model.PurchasePlanRecycleBinModel;
import com.taobao.alijk.mvp.presenter.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

public class PurchasePlanRecycleBinPresenter extends BaseListPresenter<PurchasePlanRecycleBinActivity,PurchasePlanRecycleBinModel> {

    public PurchasePlanRecycleBinPresenter(PurchasePlanRecycleBinActivity view, Bundle intentExtras) {
        super(view, intentExtras);
    }

    protected List<Class<? extends IViewProvider>> getProviderArray() {
        // A fresh ArrayList is returned on every call, keeping insertion order: item provider
        // first, then prompt provider.
        List<Class<? extends IViewProvider>> providers = new ArrayList<>();
        providers.add(PurchasePlanRecycleBinListItemProvider.class);
        providers.add(PurchasePlanRecycleBinListPromptProvider.class);
        return providers;
    }

    @Override
    protected PurchasePlanRecycleBinModel produceModel() {
        // This presenter fills both leading constructor parameters, and the third is the base
        // class's arguments.
        return new PurchasePlanRecycleBinModel(this,this, getArguments());
    }
}
