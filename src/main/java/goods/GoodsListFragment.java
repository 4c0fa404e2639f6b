/*
 * Loads the goods list page by page and shows it in one or two columns. Arguments are read once
 * into the filter map and span. Both the first visible moment and each pull-to-refresh reset to
 * page 1, while the adapter's load-more calls load again for the next page. Each response either
 * replaces the list (page 1) or appends to it, then tells the load-more module whether more may
 * follow. Requests are tagged with the fragment and cancelled when its view goes.
 */
package goods;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.utils.StoreUtils;
import com.talnetor.note.R;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.store.adapter.GoodsAdapter;
import base.BaseFragment;
import http.HttpRequest;
import utils.JsonUtils;

/**
 * A page of goods from the server's goods list (RECOMMEND), filtered by the arguments that are
 * set: cid (0 all), sort, nav, price_min/price_max, coupon_min/coupon_max; span 2 shows a grid of
 * two, else a list. Pull to refresh, more at the end, a row opens the goods detail.
 */
public class GoodsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final int PAGE_SIZE = 20;
    /**
     * The argument keys copied into the request as parameters when present; any other keys are
     * ignored.
     */
    private static final String[] FILTERS = {"cid", "sort", "nav", "price_min", "price_max", "coupon_min", "coupon_max"};

    /**
     * Linked, so parameters go out in the order of FILTERS; empty or missing values are left out.
     */
    private final Map<String, String> filters = new LinkedHashMap<>();
    private int span = 2;
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;
    private GoodsAdapter<GoodsBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    protected void loadArguments() {
        // With no arguments, the empty bundle gives span 2 and no filters.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        span = args.getInt("span", 2);
        for (String key : FILTERS) {
            if (!TextUtils.isEmpty(args.getString(key))) {
                filters.put(key, args.getString(key));
            }
        }
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.srl_goods);
        RecyclerView recyclerView = findView(R.id.rv_goods);
        adapter = new GoodsAdapter<>(null);
        // Any span other than 2 becomes one column; for example, span 3 still shows a list.
        adapter.setMode(span == 2 ? 2 : 1);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), span == 2 ? 2 : 1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::load);
        adapter.setOnItemClickListener((a, view, position) -> {
            GoodsBean goods = adapter.getItem(position);
            StoreUtils.openGoodDetail(getContext(), goods, null, goods.getItemid());
        });
    }

    @Override
    protected void onFirstVisible() {
        // finishLoad closes the loading dialog on success and on failure.
        loadingDialog.showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        load();
    }

    private void load() {
        // Captures the page being requested, so the reply is judged by that page even if page
        // changes before the reply arrives.
        final int current = page;
        HttpRequest.get(ApiUrls.RECOMMEND).params(filters).param("currPage", String.valueOf(current))
                .param("pageSize", String.valueOf(PAGE_SIZE)).tag(this).enqueue(new HttpCallBack() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            // A non-success reply is handled as a failure with its code: the
                            // load-more module shows the failure and the list is kept.
                            onFailure(result.getCode());
                            return;
                        }
                        // The items sit in the page field of the reply's data.
                        List<GoodsBean> list = JsonUtils.parseList(JsonUtils.getField(result.getData(), "page"), GoodsBean[].class);
                        finishLoad();
                        if (current == 1) {
                            adapter.setList(list);
                        } else {
                            adapter.addData(list);
                        }
                        // Advanced only on success, so a failed page is requested again on the
                        // next load-more.
                        page = current + 1;
                        // A short page means the end. Example: with 20 per page, 20 items leave
                        // load-more open, while 7 items mark it ended; an empty page ends it too.
                        if (list.size() < PAGE_SIZE) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        finishLoad();
                        // Also runs after a failed refresh, which leaves the list as it was.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    private void finishLoad() {
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Called before super, so requests tagged with this fragment are cancelled before its
        // views are torn down; their callbacks use refreshLayout and the adapter.
        HttpRequest.cancel(this);
        super.onDestroyView();
    }
}
