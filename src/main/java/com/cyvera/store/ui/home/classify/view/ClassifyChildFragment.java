/*
 * Shows the ClassifyBean2 entries of one ClassifyBean taken from the "classify" argument, with
 * nothing loaded over the network. The bean's cid and name go to ClassifyRightAdapter, so grid
 * clicks report and navigate with this top-level cid. A tap on the title opens the classify detail
 * route with the bean's name as both title and keyword, together with its cid.
 */
package com.cyvera.store.ui.home.classify.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.store.bean.ClassifyBean;

import router.RouterHelper;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import res.IdRes;
import res.LayoutRes;

public class ClassifyChildFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView recyclerView;
    TextView titleView;

    private ClassifyBean classifyBean;

    @Override
    protected void loadArguments() {
        Bundle args = getArguments();
        // Becomes null when the fragment has no arguments, but initView and onClick dereference
        // it, so the argument is required.
        classifyBean = args != null ? (ClassifyBean) args.getSerializable("classify") : null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_classify_child;
    }

    /**
     * Intentionally empty: all content comes from the bean passed as an argument.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        // Content is shown before the views are filled; the whole list is built synchronously
        // within this method.
        showContent();
        recyclerView = findView(IdRes.classify_child_list);
        titleView = findView(IdRes.classify_child_title);

        // The adapter gets its own ArrayList, so changes to its list do not reach the bean's data
        // list.
        List<ClassifyBean.ClassifyBean2> subClassifies = new ArrayList<>(classifyBean.getData());
        ClassifyRightAdapter adapter = new ClassifyRightAdapter(subClassifies);
        // Grid-item clicks in the adapter report and navigate with this cid and name instead of
        // the clicked item's own.
        adapter.setSelectedCid(classifyBean.getCid());
        adapter.setSelectedName(classifyBean.getName());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.classify_child_title) {
            // Title and keyword are both the top-level name, so the detail screen searches by that
            // name within this cid.
            RouterHelper.getInstance().build("/store/classify/detail")
                    .withString("title", classifyBean.getName())
                    .withString("keyword", classifyBean.getName())
                    .withInt("cid", classifyBean.getCid())
                    .navigation();
        }
    }
}
