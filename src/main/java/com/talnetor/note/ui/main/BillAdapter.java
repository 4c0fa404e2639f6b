/*
 * Lays out notes as a two-sided timeline. Each row places its category and amount on the left or
 * the right depending on the note type, and shows a date line only on the first note of each day.
 * The date check compares each note with the one before it, so same-day notes are grouped only
 * when they are adjacent in the list. The left and right texts are registered as child-click views
 * for a listener set by the owner.
 */
package com.talnetor.note.ui.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnetor.note.R;
import com.talnetor.note.core.bean.TNote;

import java.util.List;

import icon.CategoryIconResolver;
import utils.DateUtils;

public class BillAdapter extends BaseQuickAdapter<TNote, BillAdapter.ViewHolder> {

    public BillAdapter(@Nullable List<TNote> data) {
        super(R.layout.item_bill, data);
    }

    @Override
    protected void convert(ViewHolder holder, TNote item) {
        holder.bind(item);
    }

    public class ViewHolder extends BaseViewHolder {

        private final TextView leftText;
        private final TextView rightText;
        private final ImageView leftIcon;
        private final ImageView rightIcon;
        private final TextView timeText;

        public ViewHolder(View view) {
            super(view);
            leftText = view.findViewById(R.id.item_bill_tv_left);
            rightText = view.findViewById(R.id.item_bill_tv_right);
            leftIcon = view.findViewById(R.id.item_bill_iv_left);
            rightIcon = view.findViewById(R.id.item_bill_iv_right);
            timeText = view.findViewById(R.id.item_bill_tv_time);

            BillAdapter.this.addChildClickViewIds(R.id.item_bill_tv_left, R.id.item_bill_tv_right);
        }

        @SuppressLint("SetTextI18n")
        public void bind(TNote item) {
            // The item's index in the adapter data, used below to fetch the previous note.
            int pos = BillAdapter.this.getItemPosition(item);
            int type = item.getType();
            // Positive types go on the left; zero and negative types go on the right. Both
            // branches set all four views, so recycled rows never show both sides.
            if (type > 0) {
                // The text is the classify value and the amount joined by one space.
                leftText.setText(item.getClassify() + " " + item.getAmount());
                leftIcon.setBackground(CategoryIconResolver.getIcon(item.getClassify()));
                leftText.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
            } else {
                rightText.setText(item.getClassify() + " " + item.getAmount());
                rightIcon.setBackground(CategoryIconResolver.getIcon(item.getClassify()));
                leftText.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
            }

            // 同一天的账单只在第一条上显示日期
            if (pos == 0 || !item.getTimeTextDay().equals(BillAdapter.this.getItem(pos - 1).getTimeTextDay())) {
                timeText.setVisibility(View.VISIBLE);
                // The shown date is formatted from the note's timestamp, while the comparison
                // above uses getTimeTextDay.
                timeText.setText(DateUtils.format(item.getTimeLong(), "yyyy-MM-dd"));
            } else {
                timeText.setVisibility(View.GONE);
            }
        }
    }
}
