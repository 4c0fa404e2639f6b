/*
 * Searches local notes and remote goods from one keyword. Each text change posts the text to
 * SearchHandler with a 500 ms delay, and a search runs only if that text still equals the field.
 * searchKeyword shows up to 8 local matches, then either searches remotely or, for an empty
 * keyword, loads recommendations; both paths feed showRecommend. searchEdit is created in
 * onCreateOptionsMenu, not initView. The handler, hideKeyboard, onClick, openSearchResult and
 * onActivityResult all read it, so they depend on the menu being built. notes holds the full local
 * match list used by row clicks, the detail screen and the reload after editing.
 */
package com.talnetor.note.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.talnetor.note.R;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.note.EditActivity;
import com.talnetor.note.core.ui.note.NoteDetailActivity;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.ui.store.search_result.view.SearchResultActivity;
import com.cyvera.store.utils.StoreSdk;
import com.cyvera.store.utils.StoreUtils;

import base.BaseActivity;

import app.store.adapter.GoodsAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import http.HttpRequest;

import utils.JsonUtils;
import utils.DensityUtils;

import resource.ResourceHelper;

import api.ApiUrls;

import notedb.NoteRepository;

import record.NoteAdapter;

@Route(path = "/myapp/search")
public class NoteSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Full match list for the last keyword. The list view shows only its first 8 in the same
     * order, so a row position indexes straight into it.
     */
    private ArrayList<TNote> notes;
    private TextView detailCountText;
    private TextView recommendCountText;
    private LinearLayout recommendLayout;
    private ListView detailList;
    private GoodsAdapter<GoodsBean> goodsAdapter;
    private EditText searchEdit;

    /**
     * Debounces typing; pending messages are removed and the field is nulled in onDestroy.
     */
    private SearchHandler searchHandler;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_silent);
    }

    /**
     * Being static and holding only a WeakReference, a delayed message does not keep a finished
     * activity reachable.
     */
    static class SearchHandler extends Handler {
        private final WeakReference<NoteSearchActivity> activityRef;

        public SearchHandler(NoteSearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (activityRef.get() == null) {
                return;
            }

            // Typing "a" then "ab" quickly queues two messages. When "a" arrives the field reads
            // "ab", so it is skipped, and only "ab" triggers a search.
            if (msg.obj.toString().equals(activityRef.get().searchEdit.getText().toString())) {
                activityRef.get().searchKeyword(activityRef.get().searchEdit.getText().toString());
            }
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        notes = new ArrayList<>();
        searchHandler = new SearchHandler(this);

        goodsAdapter = new GoodsAdapter<>(null);
        goodsAdapter.setMode(1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_note_search;
    }

    @Override
    protected void initView() {
        initToolbar();

        detailList = findViewById(R.id.listViewDetail);
        RecyclerView recommendList = findViewById(R.id.recyclerViewRecommend);
        detailCountText = findViewById(R.id.textViewDetail);
        recommendCountText = findViewById(R.id.textViewRecommend);
        recommendLayout = findViewById(R.id.linearLayoutRecommend);

        detailList.setEmptyView(findViewById(R.id.textViewEmpty));
        // A one-column grid, so goods appear as a vertical list.
        recommendList.setLayoutManager(new GridLayoutManager(this, 1));
        recommendList.setAdapter(goodsAdapter);


    }

    @Override
    protected void requestData() {
        // The initial empty keyword shows local results for "" and takes the recommendation path
        // in searchRemote.
        searchKeyword("");
    }

    @Override
    protected void bindListeners() {
        detailList.setOnItemClickListener(this::onDetailItemClick);
        bindClick(this, R.id.linearLayoutDetail);
        bindClick(this, R.id.linearLayoutRecommend);

        goodsAdapter.setOnItemClickListener(this::onRecommendItemClick);
    }

    private View createMoreView() {
        TextView textView = new TextView(this);
        // Fixed 40 dp height, converted to pixels for LayoutParams.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText("查看更多");
        textView.setTextSize(12);
        textView.setTextColor(ResourceHelper.getColor(R.color.font_hint));
        textView.setBackgroundColor(ResourceHelper.getColor(R.color.main_bac_gray));
        textView.setOnClickListener(this::onMoreViewClick);
        return textView;
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    private void onMoreViewClick(View view) {
        openSearchResult();
    }

    private void onDetailItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(this, EditActivity.class);
        // The position maps into notes because the list adapter holds notes' first entries in
        // order. Request code 1000 makes onActivityResult refresh the local list.
        intent.putExtra("data", notes.get(position));
        ActivityUtils.startActivityForResult(this, intent, 1000);
    }

    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsBean bean = goodsAdapter.getItem(position);
        if (bean != null) {
            StoreUtils.openGoodDetail(this, bean, null, bean.getItemid());
        }
    }

    private void showRecommend(HttpResult result) {
        // Reads the "page" field of the response data and parses it into goods.
        String field = JsonUtils.getField(result.getData(), "page");
        List<GoodsBean> data = JsonUtils.parseList(field, GoodsBean[].class);
        // With more than 3 local notes only the first 6 goods show. For example, 5 notes and 10
        // goods show 6, while the label still says 更多(10).
        if (notes.size() > 3) {
            goodsAdapter.setList(data.subList(0, Math.min(data.size(), 6)));
        } else {
            goodsAdapter.setList(data);
        }
        recommendCountText.setText("更多(" + data.size() + ")");
        // No goods hides the whole section and its footer. Otherwise a new "查看更多" footer replaces
        // the previous one on each response.
        if (data.isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
            goodsAdapter.removeAllFooterView();
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            goodsAdapter.setFooterView(createMoreView());
        }
    }

    /**
     * The local search runs synchronously first; the remote one answers later through
     * showRecommend.
     */
    private void searchKeyword(String keyword) {
        showLocalNotes(keyword);
        searchRemote(keyword);
    }

    private void loadRecommendNotes() {
        // Failures leave the current goods list as it is, since onFailure is empty.
        HttpRequest.create(ApiUrls.RECOMMEND).addParam("sort", "11").bindLifecycle(this).execute(new HttpCallBack() {
            @Override
            public void onFailure(int i) {

            }

            @Override
            public void onSuccess(HttpResult result) {
                // Recommendations set the second-sale flag on; keyword results set it off.
                goodsAdapter.setUseSecondSale(true);
                showRecommend(result);
            }
        });
    }

    private void showLocalNotes(String keyword) {
        notes.clear();
        notes.addAll(NoteRepository.searchNotes(keyword));

        List<TNote> temp = new ArrayList<>();
        // Copies at most 8 matches. For example, 12 matches show 8 rows with the label 更多(12).
        for (int i = 0; i < notes.size(); i++) {
            if (i == 8) {
                break;
            }
            temp.add(notes.get(i));
        }

        NoteAdapter adapter = new NoteAdapter(temp, this);
        detailList.setAdapter(adapter);
        detailCountText.setText("更多(" + notes.size() + ")");
    }

    private void searchRemote(String keyword) {
        // An empty keyword loads recommendations instead of calling the search endpoint.
        if (TextUtils.isEmpty(keyword)) {
            loadRecommendNotes();
            return;
        }
        HttpRequest.create(ApiUrls.SEARCH).addParam("keyword", keyword).addParam("sort", "0").bindLifecycle(this).execute(new HttpCallBack() {
            @Override
            public void onFailure(int i) {

            }

            @Override
            public void onSuccess(HttpResult result) {
                goodsAdapter.setUseSecondSale(false);
                showRecommend(result);
            }
        });
    }

    private void openSearchResult() {
        String keyword = searchEdit.getText().toString();

        // With an empty field the ranking screen opens instead of the result screen.
        if (TextUtils.isEmpty(keyword)) {
            StoreSdk.openRanking(this);
            return;
        }

        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result refreshes the list, and only the local part; remote goods are not
        // requested again.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1000) {
            showLocalNotes(searchEdit.getText().toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linearLayoutDetail) {
            Intent intent = new Intent(this, NoteDetailActivity.class);
            intent.putExtra("notes", notes);
            // The title is the typed keyword, or the recent-detail string when the field is empty.
            intent.putExtra("title", TextUtils.isEmpty(searchEdit.getText().toString()) ? ResourceHelper.getString(R.string.jinqimingxi) : searchEdit.getText().toString());
            startActivity(intent);
        }

        if (view.getId() == R.id.linearLayoutRecommend) {
            openSearchResult();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Pressing this icon searches right away, skipping the 500 ms debounce.
        menu.add(0, R.id.menu1, 0, "")
                .setIcon(R.drawable.icon_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // 自定义toolbar
        View view = View.inflate(NoteSearchActivity.this, R.layout.view_search, null);
        // searchEdit exists only from here on; methods reading it before this point would hit
        // null.
        searchEdit = view.findViewById(R.id.view_search_et);
        searchEdit.setHint(ResourceHelper.getString(R.string.qingshuruniyaoshousuoneirong));
        toolbar.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Message message = Message.obtain();
                message.obj = s.toString();
                message.what = 1;
                // Every change queues a message with what = 1. Earlier ones are not removed; the
                // handler discards those whose text is out of date.
                searchHandler.sendMessageDelayed(message, 500);
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        // Every debounce message uses what = 1, so this drops all pending ones before the handler
        // is released.
        searchHandler.removeMessages(1);
        searchHandler = null;
        HttpRequest.cancelAll(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu1) {
            // Searches with the current text right away and closes the keyboard.
            String keyword = searchEdit.getText().toString();

            searchKeyword(keyword);
            hideKeyboard();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
