/*
 * Binds each BannerBean to a row showing a location header, name, image and status marker. The
 * adapter lays the rows out vertically itself when attached. A row shows its location header only
 * when that location differs from the previous item's location. As a result, banners that arrive
 * grouped by location read as groups under a single header.
 */
package com.zenraria.manage.banner;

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

public class BannerAdapter extends BaseQuickAdapter<BannerBean, BannerAdapter.ViewHolder> {

    public BannerAdapter(@Nullable List<BannerBean> data) {
        super(LayoutIds.itemBanner, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(ViewHolder holder, BannerBean item) {
        holder.bind(item);
    }

    public class ViewHolder extends BaseViewHolder {

        private TextView locationView;
        private TextView nameView;
        private ImageView imageView;
        private View statusView;

        public ViewHolder(View itemView) {
            super(itemView);

            locationView = itemView.findViewById(IdRes.bannerLocation);
            nameView = itemView.findViewById(IdRes.bannerName);
            imageView = itemView.findViewById(IdRes.bannerImage);
            statusView = itemView.findViewById(IdRes.bannerStatus);
        }

        public void bind(BannerBean bannerBean) {
            locationView.setText(bannerBean.getLocation());
            nameView.setText(bannerBean.getName());
            ImageLoader.getInstance().load(imageView, bannerBean.getImage());
            // A positive status selects the marker. For example, 1 is selected and -1 is not.
            statusView.setSelected(bannerBean.getStatus() > 0);

            // The location is shown only on the first banner of each location group
            int position = getItemPosition(bannerBean);
            // getItemPosition finds the bean in the adapter's data. The first row has no
            // predecessor, so it always shows its header.
            if (position == 0) {
                locationView.setVisibility(View.VISIBLE);
            } else {
                // The location is compared by content with the item just above. For locations A,
                // A, B, the rows show A, hide the header, then show B.
                if (!bannerBean.getLocation().equals(getItem(position - 1).getLocation())) {
                    locationView.setVisibility(View.VISIBLE);
                } else {
                    // GONE removes the header's space from the row. Because every branch sets the
                    // visibility, a recycled row never keeps a stale header.
                    locationView.setVisibility(View.GONE);
                }
            }
        }
    }
}
