/*
 * Binds each Ad to a row of the item layout, showing its image, title, a type badge and a status
 * marker. The adapter sets its own vertical LinearLayoutManager when attached, so the host screen
 * only has to attach it. convert passes each item to ViewHolder.bind.
 */
package com.zenraria.manage.admanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;

import image.ImageLoader;

import java.util.List;

public class AdManageAdapter extends BaseQuickAdapter<Ad, AdManageAdapter.ViewHolder> {

    public AdManageAdapter(@Nullable List<Ad> data) {
        super(LayoutIds.itemAd, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Setting the layout manager on attach means a screen that never sets one still lays the
        // rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(ViewHolder holder, Ad item) {
        holder.bind(item);
    }

    public class ViewHolder extends BaseViewHolder {

        private TextView titleView;
        private ImageView imageView;
        private ImageView typeBadge;
        private View statusView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(IdRes.adTitle);
            imageView = itemView.findViewById(IdRes.adImage);
            typeBadge = itemView.findViewById(IdRes.adTypeIcon);
            statusView = itemView.findViewById(IdRes.adStatus);
        }

        public void bind(Ad ad) {
            ImageLoader.getInstance().load(imageView, ad.image_url);

            titleView.setText(ad.title);
            // Only type 2 shows the badge and every other type hides it. Setting the visibility in
            // both branches also clears a badge left on a recycled row.
            if (ad.type == 2) {
                typeBadge.setVisibility(View.VISIBLE);
            } else {
                typeBadge.setVisibility(View.GONE);
            }
            // A positive status selects the marker. For example, 1 is selected, while 0 and -1 are
            // not.
            statusView.setSelected(ad.status > 0);
        }
    }
}
