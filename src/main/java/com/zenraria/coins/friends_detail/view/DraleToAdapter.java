/*
 * Shows DraleToBean rows in a RecyclerView through BaseQuickAdapter, inflating item_friends_detail
 * for each row and filling name, total coins and time through its own ViewHolder.
 * addLoadMoreModule supplies a BaseLoadMoreModule, which gives the adapter paged loading. On
 * attach, the adapter installs a vertical linear layout and a divider itself, so the hosting
 * screen does not set these up.
 */
package com.zenraria.coins.friends_detail.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.coins.friends_detail.model.DraleToBean;

import res.ResourceColors;
import res.ResourceIds;
import res.ResourceLayouts;
import res.ResourceStrings;

import java.util.List;

import resource.ResourceHelper;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import decoration.DividerBuilder;

public class DraleToAdapter extends BaseQuickAdapter<DraleToBean, DraleToAdapter.ViewHolder> implements LoadMoreModule {
    public DraleToAdapter(@Nullable List<DraleToBean> data) {
        super(ResourceLayouts.item_friends_detail, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Returns a plain BaseLoadMoreModule bound to the adapter passed in, with no custom
        // load-more view.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager and the 20-size divider are set on attach, so a RecyclerView using
        // this adapter needs no layout setup of its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(DividerBuilder.builder().setOrientation(LinearLayoutManager.VERTICAL).setSize(20)
                .setColor(ResourceHelper.getColor(ResourceColors.divider))
                .build());

    }

    @Override
    protected void convert(ViewHolder holder, DraleToBean item) {
        // The library calls convert for each row being bound; the work goes to ViewHolder.bind,
        // which uses views looked up once per holder.
        holder.bind(item);

    }

    /**
     * Looks up its four text views once in the constructor, so bind only sets text when a row is
     * recycled.
     */
    public class ViewHolder extends BaseViewHolder {


        private final TextView nameView;
        private final TextView totalCoinsView;
        private final TextView timeView;
        private final TextView labelView;

        public ViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(ResourceIds.item_name);
            totalCoinsView = itemView.findViewById(ResourceIds.item_total_coins);
            timeView = itemView.findViewById(ResourceIds.item_time);
            labelView = itemView.findViewById(ResourceIds.item_label);
            // The label text is the same on every row, so it is set once when the holder is
            // created and not in bind.
            labelView.setText(ResourceHelper.getString(ResourceStrings.item_label_text));

        }

        public void bind(DraleToBean item) {
            nameView.setText(item.getName());
            // Concatenating with "" turns the value into text; a bare int passed to setText would
            // be read as a string resource id instead.
            totalCoinsView.setText(item.getTotal_coins() + "");
            timeView.setText(item.getTime());
        }
    }

}
