/*
 * Renders coin records as a vertical list in which each row shows name, coin change, time and
 * balance. The adapter sets up its own layout manager and divider when attached, and it supplies
 * the load-more module that the screen drives for paging.
 */
package com.zenraria.coins.glod_detail.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.coins.glod_detail.model.GlodDetailBean;

import coinsres.ResourceColors;
import coinsres.ResourceIds;
import coinsres.ResourceLayouts;

import java.util.List;

import resource.ResourceHelper;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import decoration.DividerBuilder;

public class GlodDetailAdapter extends BaseQuickAdapter<GlodDetailBean,
        GlodDetailAdapter.ViewHolder> implements LoadMoreModule {

    public GlodDetailAdapter(@Nullable List<GlodDetailBean> data) {
        // Every row is inflated from the single itemGoldDetail layout.
        super(ResourceLayouts.itemGoldDetail, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Setting the layout manager here turns any RecyclerView this adapter is attached to into
        // a vertical linear list, without the screen configuring it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        int color = ResourceHelper.getColor(ResourceColors.divider);
        // Dividers are size 1 with a margin of 20 on each row, in the divider colour resource.
        recyclerView.addItemDecoration(DividerBuilder.builder().setSize(1).setMargin(20).setColor(color).build());
    }

    @Override
    protected void convert(ViewHolder holder, GlodDetailBean item) {
        holder.bind(item);
    }

    /**
     * Looks up the four text views once per row so that bind only has to set text.
     */
    public class ViewHolder extends BaseViewHolder {
        private TextView nameText;
        private TextView coinsText;
        private TextView timeText;
        private TextView balanceText;

        public ViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(ResourceIds.name);
            coinsText = itemView.findViewById(ResourceIds.coins);
            timeText = itemView.findViewById(ResourceIds.time);
            balanceText = itemView.findViewById(ResourceIds.balance);
        }

        public void bind(GlodDetailBean bean) {
            nameText.setText(bean.getName());
            // Concatenating with an empty string converts the numeric values to text before
            // display.
            coinsText.setText("" + bean.getCoins());
            timeText.setText(bean.getTime());
            balanceText.setText("" + bean.getBalance());
        }
    }
}
