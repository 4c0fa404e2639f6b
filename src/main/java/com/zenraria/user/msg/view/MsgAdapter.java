/*
 * Adapter for the message list, built on BaseRecyclerAdapter with the item_msg layout. Each row's
 * ViewHolder looks up its three text views once, and bind fills them from a MsgBean. Implementing
 * LoadMoreModule gives the adapter the load-more module that MsgActivity drives.
 */
package com.zenraria.user.msg.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.user.msg.presenter.MsgBean;

import base.BaseRecyclerAdapter;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import res.IdRes;
import res.LayoutRes;

public class MsgAdapter extends BaseRecyclerAdapter<MsgBean, MsgAdapter.ViewHolder> implements LoadMoreModule {
    public MsgAdapter(@Nullable List<MsgBean> data) {
        super(LayoutRes.item_msg, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The adapter sets a vertical LinearLayoutManager itself when it is attached, so the
        // activity only has to set the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(ViewHolder holder, MsgBean item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Returns a plain BaseLoadMoreModule for the given adapter; getLoadMoreModule in
        // MsgActivity relies on this.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    public class ViewHolder extends BaseViewHolder {

        private TextView timeText;
        private TextView nameText;
        private TextView contentText;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding a recycled row only sets text.
            timeText = view.findViewById(IdRes.msg_time_text);
            nameText = view.findViewById(IdRes.msg_name_text);
            contentText = view.findViewById(IdRes.msg_content_text);
        }

        public void bind(MsgBean item) {
            timeText.setText(item.getTime());
            nameText.setText(item.getName());
            contentText.setText(item.getContent());
        }
    }
}
