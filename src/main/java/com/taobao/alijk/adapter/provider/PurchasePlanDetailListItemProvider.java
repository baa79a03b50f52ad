/*
 * Renders one product (SPU) row of a purchase plan, with a quantity stepper and deletion. bindData
 * fills the row from a PurchasePlanSPUInfo and rebinds every listener on each call. Quantity
 * changes from the stepper or from the pick-count dialog become PurchasePlanSpuCountEvents. A
 * confirmed deletion, started from the delete icon or from a long press, becomes a
 * PurchasePlanSpuDeleteEvent. Both events go to the default EventBus, and this class changes no
 * data itself.
 */
package com.taobao.alijk.adapter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.business.out.PurchasePlanSPUInfo;
import com.taobao.alijk.event.PurchasePlanSpuCountEvent;
import com.taobao.alijk.event.PurchasePlanSpuDeleteEvent;
import com.taobao.alijk.view.AmountControlView;
import com.taobao.alijk.view.B2bConfirmDialog;
import com.taobao.alijk.view.B2bDeleteButtonDialog;
import com.taobao.alijk.view.ShopCartPickCountDialog;
import com.taobao.alijk.view.iconfont.IconFont;
import com.taobao.alijk.view.widget.JKUrlImageView;

import de.greenrobot.event.EventBus;

public class PurchasePlanDetailListItemProvider implements IViewProvider{
    /**
     * Upper bound shared by the stepper and the pick-count dialog; both use 1 and 1 as the other
     * two constraints, so they enforce the same range.
     */
    private static final int AMOUNT_CONSTRAINT = 99999;

    @Override
    public View getItemView(Context context, View oldView, LayoutInflater layoutInflater, Object data, int position) {
        ViewHolder holder = null;
        if (oldView == null) {
            oldView = layoutInflater.inflate(R.layout.purchase_plan_detail_list_item, null, false);
            holder = new ViewHolder(oldView);
            oldView.setTag(holder);
        }else{
            holder = (ViewHolder) oldView.getTag();
        }

        // The cast is unchecked: data must be a PurchasePlanSPUInfo, and a different type fails
        // here with a ClassCastException.
        bindData(holder, context, (PurchasePlanSPUInfo)data);

        return oldView;
    }

