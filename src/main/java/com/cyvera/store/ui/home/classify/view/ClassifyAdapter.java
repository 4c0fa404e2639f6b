/*
 * Left-hand category list adapter that colors the row whose position equals selectedIndex as
 * selected and every other row as normal. selectedIndex starts at 0, so the first row begins
 * selected. The setter does not rebind any rows, so the owner has to notify the adapter after
 * changing it.
 */
package com.cyvera.store.ui.home.classify.view;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyvera.store.bean.ClassifyBean;

import base.BaseRecyclerAdapter;

import java.util.List;

import resource.ResourceHelper;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;

public class ClassifyAdapter extends BaseRecyclerAdapter<ClassifyBean, BaseViewHolder> {

    /**
     * Adapter position of the highlighted row; it is plain state and is not checked against the
     * data size.
     */
    private int selectedIndex;

    public ClassifyAdapter(@Nullable List<ClassifyBean> list) {
        super(LayoutRes.item_classify_left, list);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Sets its own vertical LinearLayoutManager when attached, so the RecyclerView needs no
        // layout manager from its layout file.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {
        helper.setText(IdRes.classify_left_name, item.getName());

        // The position is looked up from the item itself, so it matches selectedIndex only when
        // this item sits at that index in the data.
        if (selectedIndex == getItemPosition(item)) {
            helper.setTextColor(IdRes.classify_left_name, ResourceHelper.getColor(ColorRes.text_selected));
            helper.setBackgroundColor(IdRes.classify_left_name, ResourceHelper.getColor(ColorRes.bg_selected));
        } else {
            helper.setTextColor(IdRes.classify_left_name, ResourceHelper.getColor(ColorRes.text_normal));
            helper.setBackgroundColor(IdRes.classify_left_name, ResourceHelper.getColor(ColorRes.bg_normal));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Changes only the stored index; rows already on screen keep their colors until the
        // adapter is notified.
        this.selectedIndex = selectedIndex;
    }
}
