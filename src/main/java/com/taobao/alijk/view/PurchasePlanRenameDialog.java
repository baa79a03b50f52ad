/*
 * Shows a dialog with one name field that creates, renames or restores a purchase plan through
 * PurchasePlanBusiness, chosen by a type set before show(). Callers set the type, id, name,
 * subtitle and callback with setters. The show listener then checks them, fills the texts and
 * creates the business object with this dialog as its listener. Confirm sends the trimmed name,
 * onSuccess dismisses and reports success, and onError either keeps the dialog open or dismisses
 * and reports cancel. Dismissal detaches and destroys the business object.
 */
package com.taobao.alijk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.PurchasePlanBusiness;
import com.taobao.alijk.business.in.CreatePurchasePlanInData;
import com.taobao.alijk.business.in.RenamePurchasePlanInData;
import com.taobao.alijk.business.in.ResumePurchasePlanInData;
import com.taobao.alijk.utils.MessageUtils;
import com.taobao.alijk.view.iconfont.IconFont;
import com.taobao.ecoupon.network.IRemoteBusinessRequestListener;
import com.taobao.ecoupon.network.business.RemoteBusiness;
import com.taobao.tao.log.TLog;

import java.util.Calendar;

import mtopsdk.mtop.domain.MtopResponse;

public class PurchasePlanRenameDialog extends Dialog implements IRemoteBusinessRequestListener {
    private static final String TAG = "PurchasePlanRenameDialog";

    public interface Callback {
        void onSuccess();

        void onCancel();
    }

    /**
     * Each type value picks both the request sent on confirm and the texts shown. Any other value
     * leaves the title, subtitle and button text null, and confirm then sends nothing.
     */
    public static final int TYPE_CREATE_PLAN = 0;
    public static final int TYPE_RENAME_PLAN = 1;
    public static final int TYPE_RESUME_PLAN = 2;

    private TextView mTitleView;
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private EditText mNameEdit;
    private TextView mSubtitleView;
    private IconFont mClearBtn;
    private Callback callback;
    /**
     * This is null until the dialog is shown and again after each dismiss, because the show
     * listener creates it and the dismiss listener destroys it.
     */
    private PurchasePlanBusiness business;

    /**
     * It defaults to 0, which is TYPE_CREATE_PLAN, when setType is never called.
     */
    private int type;
    private long planId;
    private String planName;
    private String subtitle;

    public PurchasePlanRenameDialog(Context context) {
        this(context, R.style.Dialog);
    }

    /**
     * init runs in the constructor, so the views exist before any setter is called, but their
     * type-dependent texts are only filled in on show.
     */
    public PurchasePlanRenameDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public void setPlanName(String name) {
        this.planName = name;
    }

    /**
     * 恢复供货计划回收站记录对话框使用
     * - 显示对话的subtitle
     */
    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void init() {
        setContentView(R.layout.purchase_plan_rename_dialog_layout);
        initViews(getContext());
        initListeners();
    }

    private void initViews(Context context) {
        mTitleView = (TextView) findViewById(R.id.selvodor_sub_message);
        mConfirmBtn = (TextView) findViewById(R.id.selvodor_confirm);
        // The type is still its default 0 at this point, so this sets the create label;
        // updateViewsBeforeShown sets the label again once the real type is known.
        mConfirmBtn.setText(getConfirmText(context));
        mCancelBtn = (TextView) findViewById(R.id.selvodor_cancel);
        mNameEdit = (EditText) findViewById(R.id.selvodor_name_edit);
        mSubtitleView = (TextView) findViewById(R.id.selvodor_subtitle);
        mClearBtn = (IconFont) findViewById(R.id.selvodor_clear);
    }

