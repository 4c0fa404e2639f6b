package com.cyvera.task.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyvera.task.bean.TaskBean;

import java.util.List;

import prefs.util.SpUtils;
import task.R;

/**
 * Task rows. A task in its cooldown (time seconds since its last reward, kept under its sp key)
 * shows the time left instead of its action; the page rebinds the rows every second.
 */
public class TaskAdapter extends BaseQuickAdapter<TaskBean, BaseViewHolder> {

    public TaskAdapter(List<TaskBean> data) {
        super(R.layout.item_task, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TaskBean item) {
        holder.setText(R.id.task_name, item.getName());
        holder.setText(R.id.task_amount, "+" + item.getAmount() + "金币");
        holder.setText(R.id.task_desc, item.getDesc());
        long left = item.getTime() * 1000L - Math.abs(SpUtils.getLong(item.getSp(), 0) - System.currentTimeMillis());
        if (left > 0) {
            long seconds = (left + 999) / 1000;
            holder.setText(R.id.task_action, String.format("%02d:%02d", seconds / 60, seconds % 60));
            holder.getView(R.id.task_action).setEnabled(false);
        } else {
            holder.setText(R.id.task_action, item.getAction());
            holder.getView(R.id.task_action).setEnabled(true);
        }
    }
}
