/*
 * Shows the "/user/msg" message list in a RecyclerView with paged loading. The page counter starts
 * at 1. A full page of results moves it forward and keeps load-more open, while a short page ends
 * loading. The first load, a load-more trigger and a reload all request the current page through
 * the presenter, which answers through showMsgs or showLoadError.
 */
package com.zenraria.user.msg.view;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.user.msg.presenter.MsgBean;
import com.zenraria.user.msg.presenter.MsgPresenter;

import msgcontract.MsgPresenterContract;
import msgcontract.MsgView;

import base.BaseActivity;

import java.util.List;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import resource.ResourceHelper;

// 消息列表页
@Route(path = "/user/msg")
public class MsgActivity extends BaseActivity implements MsgView {

    private RecyclerView recyclerView;
    private MsgAdapter adapter;
    private MsgPresenterContract presenter;

    private int page = 1;
    private int pageSize = 10;
    private int msgType = 0;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The adapter is built here because initView and initListener both use it, so this hook
        // must run before them.
        presenter = new MsgPresenter(this);
        adapter = new MsgAdapter(null);
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(StringRes.msg_title));
        recyclerView = findViewById(IdRes.recycler_view);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_msg;
    }

    @Override
    protected void initData() {
        loadingDialog.showLoading();
        presenter.loadMsgPage(msgType, page, pageSize);
        presenter.loadMsgCount(0, 2);
    }

    @Override
    protected void initListener() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMsgPage(msgType, page, pageSize);
            }
        });
    }

    @Override
    public void showMsgs(List<MsgBean> msgs) {
        loadingDialog.dismiss();
        // Page 1 replaces the whole list; later pages are appended.
        if (page == 1) {
            adapter.setList(msgs);
        } else {
            adapter.addData(msgs);
        }
        // With pageSize 10, a reply of 10 items calls loadMoreComplete and moves page from 1 to 2.
        // A reply of 7 items ends load-more and leaves page as it is.
        if (msgs.size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
            page++;
        }
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void showLoadError() {
        loadingDialog.dismiss();
        // The page is not moved forward on error, so the next load-more or reload asks for the
        // same page again.
        adapter.getLoadMoreModule().loadMoreFail();
        if (adapter.getData().isEmpty()) {
            showEmpty();
        }
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        loadingDialog.showLoading();
        presenter.loadMsgPage(msgType, page, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }
}