    /**
     * These checks only warn: a bad combination shows a toast and logs an error, yet the dialog
     * still shows and confirm still sends. Create expects no id and no name, rename and resume
     * need a non-zero id and a name, and resume also needs a subtitle.
     */
    private void initData() {
        if (type == TYPE_CREATE_PLAN) {
            if (planId != 0 || !TextUtils.isEmpty(planName)) {
                MessageUtils.showToast("no need send arguments plan purPlanSpuId or name");
                TLog.loge(TAG, "no need send arguments plan purPlanSpuId or name");
            }
        } else if (type == TYPE_RENAME_PLAN) {
            if (planId == 0 || TextUtils.isEmpty(planName)) {
                MessageUtils.showToast("pls fill plan purPlanSpuId and name - rename");
                TLog.loge(TAG, "pls fill plan purPlanSpuId and name");
            }
        } else if (type == TYPE_RESUME_PLAN) {
            if (planId == 0 || TextUtils.isEmpty(planName)) {
                MessageUtils.showToast("pls fill plan purPlanSpuId and name - resume");
                TLog.loge(TAG, "pls fill plan purPlanSpuId and name");
            }
            if(TextUtils.isEmpty(subtitle)){
                MessageUtils.showToast("pls fill message");
                TLog.loge(TAG, "pls fill message");
            }
        } else {
            MessageUtils.showToast("Dialog type error");
            TLog.loge(TAG, "Dialog type error");
        }
    }

    private void updateViewsBeforeShown() {
        // This runs on every show, so a dialog shown again after new setter calls picks up the new
        // texts.
        mTitleView.setText(getTitle(getContext()));
        mSubtitleView.setText(getSubTitle(getContext()));
        mConfirmBtn.setText(getConfirmText(getContext()));
        String editText = getNameEditText(getContext());
        // An empty suggestion leaves the field as it was instead of clearing it. Otherwise the
        // cursor is placed after the last character, so typing appends.
        if (!TextUtils.isEmpty(editText)) {
            mNameEdit.setText(editText);
            mNameEdit.setSelection(editText.length());
        }

        //set soft input to show
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the name field as the dialog appears.
        imm.showSoftInput(mNameEdit, InputMethodManager.SHOW_FORCED);

    }

