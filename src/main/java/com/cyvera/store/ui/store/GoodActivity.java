/*
 * Tabbed goods listing with an "all" tab of value 0 plus one tab per stored category, each shown
 * by a GoodsCategoryFragment. createFragments builds one fragment per entry in tabItems by index.
 * It therefore yields fragments only if createTabItems has filled the list first, and the two
 * lists line up position by position.
 */
package com.cyvera.store.ui.store;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyvera.store.bean.ClassifyBean;
import com.cyvera.store.utils.StoreUtils;

import tabs.BaseTabActivity;
import tabs.TabItem;

import java.util.List;

import goods.GoodsCategoryFragment;

import resource.ResourceHelper;

import res.StringRes;

public class GoodActivity extends BaseTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        showContent();
        setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void createFragments() {
        for (int i = 0; i < tabItems.size(); i++) {
            Fragment goodsFragment = new GoodsCategoryFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its tab's value as "cid", the shared "sort" extra and a span of
            // 2. Example: a category with cid 15 gets "15", and the all tab gets "0".
            bundle.putString("cid", tabItems.get(i).getValue().toString());
            bundle.putString("sort", getIntent().getStringExtra("sort"));
            bundle.putInt("span", 2);
            goodsFragment.setArguments(bundle);
            fragments.add(goodsFragment);
        }
    }

    @Override
    protected void createTabItems() {
        List<ClassifyBean> classifyBeans = StoreUtils.loadClassifies();
        // Value 0 marks the all tab and is passed on as its cid.
        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.tab_all), 0));
        for (int i = 0; i < classifyBeans.size(); i++) {
            tabItems.add(new TabItem(classifyBeans.get(i).getName(), classifyBeans.get(i).getCid()));
        }
    }

}
