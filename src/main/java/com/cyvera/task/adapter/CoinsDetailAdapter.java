package com.cyvera.task.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyvera.task.bean.CoinsDetailBean;

import java.util.List;

import task.R;

/**
 * The latest coin records on the task page: what each was for and the coins, with their sign.
 */
public class CoinsDetailAdapter extends BaseQuickAdapter<CoinsDetailBean, BaseViewHolder> {

    public CoinsDetailAdapter(List<CoinsDetailBean> data) {
        super(R.layout.item_coins_detail, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CoinsDetailBean item) {
        holder.setText(R.id.coins_name, item.getName());
        holder.setText(R.id.coins_amount, (item.getCoins() > 0 ? "+" : "") + item.getCoins() + "金币");
    }
}
