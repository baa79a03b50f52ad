/*
 * Loads the SPU rows of one purchase plan page by page and applies deletions and quantity changes
 * to them. The plan id and name come from the Bundle at construction, and every list request
 * carries that id plus the current row count as its offset. A delete or quantity change first
 * stores its event, then sends a secondary request through the business object built in
 * produceBussiness. The secondary success and failure callbacks use the stored event to patch the
 * matching local row and dismiss the loading view. Only the latest event of each kind is kept, so
 * a newer request replaces the one an earlier reply would be matched against.
 */
package com.taobao.alijk.model;

import android.os.Bundle;

import com.taobao.alijk.business.PurchasePlanDetailBusiness;
import com.taobao.alijk.business.in.ChangePlanSpuCountInData;
import com.taobao.alijk.business.in.DeletePlanSpuInData;
import com.taobao.alijk.business.in.GetPurchasePlanDetailInData;
import com.taobao.alijk.business.out.GetPurchasePlanDetailOutData;
import com.taobao.alijk.business.out.PurchasePlanSPUInfo;
import com.taobao.alijk.event.PurchasePlanSpuCountEvent;
import com.taobao.alijk.event.PurchasePlanSpuDeleteEvent;
import com.taobao.alijk.event.RefreshPurchasePlanListEvent;
import com.taobao.alijk.mvp.model.BaseListModel;
import com.taobao.alijk.presenter.PurchasePlanDetailPresenter;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 采购计划详情
 */