    private void initListeners() {
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the empty check, so a blank or spaces-only name sends
                // nothing and the dialog stays open.
                String name = mNameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    if (type == TYPE_CREATE_PLAN) {
                        CreatePurchasePlanInData inData = new CreatePurchasePlanInData();
                        inData.purPlanTitle = name;
                        business.createPurchasePlan(inData);
                    } else if (type == TYPE_RENAME_PLAN) {
                        RenamePurchasePlanInData inData = new RenamePurchasePlanInData();
                        // Rename and resume both send the plan id with the new title and differ
                        // only in the business call.
                        inData.purPlanId = planId;
                        inData.purPlanTitle = name;
                        business.renamePurchasePlan(inData);
                    } else if (type == TYPE_RESUME_PLAN) {
                        ResumePurchasePlanInData inData = new ResumePurchasePlanInData();
                        inData.purPlanId = planId;
                        inData.purPlanTitle = name;
                        business.resumePurchasePlan(inData);
                    }
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameEdit.setText("");
            }
        });

        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. This also fires when
                // updateViewsBeforeShown fills the field.
                mClearBtn.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
            }
        });

        setOnShowListener(new OnShowListener(){
            @Override
            public void onShow(DialogInterface dialog){
                // Data is checked and the views filled first. The null check then reuses an
                // existing business object or creates one that reports to this dialog's onSuccess
                // and onError.
                initData();
                updateViewsBeforeShown();
                if (business == null) {
                    business = new PurchasePlanBusiness();
                    business.setRemoteBusinessRequestListener(PurchasePlanRenameDialog.this);
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is cleared before destroy so that no late response reaches this
                // dialog. The field is set to null so the next show builds a fresh instance.
                if (business != null) {
                    business.setRemoteBusinessRequestListener(null);
                    business.destroy();
                    business = null;
                }
            }
        });

        // The cancel button, back or a touch outside. A result closes the dialog with dismiss(),
        // and answers the caller itself.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // callback is used without a null check, so setCallback must be called before the
                // dialog can be cancelled or receive a result.
                callback.onCancel();
            }
        });
    }

    @Override
    public void onSuccess(RemoteBusiness remoteBusiness, Object o, int i, Object outObj) {
        // dismiss() runs the dismiss listener, which detaches and destroys the business object,
        // before the caller is told of the success.
        dismiss();
        callback.onSuccess();
    }

    @Override
    public void onError(RemoteBusiness remoteBusiness, Object o, int i, MtopResponse mtopResponse) {
        String retCode = mtopResponse.getRetCode();
        String retMsg = mtopResponse.getRetMsg();

        TLog.loge(TAG, "onError(), retCode = " + retCode + ", retMsg = " + retMsg);

        // These three codes keep the dialog open and show the server's message, so the user can
        // change the name and confirm again.
        if (retCode.equals("PURCHASER_PLAN_TITLE_REPEAT")) { // 常采药品表名称重复
            MessageUtils.showToast(retMsg);
        } else if (retCode.equals("NOT_MODIFY_PURCHASE_PLAN_TITLE")) { // 常采药品表名称未改变
            MessageUtils.showToast(retMsg);
        } else if (retCode.equals("CONTAIN_SPECIAL_CHARACTER")) { // 含有特殊字符
            MessageUtils.showToast(retMsg);
        } else {
            MessageUtils.showToast(retCode);
            dismiss();
            callback.onCancel();
        }
    }

    /**
     * The nested conditionals map the type to a string resource, and an unknown type yields null.
     */
    private String getTitle(Context context) {
        return type == TYPE_CREATE_PLAN
                ? context.getString(R.string.selvodor_dialog_title_create)
                : type == TYPE_RENAME_PLAN
                ? context.getString(R.string.selvodor_dialog_title_rename)
                : type == TYPE_RESUME_PLAN
                ? context.getString(R.string.selvodor_dialog_title_resume)
                : null;
    }

    /**
     * Resume mode shows the caller's subtitle, while the other two modes use string resources.
     */
    private String getSubTitle(Context context) {
        return type == TYPE_CREATE_PLAN
                ? context.getString(R.string.selvodor_dialog_message_create)
                : type == TYPE_RENAME_PLAN
                ? context.getString(R.string.selvodor_dialog_message_rename)
                : type == TYPE_RESUME_PLAN
                ? subtitle
                : null;
    }

    private String getConfirmText(Context context) {
        return type == TYPE_CREATE_PLAN
                ? context.getString(R.string.ddt_confirm)
                : type == TYPE_RENAME_PLAN
                ? context.getString(R.string.ddt_confirm)
                : type == TYPE_RESUME_PLAN
                ? context.getString(R.string.selvodor_save_resume)
                : null;
    }

    /**
     * Create mode builds a suggested name from today's month and day, and rename and resume put
     * the current name back. Any other type returns null, which leaves the field unchanged.
     */
    private String getNameEditText(Context context) {
        String editText = null;
        if (type == TYPE_CREATE_PLAN) {
            StringBuilder sb = new StringBuilder();
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the +1, so a raw value of 2 becomes month 3.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DATE);
            // Single-digit values get a leading zero, so month 3 and day 15 come out as 03 and 15.
            // Each is followed by its unit string, and then come a space and the name suffix.
            if (month < 10) {
                sb.append(0);
            }
            sb.append(month).append(context.getString(R.string.selvodor_month));
            if (day < 10) {
                sb.append(0);
            }
            sb.append(day).append(context.getString(R.string.selvodor_day));
            sb.append(" ");
            sb.append(context.getString(R.string.selvodor_plan_name_suffix));
            editText = sb.toString();
        } else if (type == TYPE_RENAME_PLAN) {
            editText = planName;
        } else if (type == TYPE_RESUME_PLAN) {
            editText = planName;
        }
        return editText;
    }
}
