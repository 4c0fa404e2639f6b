/*
 * Binds event rows into the item_event layout and groups consecutive rows visually. A row whose
 * formatted time matches the previous row's hides its time, and inside such a group a divider
 * marks where the app changes. Implementing LoadMoreModule gives the adapter the load-more footer
 * that the activity drives, and the adapter installs its own vertical LinearLayoutManager when
 * attached.
 */
package com.zenraria.manage.event;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.manage.R;

import java.util.List;

import utils.DateUtils;

public class EventAdapter extends BaseQuickAdapter<EventBean, EventAdapter.ViewHolder> implements LoadMoreModule {
    public EventAdapter(@Nullable List<EventBean> data) {
        super(R.layout.item_event, data);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // The module returned here backs getLoadMoreModule, which the activity uses for its paging
        // callbacks.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(ViewHolder viewHolder, EventBean eventBean) {
        viewHolder.bind(eventBean);
    }

    public class ViewHolder extends BaseViewHolder {
        private TextView timeView;
        private TextView appView;
        private TextView eventIdView;
        private TextView countView;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.eventTime);
            appView = itemView.findViewById(R.id.eventApp);
            eventIdView = itemView.findViewById(R.id.eventId);
            countView = itemView.findViewById(R.id.eventCount);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * Every branch below sets visibility for both the time and the divider, because holders
         * are recycled and would otherwise keep a previous row's state.
         */
        public void bind(EventBean eventBean) {
            String eventTime = DateUtils.format(DateUtils.parse(eventBean.getTime(), "yyyy-MM-dd HH:mm:ss"));
            timeView.setText(eventTime);
            appView.setText(eventBean.getApp());
            eventIdView.setText(eventBean.getEventid());
            countView.setText("" + eventBean.getCount());
            // The position is looked up from the bean in the adapter's data so the previous row
            // can be compared; at position 0 nothing comes before it, so the time is shown.
            int pos = getItemPosition(eventBean);
            // Items sharing the previous item's time are grouped under one time header
            if (pos != 0 && eventTime.equals(DateUtils.format(DateUtils.parse(getItem(pos - 1).getTime(), "yyyy-MM-dd HH:mm:ss")))) {
                timeView.setVisibility(View.GONE);
                String app = eventBean.getApp();
                // Example: rows A and B share a time for app x, then C has that time for app y; A
                // shows the time, B hides both time and divider, and C hides the time but shows
                // the divider.
                if (getItem(pos - 1).getApp().equals(app)) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                timeView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            }
        }
    }
}
