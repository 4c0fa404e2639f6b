/*
 * Builds a tabbed goods screen with one leading all-items tab, followed by one tab per classify
 * loaded from StoreUtils. Each tab is backed by a two-column GoodsListFragment. createTabItems
 * fills tabItems first, and createFragments then walks that list in the same order, so fragment i
 * always pairs with tab i.
 */
package com.cyvera.store.ui.store.hot_order;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyvera.store.bean.ClassifyBean;
import com.cyvera.store.utils.StoreUtils;

import tabs.BaseTabActivity;
import tabs.TabItem;

import java.util.List;

import resource.ResourceHelper;

import goods.GoodsListFragment;

import res.StringRes;

public class HotActivity extends BaseTabActivity {

    @Override
    protected void initView() {
        super.initView();

        initToolbar();

        setTitle(StringRes.title_hot);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createFragments() {
        // Reads tabItems, so createTabItems must already have run; the leading tab's int value 0
        // becomes cid "0" through toString.
        for (int i = 0; i < tabItems.size(); i++) {

            Fragment fragment = new GoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", tabItems.get(i).getValue().toString());
            bundle.putString("nav", "2");
            bundle.putInt("span", 2);
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
    }

    @Override
    protected void createTabItems() {
        List<ClassifyBean> classifies = StoreUtils.loadClassifies();

        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.tab_all), 0));
        for (int i = 0; i < classifies.size(); i++) {
            tabItems.add(new TabItem(classifies.get(i).getName(), classifies.get(i).getCid()));
        }
    }
}
