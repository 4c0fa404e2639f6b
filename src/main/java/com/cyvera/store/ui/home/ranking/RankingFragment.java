/*
 * Shows one page of goods from RECOMMEND in sort 1, with a loading dialog while it waits; a tapped
 * row opens that good's detail through StoreUtils. The request is tagged with the fragment and
 * cancelled in onDestroy.
 */
package com.cyvera.store.ui.home.ranking;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.utils.StoreUtils;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import api.ApiUrls;
import app.store.adapter.GoodsAdapter;
import base.BaseFragment;
import http.HttpRequest;
import res.IdRes;
import res.LayoutRes;
import resource.ResourceHelper;
import res.StringRes;
import utils.JsonUtils;

/**
 * The store's 排行榜 (theme 101, in FragmentContainerActivity): the goods by sales, best first; a row
 * opens the goods' detail.
 */
public class RankingFragment extends BaseFragment {

    private GoodsAdapter<GoodsBean> adapter;

    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_ranking;
    }

    @Override
    protected void initView() {
        ((android.widget.TextView) findView(IdRes.tv_title)).setText(ResourceHelper.getString(StringRes.rankingTitle));
        // The back button shows only when the arguments carry isBack true, and it then closes the
        // host activity.
        boolean back = getArguments() != null && getArguments().getBoolean("isBack", false);
        findView(IdRes.back_btn).setVisibility(back ? View.VISIBLE : View.GONE);
        findView(IdRes.back_btn).setOnClickListener(v -> requireActivity().finish());
        // Starts empty; loadData fills it.
        adapter = new GoodsAdapter<>(null);
        RecyclerView list = findView(IdRes.ranking_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            GoodsBean bean = adapter.getItem(position);
            StoreUtils.openGoodDetail(getContext(), bean, null, bean.getItemid());
        });
    }

    @Override
    protected void loadData() {
        loadingDialog.showLoading();
        // Sort "1" is the code FliterView labels 销量, and pageSize 20 caps the list at one page of
        // twenty goods.
        HttpRequest.get(ApiUrls.RECOMMEND).param("sort", "1").param("pageSize", "20").tag(this).enqueue(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                loadingDialog.dismiss();
                // The answer's data holds the goods under "page"; setList replaces any earlier
                // rows.
                adapter.setList(JsonUtils.parseList(JsonUtils.getField(result.getData(), "page"), GoodsBean[].class));
            }

            @Override
            public void onFailure(int code) {
                loadingDialog.dismiss();
                // On failure the dialog is dismissed first, and the empty state is shown instead
                // of a list.
                showEmpty();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag keeps late callbacks from touching the dialog or the adapter after the
        // fragment is gone.
        HttpRequest.cancel(this);
        super.onDestroy();
    }
}
