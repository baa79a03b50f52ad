/*
 * Shows the purchase plans in a pull-to-refresh list, with an action bar for creating a plan, a
 * quick-add button, and an empty state that links to the recycle bin. Loading goes through
 * PurchasePlanListPresenter and its model, while this class builds the views and reacts to
 * EventBus events. The fragment registers with EventBus in onCreate and unregisters in onDestroy,
 * so events still arrive while it is paused. A list-refresh event only sets a flag, and the reload
 * happens at the next onResume, whereas a successful create or rename reloads at once.
 */
package com.taobao.alijk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.TMPullToRefreshListView;
import com.taobao.alijk.activity.PurchasePlanRecycleBinActivity;
import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.event.PurchasePlanDeleteEvent;
import com.taobao.alijk.event.PurchasePlanMoreEvent;
import com.taobao.alijk.event.RefreshPurchasePlanListEvent;
import com.taobao.alijk.model.BottomSelectDialogItem;
import com.taobao.alijk.mvp.view.BaseListFragmentView;
import com.taobao.alijk.presenter.PurchasePlanListPresenter;
import com.taobao.alijk.utHelper.UTHelper;
import com.taobao.alijk.util.PurchasePlanUtil;
import com.taobao.alijk.utils.Utils;
import com.taobao.alijk.view.B2bConfirmDialog;
import com.taobao.alijk.view.BottomSelectDialog;
import com.taobao.alijk.view.IExceptionalView;
import com.taobao.alijk.view.JkExceptionView;
import com.taobao.alijk.view.PurchasePlanRenameDialog;
import com.taobao.mobile.dipei.util.ActivityJumpUtil;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.EventBus;

/**
 * The generic base is supplied its list view, presenter and content view through the protected
 * hooks below.
 */
public class PurchasePlanFragment extends BaseListFragmentView<PurchasePlanListPresenter, TMPullToRefreshListView> {
    private static final String TAG = "PurchasePlanFragment";

    public static final String BUNDLE_KEY_SHOW_BACK = "BUNDLE_KEY_SHOW_BACK";

    /**
     * Returns null until getContentView has assigned mListView.
     */
    protected TMPullToRefreshListView getListView() {
        return mListView;
    }

    /**
     * This hook and the next both return true, so the base class is told that the page needs a
     * login and a network connection when loading.
     */
    protected boolean requireLogin() {
        return true;
    }

    protected boolean requireNetWorkAtLoaing() {
        return true;
    }

    @Override
    protected PurchasePlanListPresenter producePresenter() {
        // The fragment's arguments are handed to the presenter, so the same bundle that controls
        // the back button is visible to it too.
        return new PurchasePlanListPresenter(this, getArguments());
    }

    private static final String UT_CREATE_PLAN = "PurchaseOrder_NewPlan_Button";
    private static final String UT_QUICK_ADD = "PurchaseOrder_NewSpu_Button";
    private static final String UT_DELETE = "PurchaseOrder_Delete";
    private static final String UT_RENAME = "PurchaseOrder_Rename";
    private static final String UT_RECYCLEBIN = "PurchaseOrder_RecycleBin";


    private TextView mCreatePlan;
    private View mContentView;
    private TMPullToRefreshListView mListView;
    private TextView mQucikAdd;
    private View mEmptyView;
    private View mRecycleBin;

