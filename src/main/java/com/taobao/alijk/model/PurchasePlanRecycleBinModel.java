/*
 * Lists recycled purchase plans and restores one of them. The list is requested with a page size
 * of 500, and each list response runs transformData() before the base class takes it. A resume
 * stores its event and sends a secondary request. On success the view shows a toast, a
 * RefreshPurchasePlanListEvent is posted and the screen finishes. On failure the server message is
 * written into the stored event and passed to the view's resumePlanError.
 */
package com.taobao.alijk.model;

import android.os.Bundle;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.PurchasePlanBusiness;
import com.taobao.alijk.business.in.GetPurchasePlanListInData;
import com.taobao.alijk.business.in.ResumePurchasePlanInData;
import com.taobao.alijk.business.out.GetPurchasePlanRecycleBinListOutData;
import com.taobao.alijk.business.out.PurchasePlanRecycledInfo;
import com.taobao.alijk.event.PurchasePlanResumeEvent;
import com.taobao.alijk.event.RefreshPurchasePlanListEvent;
import com.taobao.alijk.mvp.model.BaseListModel;
import com.taobao.alijk.presenter.PurchasePlanRecycleBinPresenter;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 回收站
 */
public class PurchasePlanRecycleBinModel extends BaseListModel<PurchasePlanRecycledInfo,
        PurchasePlanBusiness, PurchasePlanRecycleBinPresenter, PurchasePlanRecycleBinPresenter, GetPurchasePlanListInData> {
    /**
     * Recycled plans load as the list request, and a resume comes back as a secondary request.
     */
    private static final String TAG = "PurchasePlanRecycleBinModel";
    /**
     * Set only in produceBussiness, which resumePurcahsePlan depends on.
     */
    private PurchasePlanBusiness business;

    /**
     * The latest resume event, kept so a failure reply can return it to the view with the error
     * message.
     */
    private PurchasePlanResumeEvent savedEvent;

    public PurchasePlanRecycleBinModel(PurchasePlanRecycleBinPresenter dataListener,
                                       PurchasePlanRecycleBinPresenter sessionListener, Bundle bundle) {
        super(dataListener, sessionListener, bundle);
    }

    protected int getPageSize() {
        // 500 per page, so most recycle bins load in a single request.
        return 500;
    }

    @Override
    protected GetPurchasePlanListInData produceApiInData() {
        return new GetPurchasePlanListInData();
    }

    @Override
    protected int makeRequest(PurchasePlanBusiness network, GetPurchasePlanListInData input) {
        network.getRecycledPurchasePlanList(input);
        // Must match the type checked in onSuccess.
        return PurchasePlanBusiness.TYPE_GET_RECYCLED_PLAN_LIST;
    }

    @Override
    protected PurchasePlanBusiness produceBussiness() {
        business = new PurchasePlanBusiness();
        return business;
    }

    protected int getInitPageNum() {
        return 1;
    }

    protected boolean openMock() {
        return false;
    }

    protected Object mockData() {
        return new GetPurchasePlanRecycleBinListOutData();
    }

    public void resumePurcahsePlan(PurchasePlanResumeEvent event) {
        TLog.logd(TAG, "resumePurcahsePlan(), purPlanSpuId = " + event.planId);
        // Saved before sending, because onFailForSecondaryRequest reads it.
        savedEvent = event;
        ResumePurchasePlanInData resumeInData = new ResumePurchasePlanInData();
        resumeInData.purPlanId = event.planId;
        business.resumePurchasePlan(resumeInData);
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int requestType, Object response) {
        TLog.logd(TAG, "onSuccess(), requstType = " + requestType);
        if (requestType == PurchasePlanBusiness.TYPE_GET_RECYCLED_PLAN_LIST) {
            GetPurchasePlanRecycleBinListOutData out = (GetPurchasePlanRecycleBinListOutData) response;
            if (out != null) {
                // Runs before super.onSuccess, so the base class receives the transformed data.
                out.transformData();
            }
        }
        super.onSuccess(remoteBusiness, o, requestType, response);
    }

    @Override
    protected void onSuccessForSecondaryRequest(RemoteBusiness remoteBusiness, Object o,
                                                int requestType, Object response) {
        TLog.logd(TAG, "onSuccessForSecondaryRequest(), requstType = " + requestType);
        // The base class handles the reply first; the view is finished only after that.
        super.onSuccessForSecondaryRequest(remoteBusiness, o, requestType, response);
        if (requestType == PurchasePlanBusiness.TYPE_POST_RESUME_PLAN) {
            MessageUtils.showToast(getDataListener().getView().
                    getString(R.string.selvodor_resume_success));
            EventBus.getDefault().post(new RefreshPurchasePlanListEvent());
            // A successful resume closes the screen instead of reloading this list.
            getDataListener().getView().finish();
        }
    }

    @Override
    protected void onFailForSecondaryRequest(RemoteBusiness remoteBusiness, Object o,
                                             int requestType, MtopResponse mtopResponse) {
        TLog.loge(TAG, "onFailForSecondaryRequest(), requstType = " + requestType);

        String msg = mtopResponse.getRetMsg();

        if (requestType == PurchasePlanBusiness.TYPE_POST_RESUME_PLAN) {
            // The same event the user triggered goes back to the view, now holding the server
            // message.
            savedEvent.errMsg = msg;
            getDataListener().getView().
                    resumePlanError(savedEvent);
        }
        super.onFailForSecondaryRequest(remoteBusiness, o, requestType, mtopResponse);
    }

}
