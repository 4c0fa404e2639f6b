/*
 * Binds income detail records to rows in a RecyclerView and gives the adapter a load-more module
 * for paging. When it is attached, it sets up a vertical linear layout and adds a one-pixel
 * divider. Each row shows a title that depends on whether the record has an order id, along with
 * the amount, the time and a K value shown to five decimal places. The nested holder looks up its
 * four text views once, and convert sends each item to the holder's bind.
 */
package com.zenraria.coins.income_detail.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.coins.income_detail.model.InComeDetailBean;

import coinsres.ResourceColors;
import coinsres.ResourceIds;
import coinsres.ResourceLayouts;
import coinsres.ResourceStrings;

import resource.ResourceHelper;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import util.DecimalFormatter;

import decoration.DividerBuilder;

import java.util.List;

/**
 * 支出收入明细
 */
public class InComeDetailAdapter extends BaseQuickAdapter<InComeDetailBean, InComeDetailAdapter.ViewHolder> implements LoadMoreModule {

    /**
     * The data may be null; the activity passes null and fills the list later through setList and
     * addData.
     */
    public InComeDetailAdapter(@Nullable List<InComeDetailBean> data) {
        super(ResourceLayouts.item_income_detail, data);
    }

    /**
     * Implementing LoadMoreModule makes the base adapter call this factory, which is what lets
     * getLoadMoreModule return a module.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    /**
     * Called when the adapter is set on a RecyclerView; it installs the layout manager and adds a
     * divider decoration of height 1, margin 20 and the divider color.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemDecoration decoration = DividerBuilder.create()
                .setHeight(1)
                .setMargin(20)
                .setColor(ResourceHelper.getColor(ResourceColors.divider))
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void convert(InComeDetailAdapter.ViewHolder holder, InComeDetailBean item) {
        holder.bind(item);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; the view ids come from the
     * item_income_detail layout.
     */
    public class ViewHolder extends BaseViewHolder {

        private TextView titleText;
        private TextView amountText;
        private TextView timeText;
        private TextView kText;

        public ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(ResourceIds.item_title);
            amountText = view.findViewById(ResourceIds.item_amount);
            timeText = view.findViewById(ResourceIds.item_time);
            kText = view.findViewById(ResourceIds.item_k);
        }

        /**
         * The title and its color are chosen by whether the order id is empty or null. The amount
         * becomes text through string concatenation, and K is formatted with the pattern 0.00000
         * after a "K:" prefix.
         */
        public void bind(InComeDetailBean bean) {
            if (TextUtils.isEmpty(bean.getOrder_id())) {
                titleText.setText(ResourceHelper.getString(ResourceStrings.income_without_order));
                titleText.setTextColor(ResourceHelper.getColor(ResourceColors.title_no_order));
            } else {
                titleText.setText(ResourceHelper.getString(ResourceStrings.income_with_order));
                titleText.setTextColor(ResourceHelper.getColor(ResourceColors.title_order));
            }
            amountText.setText(bean.getAmount() + "");
            timeText.setText(bean.getTime());
            kText.setText("K:" + DecimalFormatter.format(bean.getK(), "0.00000"));
        }
    }
}
