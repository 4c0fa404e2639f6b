/*
 * Shows a category's goods in a two-column GoodsListFragment, below a toolbar titled by the title
 * extra.
 */
package com.cyvera.store.ui.home.classify.detail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talnetor.note.R;

import base.BaseActivity;
import goods.GoodsListFragment;

/**
 * The goods of a category picked in the classify screen (route /store/classify/detail, extras
 * title and cid), under the title.
 */
@Route(path = "/store/classify/detail")
public class ClassifyDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_detail;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        initToolbar();
        // After recreation the fragment manager restores the old fragment, so a new one is added
        // only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.goods_container) == null) {
            GoodsListFragment fragment = new GoodsListFragment();
            Bundle args = new Bundle();
            // cid arrives as an int extra (0 if absent), but the fragment reads it as a string, so
            // 12 becomes "12".
            args.putString("cid", String.valueOf(getIntent().getIntExtra("cid", 0)));
            args.putInt("span", 2);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.goods_container, fragment).commitNow();
        }
    }
}