    /**
     * Each call replaces all listeners, so a recycled row acts on the info it now shows and not on
     * the one bound before.
     */
    private void bindData(final ViewHolder holder, final Context context, final PurchasePlanSPUInfo info) {
        holder.mSpuImgurl.setImageUrl(info.pictUrl);
        holder.mSpuTitle.setText(info.title);
        holder.mSpuManufacture.setText(info.manufacturer);
        holder.mSpuSpec.setText(info.specification);
        // A long press opens the delete-button dialog; its callback leads to the same confirmation
        // as the delete icon. Returning true consumes the long press.
        holder.mConvertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                B2bDeleteButtonDialog dialog = new B2bDeleteButtonDialog(context, new B2bDeleteButtonDialog.Callback() {
                    @Override
                    public void callback() {
                        showDeleteSpuDialog(context, info);
                    }
                });
                dialog.show();
                return true;
            }
        });
        // Both listeners are cleared before constraint and amount are set. If those calls notify,
        // the restored quantity reaches no listener from the row's previous item.
        holder.mAmountControlView.setEditTextOnClick(null);
        holder.mAmountControlView.setOnAmountChangeListener(null);
        holder.mAmountControlView.setAmountConstraint(AMOUNT_CONSTRAINT, 1, 1);
        holder.mAmountControlView.setAmount(info.quantity);
        holder.mAmountControlView.setEditTextOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopCartPickCountDialog.Builder builder = new ShopCartPickCountDialog.Builder(context);
                // The dialog starts at the bound quantity under the same 99999, 1, 1 constraints
                // as the stepper.
                ShopCartPickCountDialog dialog = builder.setAmountConstraint(AMOUNT_CONSTRAINT, 1, 1).setAmount(info.quantity).setCallback(new ShopCartPickCountDialog.Callback() {

                    @Override
                    public void callback(long amount) {
                        // Only a real change goes on: the stepper reports the new amount to its
                        // listener, which posts the one event for it. info.quantity is never
                        // updated here, so it stays the bound value and is sent as oldSpuQuantity.
                        if (amount != info.quantity) {
                            holder.mAmountControlView.setAmount(amount);
                        }
                    }
                }).create();

                dialog.show();
            }
        });
        holder.mAmountControlView.setOnAmountChangeListener(new AmountControlView.OnAmountChangeListener() {

            @Override
            public void onAmountChange(View currentView, long currentAmount) {
                // The stepper reports only amounts that differ from the one it showed. Each is
                // posted, also one back on the bound quantity (+1 then -1 before the first
                // answer), so the last saved amount is the one shown. The long amount is narrowed
                // to int; within the 99999 cap it always fits.
                fireAmountChangeEventToPresenter(info, (int)currentAmount);
            }
        });
        // The delete icon skips the delete-button dialog and asks for confirmation directly.
        holder.mSpuDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteSpuDialog(context, info);
            }
        });
    }

    /**
     * Builds the change event from the bound info and the new amount: with info.quantity 3 and the
     * stepper moved to 4, oldSpuQuantity is 3 and spuQuantity is 4. It also sends the plan SPU id
     * and SPU id.
     */
    private void fireAmountChangeEventToPresenter(PurchasePlanSPUInfo info, int spuAmount) {
        PurchasePlanSpuCountEvent purchasePlanSpuCountEvent = new PurchasePlanSpuCountEvent();
        purchasePlanSpuCountEvent.oldSpuQuantity = info.quantity;
        purchasePlanSpuCountEvent.spuQuantity = spuAmount;
        purchasePlanSpuCountEvent.purPlanSpuId = info.purPlanSpuId;
        purchasePlanSpuCountEvent.spuId = info.spuId;
        EventBus.getDefault().post(purchasePlanSpuCountEvent);
    }

    /**
     * Only a confirmed dialog posts the delete event, which carries just purPlanSpuId; the row
     * stays until whoever handles the event updates the list.
     */
    private void showDeleteSpuDialog(Context context, final PurchasePlanSPUInfo info) {
        B2bConfirmDialog.Builder builder = new B2bConfirmDialog.Builder(context);
        builder.setCallback(new B2bConfirmDialog.Callback() {

            @Override
            public void callback() {
                PurchasePlanSpuDeleteEvent purchasePlanSpuDeleteEvent = new PurchasePlanSpuDeleteEvent(info.purPlanSpuId);
                EventBus.getDefault().post(purchasePlanSpuDeleteEvent);
            }
        }).create(context.getString(R.string.selvodor_purchase_plan_spu_delete_main_msg)).show();
    }

    /**
     * The lookups run once in the constructor; mConvertView keeps the row root so bindData can
     * attach the long-press listener to the whole row.
     */
    private class ViewHolder {
        public JKUrlImageView mSpuImgurl;
        public TextView mSpuTitle;
        public TextView mSpuManufacture;
        public TextView mSpuSpec;
        public AmountControlView mAmountControlView;
        public IconFont mSpuDelete;
        public View mConvertView;

        public ViewHolder(View view) {
            mConvertView = view;
            mSpuImgurl = (JKUrlImageView)view.findViewById(R.id.selvodor_spu_imgurl);
            mSpuTitle = (TextView)view.findViewById(R.id.selvodor_spu_title);
            mSpuManufacture = (TextView)view.findViewById(R.id.selvodor_spu_manufacture);
            mSpuSpec = (TextView)view.findViewById(R.id.selvodor_spu_spec);
            mAmountControlView = (AmountControlView)view.findViewById(R.id.amount_control_view);
            mSpuDelete = (IconFont)view.findViewById(R.id.selvodor_spu_delete);
        }
    }
}