    protected View getContentView() {
        // Inflates the layout with no parent and wires every click handler. The fields it assigns
        // are read by later callbacks, so it has to run before showRecycleBin,
        // customizeExceptionView or requestData.
        TLog.logd(TAG, "getContentView()");

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mContentView = inflater.inflate(R.layout.purchase_plan_fragment, null);

        View actionBar = mContentView.findViewById(R.id.purchase_plan_actionbar);

        View back = actionBar.findViewById(R.id.purchaseplan_actionbar_back);
        // The back button is shown and wired only when the arguments carry BUNDLE_KEY_SHOW_BACK as
        // true; with no arguments or a false value it keeps its layout visibility.
        if (getArguments() != null && getArguments().getBoolean(BUNDLE_KEY_SHOW_BACK)) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TLog.logd(TAG, "onBackPressed()");
                    getActivity().onBackPressed();
                }
            });
        }

        mCreatePlan = (TextView) actionBar.findViewById(R.id.purchase_plan_actionbar_edit);
        mCreatePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTHelper.ctrlClicked(UT_CREATE_PLAN);
                showCreatePlanDialog();
            }
        });

        // On API 19 and later the action bar's height grows by the status bar height, and the
        // layout params object is changed in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            params.height += Utils.getStatusBarHeight(getContext());
        }

        ViewGroup viewContainer = (ViewGroup) mContentView.findViewById(R.id.purchase_plan_view_container);
        // Passed to the base class as the container for exception views.
        setExcptionalViewContainer(viewContainer);

        mListView = (TMPullToRefreshListView) mContentView.findViewById(R.id.plan_list);
        mListView.setDefaultFooterVisibility(false);

        mQucikAdd = (TextView) mContentView.findViewById(R.id.quick_add_medicine);
        mQucikAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTHelper.ctrlClicked(UT_QUICK_ADD);
                showQuickAddDialog();
            }
        });

        // 初始化 Empty View
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.purchase_plan_empty_layout, null);
        // The empty view is built here but only shown through customizeExceptionView, and the
        // recycle bin link inside it is what showRecycleBin toggles.
        mRecycleBin = mEmptyView.findViewById(R.id.selvodor_recycle_bin);
        mRecycleBin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTHelper.ctrlClicked(UT_RECYCLEBIN);
                ActivityJumpUtil.getInstance().switchPanel(getActivity(), PurchasePlanRecycleBinActivity.class);
            }
        });

        // The reminder animation starts only once, when the view is inflated.
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.purchase_plan_reminder);
        mEmptyView.findViewById(R.id.selvodor_reminder).startAnimation(shake);

        return mContentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.logd(TAG, "onCreate");
        // Registering here and unregistering in onDestroy keeps the fragment subscribed across
        // pause and resume, so refresh events posted while another screen is on top are not lost.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.logd(TAG, "onResume");
        // Several refresh events before a resume still cause only one reload, because the flag is
        // cleared after requestData.
        if (mNeedRefreshListView) {
            requestData();
            mNeedRefreshListView = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.logd(TAG, "onDestroy");
        // The isRegistered check keeps unregister from being called for a subscriber that was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void onRefreshBtnClick() {

    }

    public void customizeExceptionView(JkExceptionView.ExceptionViewType type, IExceptionalView view) {
        // Only the EMPTY type gets the custom view; every other type keeps the view's own content.
        if (type == JkExceptionView.ExceptionViewType.EMPTY) {
            view.setCustomeView(mEmptyView);
        }
    }

    public void showRecycleBin(boolean show) {
        // Fails if called before getContentView, because mRecycleBin is assigned there.
        mRecycleBin.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public String getPageName() {
        return "Page_SelvodorB2b_PurchaseOrder_List";
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    // 需要刷新列表
    private boolean mNeedRefreshListView = false;

    /**
     * Opens a bottom menu for one plan. The selected position follows the order of the string
     * array: 0 renames, 1 deletes, and any other index does nothing, so reordering the array means
     * changing the switch as well.
     */
    public void onEventMainThread(final PurchasePlanMoreEvent event) {
        BottomSelectDialog purchasePlanMoreMenu = new BottomSelectDialog(getActivity());
        purchasePlanMoreMenu.setTitle("");
        purchasePlanMoreMenu.setItemClolor(0xFF2AA7DC);

        purchasePlanMoreMenu.setDataList(new String[]{
                getActivity().getString(R.string.selvodor_rename),
                getActivity().getString(R.string.ddt_del)
        });

        purchasePlanMoreMenu.setOnItemSelectListener(new BottomSelectDialog.OnItemSelectListener() {
            public void onItemSelected(int position, BottomSelectDialogItem item) {
                switch (position) {
                    case 0:
                        UTHelper.ctrlClicked(UT_RENAME);
                        showRenamePlanDialog(event.planId, event.planName);
                        break;

                    case 1:
                        UTHelper.ctrlClicked(UT_DELETE);
                        showDeleteDialog(event.planId);
                        break;

                    default:
                        break;
                }
            }
        });

        purchasePlanMoreMenu.show();
    }

    /**
     * Goes straight to the delete confirmation without showing the menu.
     */
    public void onEventMainThread(PurchasePlanDeleteEvent event) {
        showDeleteDialog(event.planId);
    }

    public void onEventMainThread(RefreshPurchasePlanListEvent event) {
        // Only marks the list stale; the reload waits for the next onResume, even when the
        // fragment is already visible.
        mNeedRefreshListView = true;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void showDeleteDialog(final long planId) {
        // The model delete starts only after the user confirms. showLoading is called first, and
        // this method neither hides it nor reloads the list.
        TLog.logd(TAG, "showDeleteDialog(), planId = " + planId);
        B2bConfirmDialog.Builder builder = new B2bConfirmDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.selvodor_purchase_plan_delete_sub_msg));
        builder.setCallback(new B2bConfirmDialog.Callback() {
            public void callback() {
                showLoading();
                getPresenter().getModel().deletePurchasePlan(planId);
            }
        }).create(getString(R.string.selvodor_purchase_plan_delete_main_msg)).show();
    }

    private void showCreatePlanDialog() {
        TLog.logd(TAG, "showCreatePlanDialog()");
        // A successful create reloads at once instead of going through the flag, and cancelling
        // does nothing.
        PurchasePlanUtil.showCreatePlanDialog(getActivity(), new PurchasePlanRenameDialog.Callback() {
            @Override
            public void onSuccess() {
                // 刷新列表
                TLog.logd(TAG, "create plan success.");
                requestData();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showRenamePlanDialog(final long planId, String planName) {
        TLog.logd(TAG, "showRenamePlanDialog()");
        // Passes the plan's current name to the dialog; a successful rename reloads at once and
        // cancelling does nothing.
        PurchasePlanUtil.showRenamePlanDialog(getActivity(), planId, planName, new PurchasePlanRenameDialog.Callback() {
            @Override
            public void onSuccess() {
                // 刷新列表
                TLog.logd(TAG, "rename plan success.");
                requestData();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showQuickAddDialog() {
        TLog.logd(TAG, "showQuickAddDialog(), no plan purPlanSpuId or name");
        // Quick add from this button is not tied to any plan row.
        PurchasePlanUtil.showQuickAddDialog(getActivity(), 0, null);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void requestData() {
        // Asks the model to reload and scrolls the inner list back to its first row. It needs
        // mListView, so it must not run before getContentView.
        TLog.logi(TAG, "requestData()");
        getPresenter().getModel().request();
        mListView.getRefreshableView().setSelection(0);
    }
}
