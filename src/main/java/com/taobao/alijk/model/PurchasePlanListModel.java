/*
 * Loads the purchase-plan list and deletes plans. Each list response is changed in place before
 * the base class consumes it: the prompt and recycle-bin marker rows are taken out of the local
 * list and appended to the response's purPlanList, so they follow the newly received plans.
 * onSuccess also tells the view whether to show the recycle bin. A successful delete clears the
 * local list and calls request() to reload from the start.
 */
package com.taobao.alijk.model;

import android.os.Bundle;

import com.taobao.alijk.business.PurchasePlanBusiness;
import com.taobao.alijk.business.in.DeletePurchasePlanInData;
import com.taobao.alijk.business.in.GetPurchasePlanListInData;
import com.taobao.alijk.business.out.GetPurchasePlanListOutData;
import com.taobao.alijk.business.out.PurchasePlanInfo;
import com.taobao.alijk.mvp.model.BaseListModel;
import com.taobao.alijk.presenter.PurchasePlanListPresenter;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.tao.log.TLog;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 采购计划列表
 */
public class PurchasePlanListModel extends BaseListModel<PurchasePlanInfo, PurchasePlanBusiness,
        PurchasePlanListPresenter, PurchasePlanListPresenter, GetPurchasePlanListInData> {
    /**
     * Plans come back as pages of 20. The plan list is the list request and a plan delete a secondary
     * request that triggers a full reload.
     */
    private static final String TAG = "PurchasePlanListModel";
    /**
     * Set only in produceBussiness, so deletePurchasePlan depends on that method having run first.
     */
    private PurchasePlanBusiness mBusiness;

    /**
     * Created once and reused, so later pages can find and remove this exact object with contains
     * and remove.
     */
    private PurchasePlanInfo mItemPrompt;
    /**
     * Created only after some response reports recycleBin true; until then it stays null.
     */
    private PurchasePlanInfo mItemRecycleBin;

    public PurchasePlanListModel(PurchasePlanListPresenter dataListener, PurchasePlanListPresenter sessionListener,
                                 Bundle bundle) {
        super(dataListener, sessionListener, bundle);
    }

    protected int getPageSize() {
        return 20;
    }

    @Override
    protected GetPurchasePlanListInData produceApiInData() {
        return new GetPurchasePlanListInData();
    }

    @Override
    protected int makeRequest(PurchasePlanBusiness business, GetPurchasePlanListInData inData) {
        business.getPurchasePlanList(inData);
        // Must match the type checked in onSuccess.
        return PurchasePlanBusiness.TYPE_GET_PLAN_LIST;
    }

    @Override
    protected PurchasePlanBusiness produceBussiness() {
        mBusiness = new PurchasePlanBusiness();
        return mBusiness;
    }

    protected int getInitPageNum() {
        return 1;
    }

    protected boolean openMock() {
        return false;
    }

    protected Object mockData() {
        return null;
    }

    /**
     * Only sends the request; the result arrives in onSuccessForSecondaryRequest or
     * onFailForSecondaryRequest.
     */
    public void deletePurchasePlan(long purPlanId) {
        DeletePurchasePlanInData inData = new DeletePurchasePlanInData();
        inData.purPlanId = purPlanId;
        mBusiness.deletePurchasePlan(inData);
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int requestType, Object response) {
        TLog.logd(TAG, "onSuccess(), requestType = " + requestType);
        if (requestType == PurchasePlanBusiness.TYPE_GET_PLAN_LIST) {
            GetPurchasePlanListOutData out = (GetPurchasePlanListOutData) response;
            // The response is altered before super.onSuccess, so the marker rows are already in it
            // when the base class handles it.
            addListItemPromptAndRecycleBin(out);
            boolean hasRecycleBin = false;
            if (out != null) {
                hasRecycleBin = out.recycleBin;
            }
            // A null response hides the recycle bin.
            getDataListener().getView().showRecycleBin(hasRecycleBin);
        }
        super.onSuccess(remoteBusiness, o, requestType, response);
    }

    @Override
    protected void onSuccessForSecondaryRequest(RemoteBusiness remoteBusiness, Object o, int requestType, Object response) {
        super.onSuccessForSecondaryRequest(remoteBusiness, o, requestType, response);
        TLog.logd(TAG, "onSuccessForSecondaryRequest(), requestType = " + requestType);
        if (requestType == PurchasePlanBusiness.TYPE_POST_DELETE_PLAN) {
            // Clearing first makes addListItemPromptAndRecycleBin treat the reload as a first
            // page.
            getListData().clear();
            request();
        }
    }

    @Override
    protected void onFailForSecondaryRequest(RemoteBusiness remoteBusiness, Object o, int requestType, MtopResponse mtopResponse) {
        super.onFailForSecondaryRequest(remoteBusiness, o, requestType, mtopResponse);
        TLog.loge(TAG, "onFailForSecondaryRequest(), requstType = " + requestType + ", msg = " + mtopResponse.getRetMsg());
        if (requestType == PurchasePlanBusiness.TYPE_POST_DELETE_PLAN) {
            // Only a delete failure dismisses the loading view here.
            getDataListener().getView().dismissLoading();
        }
        MessageUtils.showToast(mtopResponse.getRetMsg());
    }

    /**
     * Example with an empty local list and a response of 3 plans with recycleBin true: the
     * response becomes 3 plans plus the prompt plus the bin, 5 rows in all. With an empty list and
     * 0 plans nothing is appended, so no marker rows appear. With a non-empty local list, both
     * markers are moved from the local list to the end of the response, even if the response holds
     * no plans.
     */
    private void addListItemPromptAndRecycleBin(GetPurchasePlanListOutData out) {
        if (out != null) {
            List<PurchasePlanInfo> listData = getListData();
            List<PurchasePlanInfo> outData = out.purPlanList;

            if (mItemPrompt == null) {
                mItemPrompt = new PurchasePlanInfo(PurchasePlanInfo.TYPE_ITEM_PROMPT);
            }

            if (out.recycleBin && mItemRecycleBin == null) {
                mItemRecycleBin = new PurchasePlanInfo(PurchasePlanInfo.TYPE_ITEM_RECYCLEBIN);
            }

            //如果list中还存在提示或回收站项，则移除
            if (listData.contains(mItemPrompt)) {
                listData.remove(mItemPrompt);
            }
            if (listData.contains(mItemRecycleBin)) {
                listData.remove(mItemRecycleBin);
            }

            if (listData.size() == 0) {
                /* 如果列表为空，有以下几种情况：
                 * 第一页请求时的情况
                 * 删除计划后的情况
                 * 如果无计划，只有回收站的情况 */
                int outSize = outData.size();
                if (outSize > 0) {
                    outData.add(mItemPrompt);
                }
                if (out.recycleBin && outSize > 0) {
                    outData.add(mItemRecycleBin);
                }
            } else {
                //向数据的列表尾插入提示及回收站
                outData.add(mItemPrompt);
                if (out.recycleBin) {
                    outData.add(mItemRecycleBin);
                }
            }
        }
    }
}
