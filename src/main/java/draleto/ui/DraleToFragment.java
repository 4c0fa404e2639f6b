/*
 * Shows a paged list of friends of one type in a RecyclerView; the presenter fetches each page and
 * calls back into the view methods. lazyLoad requests the first page, and the adapter's load-more
 * listener requests the current page number each time. showFriends replaces or appends the data
 * and moves to the next page only after a full page. Errors and empty results fall back to the
 * empty state, and header counts are broadcast on the event bus.
 */
package draleto.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.zenraria.coins.friends_detail.model.DraleToBean;
import com.zenraria.coins.friends_detail.presenter.DraleToPresenter;
import com.zenraria.coins.friends_detail.view.DraleToAdapter;

import coins.ResourceIds;

import coins.ResourceLayouts;

import base.BaseFragment;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import java.util.List;

import friendsdetailcontract.DraleToContract;
import friendsdetailcontract.DraleToView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class DraleToFragment extends BaseFragment implements DraleToView {

    private int friendsType = 1;
    private int page = 1;
    private int pageSize = 10;

    private DraleToContract presenter;
    private DraleToAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void initData() {
        super.initData();
        // Bundle.getInt returns 0 when the type key is missing, which overwrites the default of 1.
        this.friendsType = this.getArguments().getInt("type");
        this.presenter = new DraleToPresenter(this);
        this.adapter = new DraleToAdapter(null);
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.fragment_friends_detail;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        presenter.loadFriends(friendsType, page, pageSize);
    }

    @Override
    protected void initView() {
        recyclerView = findView(ResourceIds.recycler_view);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void showFriends(List<DraleToBean> myFriendsBeanList) {

        // Page 1 replaces the list and later pages append. With pageSize 10, a 10-item result
        // moves page to 2 and allows another load, while a 7-item result ends load-more.
        if (page == 1) {
            adapter.setList(myFriendsBeanList);
        } else {
            adapter.addData(myFriendsBeanList);
        }
        if (myFriendsBeanList.size() == pageSize) {
            page += 1;
            this.adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            this.adapter.getLoadMoreModule().loadMoreEnd();
        }
        if (this.adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void postFriendsHeader(int code, int total) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.type = "FRIENDS_HEADER";
        // Receivers read the code first and the total second.
        eventMessage.data = new int[]{code, total};
        EventBusUtil.postEvent(eventMessage);
    }

    @Override
    public void showError(String msg) {
        // A failure with nothing shown gives the empty state; with items already shown, only the
        // load-more footer reports the failure.
        if (this.adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            this.adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.onDestroy();
        this.presenter = null;
    }

    @Override
    protected void setupLoadMore() {
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadFriends(friendsType, page, pageSize);
            }
        });
    }
}