public class PurchasePlanDetailModel extends BaseListModel<PurchasePlanSPUInfo, PurchasePlanDetailBusiness,
        PurchasePlanDetailPresenter, PurchasePlanDetailPresenter, GetPurchasePlanDetailInData> {
    private static final String TAG = "PurchasePlanDetailModel";
    /**
     * Assigned only in produceBussiness, so deleteSpuFromPurchasePlan and
     * changeSpuCountInPurchasePlan depend on that method having run first.
     */
    private PurchasePlanDetailBusiness business;

    /**
     * Bundle.getLong returns 0 when the key is absent, which initData reports as an error, but the
     * value is still sent unchanged in every request.
     */
    private long planId;
    private String planName;

    /**
     * The event of the latest delete request, kept until its reply arrives so syncSpuDataOnDeleted
     * knows which row to remove.
     */
    private PurchasePlanSpuDeleteEvent savedDeleteEvent;
    /**
     * The event of the latest quantity change, holding both the new and the old quantity so a
     * reply can either confirm or revert the row.
     */
    private PurchasePlanSpuCountEvent savedCountEvent;

    public PurchasePlanDetailModel(PurchasePlanDetailPresenter dataListener,
                                   PurchasePlanDetailPresenter sessionListener, Bundle bundle) {
        super(dataListener, sessionListener, bundle);
        initData(bundle);
    }

    /**
     * A missing bundle, a zero id or a null name only produce a toast and an error log;
     * construction carries on with planId 0 or planName null.
     */
    private void initData(Bundle bundle) {
        TLog.logi(TAG, "initData()");
        if (bundle != null) {
            planId = bundle.getLong("purchase_plan_id");
            planName = bundle.getString("purchase_plan_name");
            if (planId == 0 || planName == null) {
                MessageUtils.showToast("plan purPlanSpuId or name error");
                TLog.loge(TAG, "plan purPlanSpuId or name error");
            }
        } else {
            MessageUtils.showToast("bundle is null");
            TLog.loge(TAG, "bundle is null");
        }
    }

    protected int getPageSize() {
        return 20;
    }

    @Override
    protected GetPurchasePlanDetailInData produceApiInData() {
        TLog.logd(TAG, "produceApiInData(), loadedNum = " + getCount());
        GetPurchasePlanDetailInData inData = new GetPurchasePlanDetailInData();
        inData.purPlanId = planId;
        // The offset is the number of rows already held, so a first request sends 0.
        inData.loadedNum = getListData().size();
        return inData;
    }

    @Override
    protected int makeRequest(PurchasePlanDetailBusiness network, GetPurchasePlanDetailInData inData) {
        network.getPurchasePlanDetail(inData);
        // onSuccess compares against this returned type to recognise the detail list response.
        return PurchasePlanDetailBusiness.TYPE_GET_PURCHASE_PLAN_DETAIL;
    }

    @Override
    protected PurchasePlanDetailBusiness produceBussiness() {
        business = new PurchasePlanDetailBusiness();
        return business;
    }

    protected int getInitPageNum() {
        return 1;
    }

    protected boolean openMock() {
        return false;
    }

    protected Object mockData() {
        return new GetPurchasePlanDetailOutData();
    }

    @Override
    public void requestMoreData() {
        // The cached request object still holds the offset set when it was built, so it is
        // refreshed before the base class sends the next page; after one full page of 20 rows it
        // becomes 20.
        GetPurchasePlanDetailInData inData = getApiInData();
        inData.loadedNum = getListData().size();
        super.requestMoreData();
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int requestType, Object response) {
        if (requestType == PurchasePlanDetailBusiness.TYPE_GET_PURCHASE_PLAN_DETAIL) {
            GetPurchasePlanDetailOutData outData = (GetPurchasePlanDetailOutData) response;
            if (outData.model != null) {
                outData.model.size();
            }
        }
        super.onSuccess(remoteBusiness, o, requestType, response);
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object o, int requestType, MtopResponse mtopResponse) {
        super.onError(remoteBusiness, o, requestType, mtopResponse);
    }

    @Override
    protected void onSuccessForSecondaryRequest(RemoteBusiness remoteBusiness, Object o, int requestType, Object response) {
        TLog.logd(TAG, "onSuccessForSecondaryRequest(), requestType = " + requestType);
        // A successful delete removes the row locally and posts a RefreshPurchasePlanListEvent on
        // the default EventBus.
        if (requestType == PurchasePlanDetailBusiness.TYPE_POST_DELETE_SPU) {
            syncSpuDataOnDeleted();
            EventBus.getDefault().post(new RefreshPurchasePlanListEvent());
        } else if (requestType == PurchasePlanDetailBusiness.TYPE_POST_SAVE_SPU_COUNT) {
            // true keeps the new quantity on the matching row.
            syncSpuAmountChangeData(true);
        }
        super.onSuccessForSecondaryRequest(remoteBusiness, o, requestType, response);
    }

    @Override
    protected void onFailForSecondaryRequest(RemoteBusiness remoteBusiness, Object o, int requestType, MtopResponse mtopResponse) {
        TLog.loge(TAG, "onFailForSecondaryRequest(), requestType = " + requestType);
        if (requestType == PurchasePlanDetailBusiness.TYPE_POST_DELETE_SPU) {
            // A failed delete leaves the list unchanged and only hides the loading view.
            getDataListener().getView().dismissLoading();
        } else if (requestType == PurchasePlanDetailBusiness.TYPE_POST_SAVE_SPU_COUNT) {
            // false puts the old quantity back on the row.
            syncSpuAmountChangeData(false);
        }
        super.onFailForSecondaryRequest(remoteBusiness, o, requestType, mtopResponse);
        // The server's message is shown after the base class has handled the failure.
        MessageUtils.showToast(mtopResponse.getRetMsg());
    }

    public void deleteSpuFromPurchasePlan(PurchasePlanSpuDeleteEvent event) {
        TLog.logd(TAG, "deleteSpuFromPurchasePlan(), purPlanSpuId = " + event.purPlanSpuId);
        DeletePlanSpuInData inData;
        // Saved before sending, because the reply handler reads it to find the row.
        savedDeleteEvent = event;
        inData = new DeletePlanSpuInData();
        inData.purPlanSpuId = event.purPlanSpuId;
        business.deleteSpuFromPurchasePlan(inData);
    }

    public void changeSpuCountInPurchasePlan(PurchasePlanSpuCountEvent event) {
        TLog.logd(TAG, "changeSpuCountInPurchasePlan(), purPlanSpuId = " + event.purPlanId);
        savedCountEvent = event;
        ChangePlanSpuCountInData inData = new ChangePlanSpuCountInData();
        // The plan id comes from the Bundle, not from the event.
        inData.purPlanId = planId;
        inData.purPlanSpuId = event.purPlanSpuId;
        inData.spuId = event.spuId;
        inData.spuQuantity = event.spuQuantity;
        business.changePlanSpuCount(inData);
    }

    /**
     * Scans every row without stopping at the first match. On success it writes the new quantity;
     * on failure it restores oldSpuQuantity and redraws the adapter. The loading view is dismissed
     * once per matching row, so if no row matches it stays visible.
     */
    private void syncSpuAmountChangeData(boolean isSuccess) {
        TLog.logi(TAG, "syncSpuDataOnDeleted(), success = " + isSuccess);
        List<PurchasePlanSPUInfo> listData = getListData();
        int size = listData.size();
        for (int index = 0; index < size; index++) {
            PurchasePlanSPUInfo info = listData.get(index);
            if (savedCountEvent.purPlanSpuId == info.purPlanSpuId) {
                if (isSuccess) {
                    info.quantity = savedCountEvent.spuQuantity;
                } else {
                    info.quantity = savedCountEvent.oldSpuQuantity;
                    getDataListener().getDefaultAdapater().notifyDataSetChanged();
                }
                getDataListener().getView().dismissLoading();
            }
        }
    }

    private void syncSpuDataOnDeleted() {
        TLog.logd(TAG, "syncSpuDataOnDeleted()");
        List<PurchasePlanSPUInfo> listData = getListData();
        int size = listData.size();
        for (int index = 0; index < size; index++) {
            PurchasePlanSPUInfo info = listData.get(index);
            // The first row with a matching id is removed, and the break ends the loop right away,
            // so it never reads at an index past the shortened list.
            if (savedDeleteEvent.purPlanSpuId == info.purPlanSpuId) {
                listData.remove(info);
                getDataListener().getDefaultAdapater().notifyDataSetChanged();
                getDataListener().getView().dismissLoading();
                break;
            }
        }
        // Deleting the last row leaves the list empty, which triggers a fresh request; for
        // example, a plan with one SPU reloads after that SPU is deleted.
        if (listData.size() == 0) {
            request();
        }
    }

}
