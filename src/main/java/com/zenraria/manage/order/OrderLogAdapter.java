/*
 * Lists order-log time ranges in a vertical list, one "start - end" row each, with paging supplied
 * by the load-more module. bind shows a row's divider whenever the row does not join onto the row
 * before it, which makes gaps between ranges visible. OrderManageActivity drives the module's
 * complete, end and fail states.
 */
package com.zenraria.manage.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class OrderLogAdapter extends BaseQuickAdapter<OrderLogBean, OrderLogAdapter.ViewHolder> implements LoadMoreModule {

    public OrderLogAdapter(@Nullable List<OrderLogBean> data) {
        super(LayoutIds.item_order_log, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Implementing LoadMoreModule and returning a BaseLoadMoreModule here gives
        // getLoadMoreModule a module to return for this adapter.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(OrderLogAdapter.ViewHolder holder, OrderLogBean item) {
        holder.bind(item);
    }

    public class ViewHolder extends BaseViewHolder {

        TextView timeText;
        View divider;

        public ViewHolder(@NonNull View view) {
            super(view);

            this.timeText = view.findViewById(IdRes.item_order_log_time);
            this.divider = view.findViewById(IdRes.item_order_log_divider);
        }

        public void bind(OrderLogBean item) {
            String time = item.getStart_time() + " - " + item.getEnd_time();
            this.timeText.setText(time);

            // Rows count as joined when the previous row starts exactly where this one ends, which
            // holds when ranges are listed latest first. With a previous row of 10:30 - 11:00 and
            // this row at 10:00 - 10:30, the divider is hidden; with this row at 09:00 - 09:30, it
            // shows. The first row never shows one.
            int index = getItemPosition(item);
            if (index != 0) {
                OrderLogBean previous = getItem(index - 1);
                if (!previous.getStart_time().equals(item.getEnd_time())) {
                    this.divider.setVisibility(View.VISIBLE);
                } else {
                    this.divider.setVisibility(View.GONE);
                }
            } else {
                this.divider.setVisibility(View.GONE);
            }
        }
    }

}
