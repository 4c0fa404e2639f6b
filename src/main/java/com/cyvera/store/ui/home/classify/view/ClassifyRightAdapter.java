/*
 * Right-pane adapter in which each row is a ClassifyBean2 with a title and a nested three-column
 * grid of its ClassifyBean3 items. A tap on a grid item first sends a click report to
 * CLASSIFY_CLICK, whose callbacks do nothing, and then opens the classify detail route with the
 * item's name as title and keyword. The cid and first name in both calls come from setSelectedCid
 * and setSelectedName, which the owning fragment sets to the top-level category; without them they
 * stay -1 and "".
 */
package com.cyvera.store.ui.home.classify.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.cyvera.store.bean.ClassifyBean;

import base.BaseRecyclerAdapter;

import java.util.List;

import image.ImageLoader;
import image.ImageOptions;

import http.HttpRequest;

import api.ApiPaths;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

/**
 * 描述：右侧 Adapter
 */
public class ClassifyRightAdapter extends BaseRecyclerAdapter<ClassifyBean.ClassifyBean2, BaseViewHolder> {

    /**
     * The top-level category's cid, used by every navigation instead of the clicked item's own.
     */
    private int selectedCid = -1;
    private String selectedName = "";

    public ClassifyRightAdapter(@Nullable List<ClassifyBean.ClassifyBean2> data) {
        super(LayoutRes.item_classify_right, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean.ClassifyBean2 item) {
        // A new grid adapter is made on each bind, so a recycled row never keeps the previous
        // item's grid.
        helper.setText(IdRes.classify_right_name, item.getName());

        RecyclerView recyclerView = helper.getView(IdRes.classify_right_list);
        ClassifyGridAdapter adapter = new ClassifyGridAdapter(item.getData());
        recyclerView.setAdapter(adapter);

        // The lambda captures this row's item so the report can include the parent's name.
        adapter.setOnItemClickListener((gridAdapter, view, position) -> {
            onSubItemClick(item, gridAdapter, view, position);
        });
    }

    private void onSubItemClick(ClassifyBean.ClassifyBean2 parent, BaseQuickAdapter gridAdapter, View view, int position) {
        // position indexes the grid adapter's own data, which is this row's ClassifyBean3 list.
        ClassifyBean.ClassifyBean2.ClassifyBean3 child = ((ClassifyGridAdapter) gridAdapter).getData().get(position);

        // Sends the top-level name, this row's name and the child's name and image; the reply is
        // ignored and the navigation does not wait for it.
        reportClick(selectedCid, selectedName, parent.getName(), child.getName(), child.getImage());

        router.RouterHelper.getInstance().build("/store/classify/detail")
                .withString("title", child.getName())
                .withString("keyword", child.getName())
                .withInt("cid", selectedCid)
                .navigation();
    }

    private void reportClick(int cid, String name1, String name2, String name3, String image) {
        // The cid is sent as text, so the unset value goes out as "-1".
        HttpRequest.create(ApiPaths.CLASSIFY_CLICK)
                .param("cid", "" + cid)
                .param("name1", name1)
                .param("name2", name2)
                .param("name3", name3)
                .param("image", image)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                    }
                });
    }

    public void setSelectedCid(int cid) {
        this.selectedCid = cid;
    }

    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    private static class ClassifyGridAdapter extends BaseRecyclerAdapter<ClassifyBean.ClassifyBean2.ClassifyBean3, BaseViewHolder> {
        public ClassifyGridAdapter(@Nullable List<ClassifyBean.ClassifyBean2.ClassifyBean3> data) {
            super(LayoutRes.item_classify_grid, data);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Each grid lays out its items in three columns.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassifyBean.ClassifyBean2.ClassifyBean3 item) {
            helper.setText(IdRes.classify_grid_name, item.getName());
            ImageView image = helper.getView(IdRes.classify_grid_image);
            // The image gets a placeholder while it loads and a corner radius of 25.
            ImageOptions options = new ImageOptions.Builder()
                    .url(item.getImage())
                    .placeholder(DrawableRes.ic_placeholder)
                    .into(image)
                    .radius(25)
                    .build();
            ImageLoader.getInstance().display(options);
        }
    }
}
