/*
 * Shows a single brand, passed as the Serializable "data" extra: a header with its logo and
 * introduction, followed by a one-column list of its goods loaded page by page from BRAND_GOODS.
 * initView fills the adapter from the cache entry "store_l" + brand id so earlier results show
 * while the first request runs. A response for page 1 replaces the list and rewrites that cache
 * entry, and later pages are appended. The load-more listener calls loadData again with
 * currentPage, which moves to the server's "min_id" only when a full page of 20 arrives. A scroll
 * listener adds up the scroll offset to show or hide the back-to-top button.
 */
package com.cyvera.store.ui.home.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.comtool.utils.EventUtils;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.utils.StoreUtils;

import app.store.adapter.GoodsAdapter;

import base.BaseActivity;

import java.util.List;

import cache.CacheManager;

import image.ImageLoader;

import http.HttpRequest;

import api.ApiPaths;

import com.blankj.utilcode.util.ScreenUtils;

import utils.JsonUtils;

import res.IdRes;
import res.LayoutRes;

/**
 * 描述：品牌详情
 */
public class SingleBrandActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private GoodsAdapter adapter;

    /**
     * Running total of vertical scroll in pixels, built by adding every dy from onScrolled.
     */
    private int scrollY = 0;
    /**
     * Page sent as "currPage"; when it is 1 the response replaces the list instead of being
     * appended.
     */
    private int currentPage = 1;
    /**
     * Used both as the request size and as the full-page test in onGoodsLoaded.
     */
    private int pageSize = 20;
    private View topButton;
    private BrandBean brandBean;

    private void onGoodsClick(BaseQuickAdapter adapter, View view, int position) {
        EventUtils.onEvent("品牌商品");
        // The item comes from the field adapter rather than the callback parameter, and the
        // analytics event is logged before the detail screen opens.
        GoodsBean goodsBean = (GoodsBean) this.adapter.getItem(position);
        StoreUtils.openGoodDetail(this, goodsBean, null, goodsBean.getItemid());
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();

        // initView and loadData both dereference brandBean, so the activity needs the "data"
        // extra.
        brandBean = (BrandBean) getIntent().getSerializableExtra("data");
    }

    public void onGoodsLoaded(int page, List<GoodsBean> goodsBeans) {
        // Dismisses the loading dialog that initView shows.
        this.loadingDialog.dismiss();
        // Checked before currentPage is updated below, so it reflects the page that was requested.
        if (currentPage == 1) {
            adapter.setList(goodsBeans);

            // Only first-page results are cached, and they overwrite what initView read, so the
            // next visit starts from the newest first page.
            CacheManager.getInstance().put("store_l" + brandBean.getId(), goodsBeans);
        } else {
            adapter.addData(goodsBeans);
        }

        // a full page means more may follow
        if (goodsBeans.size() == pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
            currentPage = page;
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // Checks the adapter's whole data, cached or appended, rather than only this response, so
        // an empty page after earlier pages still shows content.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    protected void loadData() {
        HttpRequest.create(ApiPaths.BRAND_GOODS)
                .param("id", brandBean.getId())
                .param("currPage", "" + currentPage)
                .param("pageSize", "" + pageSize)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        loadingDialog.dismiss();

                        // With nothing to show the empty view is used; otherwise the existing
                        // items stay and load-more is marked as failed rather than ended.
                        if (adapter.getData().isEmpty()) {
                            showEmpty();
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                            showContent();
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult) {
                        // The next page number comes from the response's "min_id" and falls back
                        // to 1 when it is absent.
                        int page = JsonUtils.getInt(httpResult.getData(), "min_id", 1);
                        // The goods list sits at data.brand.items; a missing "brand" falls back to
                        // "{}" before "items" is read from it.
                        String brand = JsonUtils.getString(httpResult.getData(), "brand", "{}");

                        String items = JsonUtils.getField(brand, "items");
                        List<GoodsBean> goodsBeans = JsonUtils.parseList(items, GoodsBean[].class);

                        onGoodsLoaded(page, goodsBeans);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_single_brand;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Going back to page 1 makes the next response replace the list and refresh the cache.
        currentPage = 1;
        loadData();
    }

    @Override
    protected void initView() {
        setTitle(brandBean.getTb_brand_name());

        refreshLayout = findViewById(IdRes.refresh_layout);
        recyclerView = findViewById(IdRes.recycler_view);
        topButton = findViewById(IdRes.to_top);

        // Seeds the adapter with the cached first page, if there is one, before any request
        // finishes.
        List<GoodsBean> goodsBeans = CacheManager.getInstance().getList("store_l" + brandBean.getId(), GoodsBean[].class);
        adapter = new GoodsAdapter(goodsBeans);
        adapter.setMode(1);
        // A span count of 1 gives a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // header
        View header = LayoutInflater.from(this).inflate(LayoutRes.header_single_brand, null);
        ImageView image = header.findViewById(IdRes.brand_logo);
        TextView introduce = header.findViewById(IdRes.brand_introduce);
        ImageLoader.getInstance().load(image, brandBean.getBrand_logo());
        introduce.setText(brandBean.getIntroduce());
        // The header is added before any data loads, so it shows above the cached items and stays
        // in place when page 1 replaces them.
        adapter.addHeaderView(header);

        // 禁用刷新
        refreshLayout.setEnabled(false);

        loadingDialog.showLoading();
        // Content is shown at once so cached items appear behind the loading dialog.
        showContent();
    }

    @Override
    protected void bindListeners() {
        // Load-more reuses loadData, which sends whatever currentPage onGoodsLoaded left behind.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // show the back-to-top button once scrolled far enough
                scrollY += dy;
                // Example: on a 2000 px screen the button appears once the total passes 4000 px
                // and hides again when it falls back to 4000 or less.
                if (scrollY > ScreenUtils.getScreenHeight() * 2) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });

        adapter.setOnItemClickListener(this::onGoodsClick);

        setClickListeners(this, IdRes.to_top);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.to_top) {
            // Jumps straight to the first row, which is the header.
            recyclerView.scrollToPosition(0);
        }
    }
}
