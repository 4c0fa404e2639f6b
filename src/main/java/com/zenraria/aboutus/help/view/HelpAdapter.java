/*
 * Adapter that shows one row per help entry with only its title, using the row layout given to the
 * base class. When attached to a RecyclerView it also sets a vertical linear layout and a thin
 * divider, so the screen only has to set the adapter.
 */
package com.zenraria.aboutus.help.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.aboutus.ResourceColors;
import com.zenraria.aboutus.ResourceIds;
import com.zenraria.aboutus.ResourceLayouts;
import com.zenraria.aboutus.help.model.HelplBean;

import java.util.List;

import resource.ResourceHelper;

import decoration.DividerBuilder;

public class HelpAdapter extends BaseQuickAdapter<HelplBean, HelpAdapter.ViewHolder> {

    public HelpAdapter(@Nullable List<HelplBean> data) {
        super(ResourceLayouts.itemHelp, data);
    }

    @Override
    protected void convert(HelpAdapter.ViewHolder helper, HelplBean item) {
        // The base class calls convert for each row it binds; the holder does the text work.
        helper.bind(item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider 1 high and inset 20 on the left, coloured from the shared divider resource.
        recyclerView.addItemDecoration(DividerBuilder.create()
                .setHeight(1)
                .setLeftMargin(20)
                .setColor(ResourceHelper.getColor(ResourceColors.divider))
                .build());
    }

    public class ViewHolder extends BaseViewHolder {

        private TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up the title view once per holder, so bind does not search the row's views
            // each time it is reused.
            titleView = itemView.findViewById(ResourceIds.itemTitle);
        }

        public void bind(HelplBean item) {
            titleView.setText(item.getTitle());
        }

    }
}
