/*
 * Adapts withdraw records to a vertical RecyclerView with dividers, one row per request, showing
 * amount, time, rate, coins, account name with nickname, and order id. Each holder registers four
 * button ids for child clicks, which the activity handles. bind also switches the fill-order and
 * copy-order buttons according to whether the record already has an order id.
 */
package com.zenraria.manage.withdraw;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.manage.ColorIds;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;

import java.util.List;

import resource.ResourceHelper;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import util.DecimalFormatter;

import decoration.DividerBuilder;

public class WithdrawManageAdapter extends BaseQuickAdapter<WithDrawManageBean, WithdrawManageAdapter.ViewHolder> implements LoadMoreModule {
    public WithdrawManageAdapter(@Nullable List<WithDrawManageBean> data) {
        super(LayoutIds.itemWithdraw, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        // Supplies the module the activity drives through getLoadMoreModule.
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a divider of size 1 and margin 20, in the divider color, between rows.
        recyclerView.addItemDecoration(
                DividerBuilder.create()
                        .setSize(1)
                        .setMargin(20)
                        .setColor(ResourceHelper.getColor(ColorIds.divider))
                        .build()
        );

    }

    @Override
    protected void convert(ViewHolder helper, WithDrawManageBean item) {
        helper.bind(item);
    }


    public class ViewHolder extends BaseViewHolder {

        TextView amountView, rateView, coinsView, timeView, nameView, orderIdView, fillButton, copyOrderButton;

        public ViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(IdRes.withdrawAmount);  //金额
            timeView = itemView.findViewById(IdRes.withdrawTime); //时间
            rateView = itemView.findViewById(IdRes.withdrawRate);     //汇率
            coinsView = itemView.findViewById(IdRes.withdrawCoins);
            nameView = itemView.findViewById(IdRes.withdrawName);
            orderIdView = itemView.findViewById(IdRes.withdrawOrderId);
            fillButton = itemView.findViewById(IdRes.fillOrderButton);
            copyOrderButton = itemView.findViewById(IdRes.copyOrderButton);

            // Registering these ids is what routes their clicks to the activity's
            // OnItemChildClickListener.
            addChildClickViewIds(IdRes.copyAccountButton);
            addChildClickViewIds(IdRes.copyOrderButton);
            addChildClickViewIds(IdRes.fillOrderButton);
            addChildClickViewIds(IdRes.transferFailButton);

        }

        public void bind(WithDrawManageBean bean) {
            // Appending "" turns the value into text, so setText does not take a number as a
            // resource id.
            amountView.setText(bean.getAmount() + "");
            timeView.setText(bean.getTime());
            // The pattern keeps five decimal places for the rate.
            rateView.setText(DecimalFormatter.format(bean.getK(), "0.00000"));
            coinsView.setText(bean.getCoins() + "");
            // Shows the account name followed by the nickname in full-width brackets.
            nameView.setText(bean.getName() + "（" + bean.getNick() + "）");
            orderIdView.setText(bean.getOrder_id());

            // A record without an order id, null or empty, can take one but has none to copy; a
            // record with one is the reverse.
            if (TextUtils.isEmpty(bean.getOrder_id())) {

                // Both branches set all four properties, so a recycled holder does not keep the
                // previous row's button state.
                this.fillButton.setEnabled(true);
                this.copyOrderButton.setEnabled(false);

                // The enabled button gets enabledText and the disabled one gets disabledText.
                this.fillButton.setTextColor(ResourceHelper.getColor(ColorIds.enabledText));
                this.copyOrderButton.setTextColor(ResourceHelper.getColor(ColorIds.disabledText));

            } else {

                this.fillButton.setEnabled(false);
                this.copyOrderButton.setEnabled(true);

                this.fillButton.setTextColor(ResourceHelper.getColor(ColorIds.disabledText));
                this.copyOrderButton.setTextColor(ResourceHelper.getColor(ColorIds.enabledText));
            }
        }

    }

}
