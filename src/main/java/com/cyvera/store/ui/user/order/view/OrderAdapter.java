/*
 * Binds order records to list rows and supports paged loading through a load-more module. Each
 * row's ViewHolder looks up its views once, and bind fills them from an OrderBean: image, title,
 * shop, times, a rounded status badge, a store-type tag and price figures. The role set by the
 * owning fragment decides whether commission figures are shown in full or halved, so setRole has
 * to be called before rows are bound.
 */
package com.cyvera.store.ui.user.order.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyvera.store.bean.OrderBean;

import java.util.List;

import image.ImageLoader;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import util.DecimalFormatter;
import utils.DensityUtils;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import resource.ResourceHelper;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, OrderAdapter.ViewHolder> implements LoadMoreModule {

    /**
     * Looks up every row view once, when the holder is constructed, so bind does no view lookups
     * for each item.
     */
    public class ViewHolder extends BaseViewHolder {
        private final ImageView picView;
        private final TextView titleView;
        private final TextView shopNameView;
        private final TextView statusView;
        private final TextView storeTypeView;
        private final TextView priceView;
        private final TextView feeView;
        private final TextView rateView;
        private final TextView createTimeView;
        private final TextView endTimeView;

        public ViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(IdRes.order_pic);
            titleView = itemView.findViewById(IdRes.order_title);
            shopNameView = itemView.findViewById(IdRes.order_shop_name);
            statusView = itemView.findViewById(IdRes.order_status);
            storeTypeView = itemView.findViewById(IdRes.order_store_type);
            priceView = itemView.findViewById(IdRes.order_price);
            feeView = itemView.findViewById(IdRes.order_fee);
            rateView = itemView.findViewById(IdRes.order_rate);
            createTimeView = itemView.findViewById(IdRes.order_create_time);
            endTimeView = itemView.findViewById(IdRes.order_end_time);
        }

        @SuppressLint("SetTextI18n")
        public void bind(OrderBean bean) {
            String imageUrl = bean.getItempic().startsWith("http") ? bean.getItempic() : "http:" + bean.getItempic();
            ImageLoader.getInstance().loadImage(picView, imageUrl);

            titleView.setText(bean.getItemtitle());
            shopNameView.setText(ResourceHelper.getString(StringRes.shop_prefix) + bean.getShopname());

            createTimeView.setText(bean.getStart_time() + "创建");

            // An empty or null end time clears the field, so a reused row does not keep another
            // order's settlement time.
            if (!TextUtils.isEmpty(bean.getEnd_time())) {
                endTimeView.setText(bean.getEnd_time() + "结算");
            }else {
                endTimeView.setText("");
            }

            // A new rounded drawable is built on every bind, so the color set for one row is never
            // shared with another row.
            GradientDrawable statusDrawable = new GradientDrawable();
            statusDrawable.setShape(GradientDrawable.RECTANGLE);
            statusDrawable.setCornerRadius(DensityUtils.dp2px(20));
            int colorId;

            // The check for values over 100 comes first, so codes such as 103 show as invalid; 12,
            // 13, 14 and 3 each get their own label, and 14 and 3 share the common color.
            if (bean.getStatus() > 100) {
                statusView.setText(ResourceHelper.getString(StringRes.order_invalid));
                colorId = ColorRes.status_invalid;
                statusDrawable.setColor(ResourceHelper.getColor(colorId));
            } else if (12 == bean.getStatus()) {
                statusView.setText(ResourceHelper.getString(StringRes.order_status_12));
                colorId = ColorRes.status_12;
                statusDrawable.setColor(ResourceHelper.getColor(colorId));
            } else if (13 == bean.getStatus()) {
                statusView.setText(ResourceHelper.getString(StringRes.order_settled));
                colorId = ColorRes.status_settled;
                statusDrawable.setColor(ResourceHelper.getColor(colorId));
            } else if (14 == bean.getStatus()) {
                statusView.setText(ResourceHelper.getString(StringRes.order_status_14));
                colorId = ColorRes.status_common;
                statusDrawable.setColor(ResourceHelper.getColor(colorId));
            } else if (3 == bean.getStatus()) {
                statusView.setText(ResourceHelper.getString(StringRes.order_status_3));
                colorId = ColorRes.status_common;
                statusDrawable.setColor(ResourceHelper.getColor(colorId));
            }
            statusView.setBackgroundDrawable(statusDrawable);

            // A storetype from 0 to 5 indexes the names and colors arrays, which both have length
            // 6; anything outside that range shows the fallback text and keeps the tag's existing
            // tint.
            if (bean.getStoretype() > -1 && bean.getStoretype() < 6) {
                String[] stores = {"淘宝", "天猫", "京东", "京东自营", "拼多多","抖音"};
                storeTypeView.setText(stores[bean.getStoretype()]);
                // Tag tint per store type, same order as the names above
                int[] storeColors = {0xFFFF5000, 0xFFFF0036, 0xFFE1251B, 0xFFE1251B, 0xFFE02E24,0xFF4044F3};
                // mutate gives this row its own copy of the background drawable, so tinting it
                // does not change the drawable that other rows share.
                storeTypeView.getBackground().mutate().setTint(storeColors[bean.getStoretype()]);
            } else {
                storeTypeView.setText("其他");
            }

            priceView.setText(DecimalFormatter.format(bean.getPay_price()));

            // The rate stays 0 when pay_price is 0 or negative, which avoids dividing by zero; for
            // example, a fee of 5 and a pay_price of 200 give 0.025.
            double rate = 0;
            if (bean.getPay_price() > 0) {
                rate = 1.0 * bean.getFee() / bean.getPay_price();
            }

            // Users in "mine" see half of the commission
            if ("manager".equals(role)) {
                rateView.setText(DecimalFormatter.format(rate, "0.##%"));
                feeView.setText(DecimalFormatter.format(bean.getFee(), "0.###"));
            }else if ("mine".equals(role)) {
                // With the figures above, the "mine" role passes a rate of 0.0125 and a fee of 2.5
                // to the formatter.
                rateView.setText(DecimalFormatter.format(rate * 0.5, "0.##%"));
                feeView.setText(DecimalFormatter.format(bean.getFee() * 0.5, "0.###"));
            }

        }
    }

    public OrderAdapter(@Nullable List<OrderBean> data) {
        super(LayoutRes.item_order, data);
    }
    /**
     * Lets BaseQuickAdapter create the load-more module that the fragment drives through
     * getLoadMoreModule.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Installs a vertical LinearLayoutManager whenever the adapter is attached, so the host
        // layout does not need to set one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
    @Override
    protected void convert(ViewHolder holder, OrderBean item) {
        holder.bind(item);
    }
    /**
     * Takes the fragment's location value unchanged; only "manager" and "mine" change what bind
     * writes to the rate and fee views.
     */
    private String role;
    public void setRole(String role) {
        this.role = role;
    }
}
