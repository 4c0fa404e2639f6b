/*
 * Binds recommended goods into a horizontal strip of cards showing image, title, price, coupon,
 * discount and a struck-through original price. When attached, the adapter installs its own
 * horizontal layout manager and spacing, so the hosting RecyclerView needs no layout setup.
 */
package com.cyvera.store.ui.store.good_detail;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.utils.StoreUtils;

import java.util.List;

import resource.ResourceHelper;

import util.DecimalFormatter;
import utils.DensityUtils;

import res.IdRes;
import res.StringRes;

import base.BaseRecyclerAdapter;

public class GoodDetailAdapter extends BaseRecyclerAdapter<GoodsBean, BaseViewHolder> {

    public GoodDetailAdapter(int layoutResId, @Nullable List<GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        final ImageView icon = helper.getView(IdRes.item_iv_pic);
        TextView prevPriceText = helper.getView(IdRes.item_tv_origin_price);

        StoreUtils.loadImage(icon, item.getItempic(), "_190x190.jpg");

        // With tkrates 20, end price 50 and item price 100: 20 * 50 * 58 = 58000, which divides by
        // 10000 to 5.8, and (50 - 5.8) * 10 / 100.001 ≈ 4.4, shown as "4.4折".
        double commissionNum = item.getTkrates() * item.getItemendprice() * 58;
        double vipDiscount = (item.getItemendprice() - (commissionNum / 10000)) * 10 / (item.getItemprice() + 0.001);

        helper.setText(IdRes.item_tv_title, item.getItemtitle())
                .setText(IdRes.item_tv_price, StoreUtils.buildSizedText("￥" + DecimalFormatter.format(item.getItemendprice()), 12, 18))
                .setText(IdRes.item_tv_coupon, ResourceHelper.getString(StringRes.coupon_label) + item.getCouponmoney())
                .setText(IdRes.item_tv_discount, DecimalFormatter.format(vipDiscount, "0.0") + "折");

        prevPriceText.setText("￥" + item.getItemprice());
        // Strike-through is added to the paint's other flags on each bind, as holders are reused.
        prevPriceText.getPaint().setFlags(prevPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ImageView videoIcon = helper.getView(IdRes.item_iv_video);
        // Both branches set visibility because recycled holders can carry the state of a previous
        // item.
        if (item.getVideoid() > 0) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Horizontal, not reversed, replacing whatever layout manager the view had.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each card gets 10 dp on its right, and only the first adds 10 dp on its left, so
                // the strip has an even margin at both ends and between cards.
                outRect.right = DensityUtils.dp2px(10);

                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = DensityUtils.dp2px(10);
                }
            }
        });

    }
}
