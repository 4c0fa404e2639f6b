/*
 * Binds the entries of one home section into the nested list, showing each entry's title and an
 * icon resolved from its image name. Click handling is attached by the outer AppAdapter holder,
 * not here.
 */
package com.talnetor.note.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnetor.note.R;

import java.util.List;

import util.ImageResolver;

public class AppChildAdapter extends BaseQuickAdapter<AppBean.DataBean, AppChildAdapter.AppChildViewHolder> {

    public AppChildAdapter(@Nullable List<AppBean.DataBean> data) {
        super(R.layout.item_app_child, data);
    }

    @Override
    protected void convert(AppChildViewHolder holder, AppBean.DataBean item) {
        holder.bind(item);
    }

    static class AppChildViewHolder extends BaseViewHolder {

        private final ImageView iconView;
        private final TextView titleView;

        public AppChildViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.item_app_child_iv);
            titleView = view.findViewById(R.id.item_app_child_tv);
        }

        public void bind(AppBean.DataBean item) {
            titleView.setText(item.getTitle());
            // ImageResolver maps the image name string to a drawable resource id, so icons come
            // from bundled resources set by id.
            iconView.setImageResource(ImageResolver.getResId(item.getImage()));
        }
    }
}
