/*
 * Lists every saved count from the repository so the user can choose one, and returns that item's
 * getCount() value in "data1" with RESULT_OK. onCreate looks up the views and wires the listeners
 * before calling init, which styles the title bar and builds the list. The add button and the
 * empty view both open AddCountActivity with request code 1000, and a successful return reloads
 * the list.
 */
package com.talnetor.note.core.ui.select_count;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.util.BarUtils;
import com.talnetor.note.core.bean.TCount;
import com.talnetor.note.core.ui.add_count.AddCountActivity;

import j5.ColorRes;
import j5.AnimRes;
import j5.DrawableRes;
import j5.IdRes;
import j5.LayoutRes;
import j5.StringRes;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceHelper;
import base.BaseActivity;

import notedb.NoteRepository;

import count.ui.CountAdapter;

public class SelectCountActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton, addButton;
    private ListView listView;
    private LinearLayout emptyView;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<TCount> counts;
    private CountAdapter adapter;

    /**
     * Dereferences backButton and addButton, so it relies on onCreate having looked them up first.
     */
    private void init() {
        setTitleBarColor(
                ColorRes.titleBar
        );

        backButton.setImageDrawable(
                ResourceHelper.getDrawable(DrawableRes.backIcon)
        );

        // A missing or empty "title" extra falls back to the default select-count title.
        String title = getIntent().getStringExtra("title");
        setTitleText(
                TextUtils.isEmpty(title) ? ResourceHelper.getString(StringRes.selectCountTitle) : title
        );

        addButton.setVisibility(View.VISIBLE);
        addButton.setImageDrawable(
                ResourceHelper.getDrawable(DrawableRes.addIcon)
        );

        setupList();
    }

    private void setupList() {
        counts = new ArrayList<>();
        adapter = new CountAdapter(this.counts, SelectCountActivity.this);
        // While the adapter has no rows, the list is hidden and emptyView is shown; the empty view
        // is also clickable and opens the add screen.
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setFocusable(false);

        loadCounts();
    }

    /**
     * position indexes counts directly, which holds because the adapter is built on that same
     * list.
     */
    private void onCountSelected(AdapterView<?> parent, View view, int position,
        long id) {
        // Returns the launching intent, so its incoming extras such as "title" come back alongside
        // "data1".
        Intent intent = getIntent();
        intent.putExtra("data1", counts.get(position).getCount());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadCounts() {
        List<TCount> list = NoteRepository.getAllCounts();
        counts.clear();
        counts.addAll(list);
        // notifyDataSetChanged is needed because the adapter's list was changed in place.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(AnimRes.finishEnter, AnimRes.finishExit);
    }

    @Override
    protected void initStatusBar() {
        BarUtils.transparentStatusBar(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with RESULT_OK reloads the list; a cancelled add screen leaves it as
        // it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    loadCounts();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.titleRightButton || v.getId() == IdRes.countEmpty) {
            com.blankj.utilcode.util.ActivityUtils.startActivityForResult(this, new Intent(getActivity(), AddCountActivity.class), 1000);
        }
        if (v.getId() == IdRes.selectCountBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(
                LayoutRes.activitySelectCount
        );

        // Views must be found here before init and the listeners touch them.
        backButton = findViewById(IdRes.titleLeftButton);
        addButton = findViewById(IdRes.titleRightButton);
        listView = findViewById(IdRes.countList);
        emptyView = findViewById(IdRes.countEmpty);

        listView.setOnItemClickListener(SelectCountActivity.this::onCountSelected);
        this.addButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        findViewById(IdRes.selectCountBack).setOnClickListener(this);

        init();
    }
}
