/*
 * Runs the search entry screen: a search bar added in onCreateOptionsMenu, a stored-history list,
 * a hot-word list and a banner, switched by a normal/super mode group. Typed text goes through
 * presenter.addHistory, which validates and stores it and then calls back showSuggestion to open
 * SearchResultActivity. Tapping a listed keyword calls showSuggestion directly. loadData fills the
 * history list synchronously from the presenter and starts the hot-word fetch, whose result
 * returns through showHistory into hotAdapter. searchMode, set by the mode group, is read by
 * showSuggestion.
 */
package com.cyvera.store.ui.store.search_input.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.history.SearchHistoryPresenter;
import app.history.SearchHistoryView;

import com.zenraria.common.view.ClearEditText;
import com.cyvera.store.ui.store.search_input.presenter.SearchInputPresenter;
import com.cyvera.store.ui.store.search_result.view.SearchResultActivity;

import base.BaseActivity;

import java.util.List;

import adapter.KeywordAdapter;

import image.ImageLoader;

import res.AnimRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

public class SearchInputActivity extends BaseActivity implements SearchHistoryView, View.OnKeyListener, View.OnClickListener {

    private SearchHistoryPresenter presenter;
    private ImageButton clearHistoryButton;
    private ClearEditText clearEditText;
    private KeywordAdapter historyAdapter;
    private KeywordAdapter hotAdapter;
    private NestedScrollView hotScrollView;
    private ImageView bannerImage;
    private RadioGroup modeGroup;

    /**
     * 0 means normal mode and 1 means super mode, matching the radio buttons handled in
     * bindListeners; the screen starts in normal mode.
     */
    private int searchMode = 0;

    @Override
    protected void createPresenter() {
        // The adapters are created here rather than in initView, because initView attaches them to
        // the RecyclerViews and needs them to exist already.
        presenter = new SearchInputPresenter(this);
        historyAdapter = new KeywordAdapter(null);
        hotAdapter = new KeywordAdapter(null);
    }

    @Override
    public void showSuggestion(String query) {
        // Either mode opens SearchResultActivity with the query under "keyword"; any other
        // searchMode value opens nothing.
        if (searchMode == 0) {
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("keyword", query);
            startActivity(intent);
        }

        if (searchMode == 1) {
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("keyword", query);
            startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same search_transition animation on close as onCreate applies on open.
        overridePendingTransition(AnimRes.search_transition, AnimRes.search_transition);
    }

    @Override
    protected void loadData() {
        loadHistory();
        loadHotWords();
    }

    @Override
    protected void initView() {

        initToolbar();

        clearHistoryButton = findViewById(IdRes.btn_clear_history);

        RecyclerView historyView = findViewById(IdRes.rv_history);
        RecyclerView hotView = findViewById(IdRes.rv_hot);
        hotScrollView = findViewById(IdRes.scroll_hot);
        bannerImage = findViewById(IdRes.iv_banner);
        modeGroup = findViewById(IdRes.rg_search_mode);

        historyView.setAdapter(historyAdapter);
        hotView.setAdapter(hotAdapter);

        ImageLoader.getInstance().load(bannerImage, "https://oss.shop.example/5/res/2x/bac_super_search.jpg", 0);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_search_input;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btn_clear_history) {
            presenter.clearHistory();
            // Empties the visible list directly instead of reloading it, so the screen matches the
            // cleared store.
            historyAdapter.setList(null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, matching the exit animation set in finish.
        overridePendingTransition(AnimRes.search_transition, AnimRes.search_transition);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(Menu.NONE, IdRes.menu_search, 0, "").setIcon(DrawableRes.ic_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        View view = View.inflate(this, LayoutRes.layout_search_bar, null);
        // clearEditText exists only after the menu is built, so the key and menu handlers that
        // read it depend on this method having run.
        clearEditText = view.findViewById(IdRes.search_edit);

        contentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        clearEditText.setOnKeyListener(this);
        clearEditText.setFocusable(true);
        clearEditText.setFocusableInTouchMode(true);
        clearEditText.requestFocus();
        return true;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the ACTION_DOWN half of Enter submits, so one key press runs one search; returning
        // true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard from the focused view before the query is handed to the
            // presenter.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            presenter.addHistory(clearEditText.getText().toString());

            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == IdRes.menu_search) {

            // The toolbar search icon submits the same way as Enter, except that it does not hide
            // the keyboard.
            presenter.addHistory(clearEditText.getText().toString());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showHistory(List<String> data) {
        // The presenter's hot-word fetch lands here, so the data fills hotAdapter, not
        // historyAdapter.
        hotAdapter.setList(data);
    }

    @Override
    protected void bindListeners() {

        clearHistoryButton.setOnClickListener(this);

        // Tapping a history or hot keyword goes straight to showSuggestion, skipping the
        // validation and storage in addHistory.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            showSuggestion(historyAdapter.getItem(position));
        });

        hotAdapter.setOnItemClickListener((adapter, view, position) -> {
            showSuggestion(hotAdapter.getItem(position));
        });

        // 监听模式切换事件
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Normal mode shows the hot-word list and hides the banner; super mode does the
            // reverse.
            if (checkedId == IdRes.rb_search_normal) {
                searchMode = 0;
                bannerImage.setVisibility(View.GONE);
                hotScrollView.setVisibility(View.VISIBLE);
            } else if (checkedId == IdRes.rb_search_super) {
                searchMode = 1;
                hotScrollView.setVisibility(View.GONE);
                bannerImage.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadHistory() {
        // History is read synchronously here, while loadHotWords only starts a request that is
        // answered later through showHistory.
        List<String> list = presenter.getHistory();
        historyAdapter.setList(list);
    }

    private void loadHotWords() {
        presenter.refresh();
    }
}
