/*
 * Binds each {label, drawable name} row to a grid cell that shows its icon and title. The adapter
 * sets a three-column GridLayoutManager on whatever RecyclerView it is attached to, so the hosting
 * screen sets none of its own. convert hands each row to the ViewHolder's bind.
 */
package com.zenraria.manage.open;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;

import java.util.List;

import resource.ResourceHelper;

public class OpenAdapter extends BaseQuickAdapter<String[], OpenAdapter.ViewHolder> {

    public OpenAdapter(@Nullable List<String[]> data) {
        super(LayoutIds.item_open, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    protected void convert(OpenAdapter.ViewHolder holder, String[] item) {
        holder.bind(item);
    }

    public class ViewHolder extends BaseViewHolder {

        private ImageView icon;
        private TextView title;

        public ViewHolder(@NonNull View view) {
            super(view);

            this.icon = view.findViewById(IdRes.item_open_icon);
            this.title = view.findViewById(IdRes.item_open_title);
        }

        public void bind(String[] item) {
            // A null or empty name skips the drawable lookup and leaves the icon view as it is.
            // The row must still hold at least two elements, since item[1] is read before item[0].
            if (!TextUtils.isEmpty(item[1])) {
                Drawable drawable = ResourceHelper.getDrawable(item[1]);
                this.icon.setImageDrawable(drawable);
            }
            this.title.setText(item[0]);
        }
    }

}
