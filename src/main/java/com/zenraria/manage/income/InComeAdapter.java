/*
 * Binds income rows into the item_income layout, showing each entry's formatted time and its
 * amount with the 0.00 pattern, and colours rows alternately by their position in the data. It
 * implements LoadMoreModule so the hosting activity can drive paging through getLoadMoreModule. It
 * also installs a vertical LinearLayoutManager when attached to a RecyclerView.
 */
package com.zenraria.manage.income;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.manage.R;

import java.util.List;

import resource.ResourceHelper;

import utils.DateUtils;
import util.DecimalFormatter;

public class InComeAdapter extends BaseQuickAdapter<InComeBean, InComeAdapter.ViewHolder> implements LoadMoreModule {
    public InComeAdapter(@Nullable List<InComeBean> data) {
        super(R.layout.item_income, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The hosting activity sets no layout manager of its own, so this one is what lays the
        // rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(ViewHolder viewHolder, InComeBean inComeBean) {
        viewHolder.bind(inComeBean);
    }

    public class ViewHolder extends BaseViewHolder {
        private final TextView timeView;
        private final TextView amountView;
        private final LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.incomeTime);
            amountView = itemView.findViewById(R.id.amountView);
            container = itemView.findViewById(R.id.container);
        }

        public void bind(InComeBean inComeBean) {
            timeView.setText(DateUtils.format(DateUtils.parse(inComeBean.getTime(), "yyyy-MM-dd HH:mm:ss")));
            amountView.setText(DecimalFormatter.format(inComeBean.getAmount(), "0.00"));
            // Alternate row backgrounds
            if (getItemPosition(inComeBean) % 2 == 0) {
                container.setBackgroundColor(ResourceHelper.getColor(R.color.row_color_even));
            } else {
                container.setBackgroundColor(ResourceHelper.getColor(R.color.row_color_odd));
            }
        }
    }
}
