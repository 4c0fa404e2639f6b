/*
 * RecyclerView adapter that binds three kinds of product record into one item layout, shown either
 * as a list or as a two-column grid depending on mode. convert checks each item's runtime type and
 * hands it to the matching bind method, which fills prices, sales, title with shop icon, earnings,
 * discount and a video marker. The mode field is read when holders are created, by the item
 * decoration and in every bind, so changing it only affects holders created and rows bound
 * afterwards. useSecondSale and showShopName are read only for GoodsBean rows.
 */
package app.store.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyvera.store.bean.domain.GoodDetailBean;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.bean.state.GoodGen;
import com.cyvera.store.utils.StoreUtils;

import java.util.List;

import app.AppContext;
import base.BaseRecyclerAdapter;
import app.res.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import util.DecimalFormatter;
import utils.DensityUtils;
import resource.ResourceHelper;
import app.widget.DrawableSpan;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class GoodsAdapter<T> extends BaseRecyclerAdapter<T, BaseViewHolder> implements LoadMoreModule {
    /**
     * When true, non-grid GoodsBean rows show getItemsale2 with the second sales label instead of
     * getItemsale with the normal label.
     */
    private boolean useSecondSale;
    /**
     * Controls visibility of the shop name and its label, on GoodsBean rows only.
     */
    private boolean showShopName;
    /**
     * 2 selects the grid layout with column spacing, 1 a list with a top gap above the first row;
     * any other value, including the default 0, is a list with no offsets.
     */
    private int mode = 0;

    public GoodsAdapter(List<T> data) {
        super(LayoutRes.itemGoodsList, data);
    }

    /**
     * Supplies the load-more module that LoadMoreModule requires, built around the adapter passed
     * in.
     */
    @Override
    @NonNull
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Three separate instanceof checks; an item of none of these types gets no binding at all.
     */
    @Override
    protected void convert(BaseViewHolder holder, T item) {
        if (item instanceof GoodsBean) bindGoodsItem(holder, ((GoodsBean) item));
        if (item instanceof GoodDetailBean)
            bindGoodDetailItem(holder, ((GoodDetailBean) item));
        if (item instanceof GoodGen)
            bindGoodGenItem(holder, ((GoodGen) item));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Whichever decoration sits at index 0 is removed before adding this one, so reattaching
        // the adapter does not stack offsets twice.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Subtracting the header count makes 0 the first data item, so header rows do not
                // shift the column parity below.
                position = position - getHeaderLayoutCount();

                if (GoodsAdapter.this.mode == 2) {
                    // Even positions are treated as the first column and odd as the second; e.g.
                    // position 4 gives 0 and 3dp on the left, position 5 gives 1 and 3dp on the
                    // right.
                    int column = position % 2;
                    if (column == 0) {
                        outRect.left = DensityUtils.dp2px(3);
                    }
                    if (column == 1) {
                        outRect.right = DensityUtils.dp2px(3);
                    }

                    // Positions 0 and 1 form the first grid row, so only they get the 5dp top gap.
                    if (position < 2) {
                        outRect.top = DensityUtils.dp2px(5);
                    }
                }

                if (GoodsAdapter.this.mode == 1) {
                    // In list mode only the first data row gets the 5dp top gap.
                    if (position < 1) {
                        outRect.top = DensityUtils.dp2px(5);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The incoming viewType is overwritten, so the layout depends on mode alone and every row
        // in one mode shares it.
        viewType = LayoutRes.itemGoodsList;
        if (mode == 2)
            viewType = LayoutRes.itemGoodsGrid;
        return super.onCreateDefViewHolder(parent, viewType);
    }

    private void bindGoodsItem(BaseViewHolder holder, GoodsBean item) {
        holder.setText(IdRes.tvFinalPrice, StoreUtils.buildSizedText("￥" + DecimalFormatter.format(item.getItemendprice()), 14, 20));
        holder.setText(IdRes.tvCoupon, ResourceHelper.getString(StringRes.couponLabel) + item.getCouponmoney());

        ImageView ivImage = holder.getView(IdRes.ivImage);
        ViewGroup layoutImage = holder.getView(IdRes.layoutImage);
        // In grid mode the sales label view is left untouched; only the number is set.
        if (mode == 2) {
            holder.setText(IdRes.tvSales, item.getItemsale() + "");
            // The cast requires the image container's parent in the grid layout to be a
            // LinearLayout, otherwise it throws ClassCastException.
            LinearLayout.LayoutParams ivImageParams = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
            // Half of the screen width minus 30dp, in integer pixels; e.g. a 1080px screen at
            // density 3 gives (1080 - 90) / 2 = 495.
            ivImageParams.height = (DensityUtils.screenWidth - DensityUtils.dp2px(30)) / 2;
        } else {
            TextView salesLabelView = holder.getView(IdRes.tvSalesLabel);
            if (!useSecondSale) {
                holder.setText(IdRes.tvSales, item.getItemsale() + "");
                salesLabelView.setText(ResourceHelper.getString(StringRes.salesLabel));
            } else {
                holder.setText(IdRes.tvSales, item.getItemsale2() + "");
                salesLabelView.setText(ResourceHelper.getString(StringRes.secondSalesLabel));
            }
        }

        // The name is set even while hidden, so toggling showShopName only needs a rebind.
        holder.setVisible(IdRes.tvShopName,showShopName);
        holder.setVisible(IdRes.tvShopLabel,showShopName);
        holder.setText(IdRes.tvShopName, item.getShopname());
        StoreUtils.loadImage(ivImage, item.getItempic(), "_360x360.jpg");

        TextView tvOriginalPrice = holder.getView(IdRes.tvOriginalPrice);
        tvOriginalPrice.setText(String.format("￥%s", DecimalFormatter.format(item.getItemprice())));
        TextPaint tp = tvOriginalPrice.getPaint();
        // OR-ing adds strikethrough while keeping the paint's other flags.
        tp.setFlags(tp.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The first of the two leading spaces is replaced visually by the icon span over index 0,
        // the second separates icon from title.
        SpannableStringBuilder title = new SpannableStringBuilder("  " + item.getItemshorttitle());
        // Shop type "B" selects iconTmall; any other value, null included, selects iconTaobao.
        Drawable d = ResourceHelper.getDrawable("B".equals(item.getShoptype()) ? DrawableRes.iconTmall : DrawableRes.iconTaobao);
        // A drawable in a span needs bounds before drawing; here it keeps its intrinsic size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        title.setSpan(new DrawableSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(IdRes.tvTitle, title);

        // getTkrates is treated as a percentage; e.g. 20 becomes 0.2.
        double rates = item.getTkrates() / 100;
        // Half of the rate applied to the final price; e.g. rate 0.2 and end price 50 give 0.2 *
        // 50 * 0.5 = 5.
        double commission = rates * item.getItemendprice() * 0.5; //佣金
        // Net price over original price, times 10; the 0.001 avoids dividing by zero. E.g. end 45,
        // commission 5, price 80 gives 400 / 80.001 ≈ 4.99994, shown as 5.0折.
        double discount = (item.getItemendprice() - commission) * 10d / (item.getItemprice() + 0.001d);
        holder.setText(IdRes.tvEarn, ResourceHelper.getString(StringRes.earnFormat, commission));
        holder.setText(IdRes.tvDiscount, DecimalFormatter.format(discount, "0.0") + "折");

        ImageView ivVideo = holder.getView(IdRes.ivVideo);
        // A positive video id shows the marker; zero or less hides it, resetting recycled views
        // either way.
        if (item.getVideoid() > 0) {
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
        }

        //Income
        if (!AppContext.isAgent()) {
            // Earnings are computed for every row but hidden when the user is not an agent.
            holder.getView(IdRes.tvEarn).setVisibility(View.GONE);
        }
    }

    /**
     * Same binding as bindGoodsItem for GoodDetailBean, without shop name or second-sale handling.
     */
    private void bindGoodDetailItem(BaseViewHolder holder, GoodDetailBean item) {
        holder.setText(IdRes.tvFinalPrice, StoreUtils.buildSizedText("￥" + DecimalFormatter.format(item.getItemendprice()), 14, 20));
        holder.setText(IdRes.tvCoupon, ResourceHelper.getString(StringRes.couponLabel) + item.getCouponmoney());
        ImageView ivImage = holder.getView(IdRes.ivImage);
        if (mode == 2) {
            holder.setText(IdRes.tvSales, item.getItemsale() + "");
            // Here the image view itself is resized, and its parent must be a RelativeLayout for
            // this cast to hold.
            RelativeLayout.LayoutParams ivImageParams = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
            ivImageParams.height = (DensityUtils.screenWidth - DensityUtils.dp2px(30)) / 2;
        } else {
            holder.setText(IdRes.tvSales, item.getItemsale() + "");
            TextView tvSalesLabel = holder.getView(IdRes.tvSalesLabel);
            tvSalesLabel.setText(ResourceHelper.getString(StringRes.salesLabel));
        }
        // The first entry of getImages is used, so an empty list throws IndexOutOfBoundsException.
        StoreUtils.loadImage(ivImage, item.getImages().get(0), "_360x360.jpg");

        TextView tvOriginalPrice = holder.getView(IdRes.tvOriginalPrice);
        tvOriginalPrice.setText(String.format("￥%s", DecimalFormatter.format(item.getItemprice())));
        TextPaint tp = tvOriginalPrice.getPaint();
        tp.setFlags(tp.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        SpannableStringBuilder title = new SpannableStringBuilder("  " + item.getItemtitle());
        Drawable d = ResourceHelper.getDrawable("B".equals(item.getShoptype()) ? DrawableRes.iconTmall : DrawableRes.iconTaobao);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        title.setSpan(new DrawableSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(IdRes.tvTitle, title);

        // Same commission and discount formulas as in bindGoodsItem.
        double rates = item.getTkrates() / 100;
        double commission = rates * item.getItemendprice() * 0.5; //佣金
        double discount = (item.getItemendprice() - commission) * 10d / (item.getItemprice() + 0.001d);
        holder.setText(IdRes.tvEarn, ResourceHelper.getString(StringRes.earnFormat, commission));
        holder.setText(IdRes.tvDiscount, DecimalFormatter.format(discount, "0.0") + "折");

        ImageView ivVideo = holder.getView(IdRes.ivVideo);
        if (item.getVideoid() > 0) {
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
        }

        //Income
        if (!AppContext.isAgent()) {
            holder.getView(IdRes.tvEarn).setVisibility(View.GONE);
        }
    }

    /**
     * GoodGen rows carry ready-made earnings and discount text, so nothing is computed here;
     * prices go through formatMoneyText.
     */
    private void bindGoodGenItem(BaseViewHolder holder, GoodGen item) {
        holder.setText(IdRes.tvFinalPrice, StoreUtils.buildSizedText("￥" + DecimalFormatter.formatMoneyText(item.getEndPrice()), 14, 20));
        holder.setText(IdRes.tvCoupon, ResourceHelper.getString(StringRes.couponLabel) + item.getCouponMoney());
        ImageView ivImage = holder.getView(IdRes.ivImage);
        if (mode == 2) {
            holder.setText(IdRes.tvSales, item.getSales() + "");
            RelativeLayout.LayoutParams ivImageParams = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
            ivImageParams.height = (DensityUtils.screenWidth - DensityUtils.dp2px(30)) / 2;
        } else {
            holder.setText(IdRes.tvSales, item.getSales() + "");
            TextView tvSalesLabel = holder.getView(IdRes.tvSalesLabel);
            tvSalesLabel.setText(ResourceHelper.getString(StringRes.salesLabel));
        }
        // As with GoodDetailBean, an empty image list throws here.
        StoreUtils.loadImage(ivImage, item.getImages().get(0), "_360x360.jpg");

        TextView tvOriginalPrice = holder.getView(IdRes.tvOriginalPrice);
        tvOriginalPrice.setText(String.format("￥%s", DecimalFormatter.formatMoneyText(item.getPrice())));
        TextPaint tp = tvOriginalPrice.getPaint();
        tp.setFlags(tp.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        SpannableStringBuilder title = new SpannableStringBuilder("  " + item.getTitle());
        // Shop types 0 to 4 each pick their own icon and any other value the default; e.g. 1
        // selects iconTmall, 7 iconDefault.
        Drawable d = ResourceHelper.getDrawable(item.getShopType() == 0 ? DrawableRes.iconTaobao : item.getShopType() == 1 ? DrawableRes.iconTmall : item.getShopType() == 2 ? DrawableRes.iconType2 : item.getShopType() == 3 ? DrawableRes.iconType3 : item.getShopType() == 4 ? DrawableRes.iconType4 : DrawableRes.iconDefault);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        title.setSpan(new DrawableSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(IdRes.tvTitle, title);

        holder.setText(IdRes.tvEarn, "赚" + item.getEarn() + "元");
        holder.setText(IdRes.tvDiscount, item.getDiscount());
        // TextUtils.isEmpty is true for null and empty text, so the discount view is hidden in
        // both cases.
        holder.setVisible(IdRes.tvDiscount, !TextUtils.isEmpty(item.getDiscount()));

        ImageView ivVideo = holder.getView(IdRes.ivVideo);
        // A video string longer than two characters counts as present; a null value throws
        // NullPointerException.
        if (item.getVideo().length() > 2) {
            ivVideo.setVisibility(View.VISIBLE);
        } else {
            ivVideo.setVisibility(View.GONE);
        }

        //Income
        if (!AppContext.isAgent()) {
            holder.getView(IdRes.tvEarn).setVisibility(View.GONE);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Read only when binding GoodsBean rows outside grid mode.
     */
    public void setUseSecondSale(boolean useSecondSale) {
        this.useSecondSale = useSecondSale;
    }

    public void setShowShopName(boolean showShopName) {
        this.showShopName = showShopName;
    }

    /**
     * Holders already created keep the layout chosen at their creation; the decoration and binds
     * use the new value from their next run on.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
