/*
 * Shows a paged, searchable list of users under a header of today, yesterday and total counts, and
 * lets the operator message or log out a tapped user. initView builds the adapter and header and
 * loads the counters. loadData requests page number page with the search text, replaces the list
 * on page 1 or appends otherwise, and advances page only after a full page. Refresh, the Enter key
 * and the search menu item each reset page to 1 before loading, while the footer's load-more
 * reuses the advanced page. The action dialog is built once and reads selectedPosition when an
 * item is picked.
 */
package com.zenraria.manage.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.common.view.ClearEditText;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;
import com.zenraria.manage.ManageStrings;
import com.zenraria.manage.ResIds;
import com.zenraria.manage.SendMessageActivity;

import base.BaseActivity;

import java.util.List;

import resource.ResourceHelper;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import http.HttpRequest;

import utils.JsonUtils;
import utils.LoginStateUtils;

import api.ApiUrls;

public class UserManageActivity extends BaseActivity implements View.OnKeyListener {

    private RecyclerView recyclerView;    //列表
    private UserManageAdapter adapter;

    /**
     * Next page to request, counted from 1.
     */
    private int page = 1;
    /**
     * Also the full-page threshold: a reply with fewer rows than this ends load-more.
     */
    private int pageSize = 10;
    private ClearEditText searchEdit;  //查找输入框
    private Dialog dialog;   //操作选项
    /**
     * The dialog's listener is created once, so it reads this field rather than the position of
     * the first tap.
     */
    private int selectedPosition;   //操作选项对应的条目
    /**
     * Order matters: in the dialog handler, index 0 opens the message screen and index 1 logs the
     * user out.
     */
    private String[] actionItems = new String[]{     //长按的选项
            ResourceHelper.getString(ManageStrings.sendMessage),
            ResourceHelper.getString(ManageStrings.logoutUser)
    };
    private TextView todayCountView, totalCountView,yesterdayCountView;    //统计用的

    @Override
    protected void initView() {
        recyclerView = findViewById(IdRes.recyclerView);
        adapter = new UserManageAdapter(null);
        recyclerView.setAdapter(adapter);
        View statisticsView = LayoutInflater.from(this).inflate(LayoutIds.headerUserStatistics, null);
        todayCountView = statisticsView.findViewById(IdRes.todayCount);
        yesterdayCountView = statisticsView.findViewById(IdRes.yesterdayCount);
        totalCountView = statisticsView.findViewById(IdRes.totalCount);
        adapter.addHeaderView(statisticsView);

        // Counters are fetched here once, and again on every onRefresh.
        loadStatistics();
    }

    private void loadStatistics() {
        String url = ApiUrls.userStatistics;

        HttpRequest.create(url)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        // Only the counters failed: a list already shown stays.
                        if (adapter.getData().isEmpty()) {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        // A missing key reads as 0; appending "" turns the int into text, so
                        // setText does not treat it as a resource id.
                        todayCountView.setText(JsonUtils.getInt(result.getData(), "todayCount", 0) + "");
                        yesterdayCountView.setText(JsonUtils.getInt(result.getData(), "yestodayCount", 0) + "");
                        totalCountView.setText(JsonUtils.getInt(result.getData(), "totalCount", 0) + "");
                    }
                });
    }



    @Override
    protected int getLayoutId() {
        return LayoutIds.activityManageList;
    }

    @Override
    protected void setListeners() {

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page was already advanced by the last full-page success, so this fetches the
                // following page.
                loadData();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                showActionDialog(position);
            }
        });
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Resetting first makes loadData show the loader, cancel pending list requests and replace
        // the list instead of appending to it.
        page = 1;
        loadData();
        loadStatistics();
    }

    private void showActionDialog(final int position) {
        selectedPosition = position;
        // Later taps reuse the same dialog; selectedPosition was updated just above, so the picked
        // action applies to the newest tap.
        if (dialog == null) {
            dialog = new DialogBuilder(this).setItems(
                    actionItems, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                            dialog.dismiss();
                            UserBean bean = adapter.getItem(selectedPosition);
                            if (which == 0) {
                                Intent intent = new Intent(UserManageActivity.this, SendMessageActivity.class);
                                // The user id goes to the message screen as text under the "uid"
                                // key.
                                intent.putExtra("uid", bean.getId() + "");
                                startActivity(intent);

                            }
                            if (which == 1) {  //这个是注销用户
                                LoginStateUtils.logout(bean.getId());
                                finish();//注销用户后结束该页面
                            }
                        }
                    }).setNeutralButton(new ButtonInfo(
                    ResourceHelper.getString(ManageStrings.cancel),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            // Qualified with the outer class because the callback's own dialog
                            // parameter shadows the field.
                            UserManageActivity.this.dialog.dismiss();
                        }
                    }
            )).show();
        } else {
            dialog.show();
        }
    }

    @Override
    protected void loadData() {
        // The blocking loader appears only for a first-page load. Load-more relies on the
        // adapter's footer, but dismiss runs on both paths either way. A first-page load drops
        // the answer of a load-more still in flight, which would otherwise land on page 1.
        if (page == 1) {
            loadingDialog.showLoading();
            HttpRequest.cancel(this);
        }
        String url = ApiUrls.userList;
        // Tagged with this activity so that HttpRequest.cancel(this) in a first-page load can drop
        // it; the key is empty until the options menu has created searchEdit.
        HttpRequest.create(url)
                .param("currPage", page + "")
                .param("pageSize", pageSize + "")
                .param("key", searchEdit != null ? searchEdit.getText().toString() : "")
                .tag(this)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        // A failed later page keeps the list and lets the footer retry it.
                        if (page == 1) {
                            showEmpty();
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        showContent();
                        loadingDialog.dismiss();

                        // Rows come from the "page" key inside the reply data.
                        List<UserBean> list = JsonUtils.parseArray(
                                JsonUtils.getString(result.getData(), "page"), UserBean[].class);
                        if (page == 1) {    //如果重新刷新第一页，直接替换原来的链表数据
                            adapter.setList(list);
                        } else {    //说明是在后面添加数据
                            adapter.addData(list);
                        }
                        //成功了，重新设定加载完成,如果加载完成后，出现了加载已经结束，则加载正常结束

                        if (list.size() != pageSize) {
                            // With pageSize 10, a 10-row reply marks load-more complete and moves
                            // page from 1 to 2; a 7-row or empty reply ends load-more here and
                            // leaves page unchanged.
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                            // Because page advances only here, a failed page is requested again
                            // under the same number.
                            page++;
                        }

                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds an icon-only search action with an empty title, shown in the bar when there is
        // room.
        menu.add(0, IdRes.searchMenu, 0, "").setIcon(ResIds.iconResId).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        View searchView = LayoutInflater.from(this).inflate(LayoutIds.searchBar, null);
        // searchEdit exists only from this point on, which is why loadData checks it for null.
        searchEdit = searchView.findViewById(IdRes.searchEdit);
        rootLayout.addView(searchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //监听回车
        searchEdit.setOnKeyListener(UserManageActivity.this);

        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        // Focuses the search field so typing can start at once.
        searchEdit.requestFocus();
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN keeps the key-up of the same Enter press from starting a second
        // search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            page = 1;//第一页就要清空数据
            loadData();
            return true;
        }
        // Other keys return false so the edit text handles them normally.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.searchMenu) {    //搜索按钮
            // Runs the search from page 1 with whatever text is in the box.
            page = 1;
            loadData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



}
