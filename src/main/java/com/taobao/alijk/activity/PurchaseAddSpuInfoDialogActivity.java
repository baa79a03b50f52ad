/*
 * Adds one product (SPU) to a purchase plan with a chosen quantity, shown as a dialog-style
 * screen. The product comes from the intent, and so does an optional plan id. The quantity request
 * fills the counter and the plan name, and when no plan id is fixed the user can pick a plan from
 * a list or create a new one. Both business objects report to this activity's onSuccess and
 * onError, which branch on the request type. mCurrentPlan is the shared choice that requestData
 * and save both read. A successful save posts refresh events and closes the screen.
 */
package com.taobao.alijk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.base.DdtBaseActivity;
import com.taobao.alijk.business.PurchasePlanBusiness;
import com.taobao.alijk.business.PurchasePlanDetailBusiness;
import com.taobao.alijk.business.in.ChangePlanSpuCountInData;
import com.taobao.alijk.business.in.GetPurchasePlanListInData;
import com.taobao.alijk.business.out.GetInfoBySpuIdOutData;
import com.taobao.alijk.business.out.GetPurchasePlanListOutData;
import com.taobao.alijk.business.out.PurchasePlanInfo;
import com.taobao.alijk.business.out.SPUInfo;
import com.taobao.alijk.event.RefreshPurchasePlanDetailEvent;
import com.taobao.alijk.event.RefreshPurchasePlanListEvent;
import com.taobao.alijk.model.BottomSelectDialogItem;
import com.taobao.alijk.uihelper.StatusBarHelper;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.util.PurchasePlanUtil;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.AmountControlView;
import com.taobao.alijk.view.BorderTextView;
import com.taobao.alijk.view.BottomSelectDialog;
import com.taobao.alijk.view.PurchasePlanRenameDialog;
import com.taobao.alijk.view.widget.JKUrlImageView;
import com.taobao.diandian.util.TaoLog;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class PurchaseAddSpuInfoDialogActivity extends DdtBaseActivity
        implements IRemoteBusinessRequestListener, View.OnClickListener, PurchasePlanRenameDialog.Callback {

    /**
     * Required: initData leaves it null when the extra is missing or of another type, and onCreate
     * then finishes at once.
     */
    private SPUInfo mSPUInfo;

    /**
     * Stays -1 when the intent has no plan id. Any value <= 0 means the caller fixed no plan, so
     * the plan row becomes selectable and the plan list is prefetched.
     */
    private long mPlanId = -1;

    private PurchasePlanBusiness mBusiness;

    private PurchasePlanDetailBusiness mPlanDetailBusiness;

    private JKUrlImageView mPurchaseAddDialogSpuImg;
    private TextView mPurchaseAddDialogSpuTitle;
    private TextView mPurchaseAddDialogSpecification;
    private TextView mPurchaseAddDialogManufacturer;
    // 数量控件
    private AmountControlView mPurchaseAddDialogPlanCount;
    // 数量不为0时显示的提示
    private BorderTextView mPurchaseAddDialogPlanTip;
    // 计划名称
    private TextView mPurchaseAddDialogPlanName;

    /**
     * Null until the quantity response or a list selection sets it. Once set, its id replaces
     * mPlanId in requestData and in the save click. Creating a new plan resets it to null.
     */
    private PurchasePlanInfo mCurrentPlan;

    private BottomSelectDialog mPlanListDialog;

    /**
     * Null means the list is not loaded yet, and a row click then fetches it before showing the
     * dialog. Creating a plan sets it back to null.
     */
    private List<BottomSelectDialogItem> mPlanList;

    /**
     * 点击列表请求方案
     */
    private boolean requestPlansFromClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarHelper.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_add_spuinfo_dialog);

        initData();

        // initData catches every exception, so a failed read shows up only here as a null product.
        if (mSPUInfo == null) {
            TaoLog.Loge(TAG, "spu info is null");
            finish();
            return;
        }

        TaoLog.Logd(TAG, "planId=" + mPlanId + " supId=" + mSPUInfo.spuId);

        initView();
        // 先用入参重新bind下
        bindDataWithInit();

        // Must exist before requestData and requestPlanList, because both call through it.
        mBusiness = new PurchasePlanBusiness();
        mBusiness.setRemoteBusinessRequestListener(this);

        // 获取当前计划的采购量
        requestData();

        requestPlansFromClick = false;
        if (mPlanId <= 0) {
            // 为了方案列表弹窗快一些，先请求下数据
            requestPlanList();
        }
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A wrong extra type throws ClassCastException, which the catch below swallows,
                // leaving mSPUInfo null.
                mSPUInfo = (SPUInfo) intent.getSerializableExtra("spu_info");
                mPlanId = intent.getLongExtra("purchase_plan_id", -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        findViewById(R.id.purchase_add_dialog_close).setOnClickListener(this);
        mPurchaseAddDialogSpuImg = (JKUrlImageView) findViewById(R.id.purchase_add_dialog_spu_img);
        mPurchaseAddDialogSpuTitle = (TextView) findViewById(R.id.purchase_add_dialog_spu_title);
        mPurchaseAddDialogSpecification = (TextView) findViewById(R.id.purchase_add_dialog_spu_specification);
        mPurchaseAddDialogManufacturer = (TextView) findViewById(R.id.purchase_add_dialog_spu_manufacturer);
        mPurchaseAddDialogPlanCount = (AmountControlView) findViewById(R.id.purchase_add_dialog_plan_count);
        mPurchaseAddDialogPlanTip = (BorderTextView) findViewById(R.id.purchase_add_dialog_plan_tip);
        // The counter starts at 1. A quantity response of 0 keeps that value, so saving without
        // changing it sends 1.
        mPurchaseAddDialogPlanCount.setAmountConstraint(99999, 1, 1);
        mPurchaseAddDialogPlanCount.setAmount(1);
        mPurchaseAddDialogPlanName = (TextView) findViewById(R.id.purchase_add_dialog_plan_name);

        View planNameArrow = findViewById(R.id.purchase_add_dialog_plan_name_arrow);
        // With a caller-fixed plan the arrow is hidden and the row gets no click listener, so the
        // plan cannot be changed here.
        if (mPlanId > 0) {
            planNameArrow.setVisibility(View.GONE);
        } else {
            planNameArrow.setVisibility(View.VISIBLE);
            findViewById(R.id.purchase_add_dialog_plan_row).setOnClickListener(this);
        }
        findViewById(R.id.purchase_add_dialog_save).setOnClickListener(this);
    }

    private void bindDataWithInit() {
        mPurchaseAddDialogSpuImg.setImageUrl(mSPUInfo.pictUrl);
        mPurchaseAddDialogSpuTitle.setText(mSPUInfo.title);
        mPurchaseAddDialogSpecification.setText(mSPUInfo.specification);
        mPurchaseAddDialogManufacturer.setText(mSPUInfo.manufacturer);
    }

    private void refreshPlanView(GetInfoBySpuIdOutData outData) {
        // A quantity of 0 hides the tip and leaves the counter as it is. For example, a response
        // quantity of 5 shows the tip and sets the counter to 5, while 0 keeps the default 1.
        if (outData.quantity == 0) {
            mPurchaseAddDialogPlanTip.setVisibility(View.GONE);
        } else {
            mPurchaseAddDialogPlanTip.setVisibility(View.VISIBLE);
            mPurchaseAddDialogPlanCount.setAmount(outData.quantity);
        }
        mPurchaseAddDialogPlanName.setText(outData.purPlanTitle);
    }

    /**
     * The loading shown here is dismissed in onSuccess or onError, whichever runs for the
     * response.
     */
    private void requestData() {
        this.showLoading();
        // Before any plan is known, the raw intent id is sent, even when it is -1.
        if (mCurrentPlan == null) {
            mBusiness.getQuantity(mPlanId, mSPUInfo.spuId);
        } else {
            mBusiness.getQuantity(mCurrentPlan.id, mSPUInfo.spuId);
        }
    }

    private void requestPlanList() {
        GetPurchasePlanListInData inData = new GetPurchasePlanListInData();
        inData.pageNum = 1;
        // Page 1 with an Integer.MAX_VALUE page size asks for the whole plan list in a single
        // page.
        inData.pageSize = Integer.MAX_VALUE;
        mBusiness.getPurchasePlanList(inData);
    }

    private void commit(long planId, long spuId, int amount) {
        TaoLog.Logi(TAG, "save spu to plan: spuId=" + spuId + " planId=" + planId + " amount=" + amount);
        this.showLoading();
        // Created lazily on the first save. It registers this activity as its listener, so its
        // results arrive in the same onSuccess and onError.
        if (mPlanDetailBusiness == null) {
            mPlanDetailBusiness = new PurchasePlanDetailBusiness();
            mPlanDetailBusiness.setRemoteBusinessRequestListener(this);
        }
        ChangePlanSpuCountInData inData = new ChangePlanSpuCountInData();
        inData.purPlanId = planId;
        inData.spuId = spuId;
        inData.spuQuantity = amount;
        mPlanDetailBusiness.changePlanSpuCount(inData);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.purchase_add_dialog_close) {
            finish();

        } else if (id == R.id.purchase_add_dialog_plan_row) {
            // 选择方案
            if (mPlanList == null || mPlanList.isEmpty()) {
                // The list is not cached yet. The flag tells the list response to open the dialog
                // once the data arrives.
                this.showLoading();
                requestPlansFromClick = true;
                requestPlanList();
            } else {
                showPlansDialog();
            }

        } else if (id == R.id.purchase_add_dialog_save) {
            // 保存
            UTHelper.ctrlClicked("Page_SelvodorB2b_PurchaseOrder_SpuSearch", "PurchaseOrder_Insert_Button");
            // Saves into mCurrentPlan, which comes from the quantity response or from a list
            // selection. Until one of them sets it, the plan id from the intent is sent, as in
            // requestData.
            commit(mCurrentPlan == null ? mPlanId : mCurrentPlan.id, mSPUInfo.spuId, (int)mPurchaseAddDialogPlanCount.getAmount());

        } else if (id == R.id.purchase_plan_list_dialog_new_plan) {
            // This button sits inside the list dialog's layout. The dialog is dismissed before the
            // create dialog opens, and the create dialog reports back through onSuccess() and
            // onCancel().
            if (mPlanListDialog != null) {
                mPlanListDialog.dismiss();
            }
            PurchasePlanUtil.showCreatePlanDialog(this, this);
        }
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object o, int what, MtopResponse response) {
        this.dismissLoading();
        // Any failed request shows the server's message from the MtopResponse.
        showError(response.getRetMsg());
        // 27: 获取采购量
        if (what == PurchasePlanBusiness.TYPE_GET_QUANTITY) {
            // Only a failed quantity load closes the screen. A failed list or save keeps it open
            // so the user can try again.
            finish();
        }
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int what, Object response) {
        this.dismissLoading();
        if (response == null) {
            TaoLog.Loge(TAG, "onSuccess response empty");
            showError("系统错误");
            return;
        }
        if (what == PurchasePlanBusiness.TYPE_GET_QUANTITY) {
            GetInfoBySpuIdOutData outData = (GetInfoBySpuIdOutData) response;
            // The plan the server reports for this product becomes the current plan, so a later
            // save and the dialog's checked item use its id.
            mCurrentPlan = new PurchasePlanInfo();
            mCurrentPlan.id = outData.purPlanId;
            mCurrentPlan.purchasePlanTitle = outData.purPlanTitle;

            refreshPlanView(outData);

        } else if (what == PurchasePlanBusiness.TYPE_GET_PLAN_LIST) {
            // 21: 方案列表
            GetPurchasePlanListOutData outData = (GetPurchasePlanListOutData) response;
            // When the list already exists, its contents are replaced in place instead of building
            // a new list.
            if (mPlanList == null) {
                mPlanList = new ArrayList<BottomSelectDialogItem>();
            } else {
                mPlanList.clear();
            }
            // The response items are stored as dialog items. onItemSelected later casts them back
            // to PurchasePlanInfo.
            mPlanList.addAll(outData.purPlanList);

            // The prefetch from onCreate only fills the cache. The dialog opens only for a fetch
            // that a row click started.
            if (requestPlansFromClick) {
                showPlansDialog();
            }
            requestPlansFromClick = false;

        } else if (what == PurchasePlanDetailBusiness.TYPE_POST_SAVE_SPU_COUNT) {
            TaoLog.Logi(TAG, "save spu to plan success");
            MessageUtils.showToast("保存成功");
            // 刷新采购计划详情列表
            EventBus.getDefault().post(new RefreshPurchasePlanDetailEvent());
            // 刷新采购计划列表
            EventBus.getDefault().post(new RefreshPurchasePlanListEvent());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys and drops both request helpers.
        if (mBusiness != null) {
            mBusiness.destroy();
            mBusiness = null;
        }
        if (mPlanDetailBusiness != null) {
            mPlanDetailBusiness.destroy();
            mPlanDetailBusiness = null;
        }
        if (mPlanListDialog != null) {
            // Closes a plan list dialog that is still showing.
            mPlanListDialog.dismiss();
        }
        super.onDestroy();
    }

    private void showPlansDialog() {
        // A new dialog is built on every call from the current cached list.
        mPlanListDialog = new BottomSelectDialog(this);
        mPlanListDialog.setTitle("选择计划");
        mPlanListDialog.setCustomLayout(R.layout.purchase_plan_list_dialog, R.id.purchase_plan_list_dialog_list,
                R.id.purchase_plan_list_dialog_title, R.id.purchase_plan_list_dialog_cancel);
        mPlanListDialog.showRadio(true);
        mPlanListDialog.setItemClolor(Color.parseColor("#333333"));
        mPlanListDialog.setRadioBackground(R.drawable.selvodor_checkbox_select_round_blue);
        mPlanListDialog.setOnItemSelectListener(new BottomSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, BottomSelectDialogItem item) {
                // The chosen item becomes the current plan at once. requestData then loads this
                // product's quantity in that plan, and the response replaces mCurrentPlan again
                // with the server's id and title.
                mCurrentPlan = (PurchasePlanInfo) item;
                requestData();
                TaoLog.Logi(TAG, "change plan to planId=" + mCurrentPlan.id);
            }
        });
        mPlanListDialog.setDataList(mPlanList);
        // Marks the current plan as checked in the list.
        mPlanListDialog.setCurrent(mCurrentPlan);
        mPlanListDialog.show();
        final View contentView = mPlanListDialog.getContentView();
        // The new-plan button is wired after show(), once the content view exists, and routes to
        // this activity's onClick.
        contentView.findViewById(R.id.purchase_plan_list_dialog_new_plan).setOnClickListener(this);
    }

    /* 新建方案成功后 刷新 */
    @Override
    public void onSuccess() {
        // Called after a plan is created. Clearing mCurrentPlan makes requestData fall back to
        // mPlanId and take the plan from the server's answer. The list refetch runs with
        // requestPlansFromClick false, so it refills the cache without opening the dialog.
        TaoLog.Logi(TAG, "refresh by create plan");
        // 重新拿当前计划
        mCurrentPlan = null;
        // 重新拉取方案列表
        mPlanList = null;
        requestData();
        requestPlanList();
    }

    /**
     * Cancelling the create dialog leaves everything unchanged.
     */
    @Override
    public void onCancel() {
        
    }
}
