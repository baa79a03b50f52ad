/*
 * Connects PurchasePlanDetailActivity to BaseListPresenter: the view and intent extras go to the
 * base constructor, getProviderArray names one provider class for the list rows, and produceModel
 * builds a PurchasePlanDetailModel.
 */
package com.taobao.alijk.presenter;

import android.os.Bundle;

import com.taobao.alijk.activity.PurchasePlanDetailActivity;
import com.taobao.alijk.adapter.provider.IViewProvider;
import com.taobao.alijk.adapter.provider.PurchasePlanDetailListItemProvider;
import com.taobao.alijk.model.PurchasePlanDetailModel;
import com.taobao.alijk.mvp.presenter.BaseListPresenter;

import java.util.LinkedList;
import java.util.List;

public class PurchasePlanDetailPresenter extends BaseListPresenter<PurchasePlanDetailActivity,PurchasePlanDetailModel> {

    public PurchasePlanDetailPresenter(PurchasePlanDetailActivity view, Bundle intentExtras) {
        super(view, intentExtras);
    }

    protected List<Class<? extends IViewProvider>> getProviderArray() {
        // A new list is built on each call, holding only PurchasePlanDetailListItemProvider.
        List<Class<? extends IViewProvider>> providers = new LinkedList<>();
        providers.add(PurchasePlanDetailListItemProvider.class);
        return providers;
    }

    @Override
    protected PurchasePlanDetailModel produceModel() {
        // This presenter fills both leading constructor parameters, and the third is whatever
        // getArguments returns from the base class when the model is produced.
        return new PurchasePlanDetailModel(this,this, getArguments());
    }
}
