/*
 * Adapter for theme rows. Each row inflates the active item layout into the nested ViewHolder,
 * which caches its name and image views once; convert fills them for each ThemeBean. The adapter
 * also gives any RecyclerView it is attached to a vertical LinearLayoutManager, so the host does
 * not set one.
 */
package com.cyvera.store.ui.store.active;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.comtool.utils.theme.ThemeBean;

import java.util.List;

import image.ImageLoader;

import res.IdRes;
import res.LayoutRes;

public class ActiveAdapter extends BaseQuickAdapter<ThemeBean, ActiveAdapter.ViewHolder> {

    public ActiveAdapter(@Nullable List<ThemeBean> data) {
        // A null list is accepted; the screen fills it later through setList.
        super(LayoutRes.activeItem, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces any layout manager the RecyclerView already had.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(ViewHolder viewHolder, ThemeBean itemBean) {
        viewHolder.bind(itemBean);
    }

    public class ViewHolder extends BaseViewHolder {
        private TextView nameView;
        private ImageView imageView;

        /**
         * Views are looked up once per holder and reused each time the row is rebound.
         */
        public ViewHolder(View rootView) {
            super(rootView);
            nameView = rootView.findViewById(IdRes.activeName);
            imageView = rootView.findViewById(IdRes.activeImage);
        }

        public void bind(ThemeBean itemBean) {
            nameView.setText(itemBean.name);
            // The image comes through the shared ImageLoader from the theme's image field.
            ImageLoader.getInstance().load(imageView, itemBean.image);
        }
    }
}
