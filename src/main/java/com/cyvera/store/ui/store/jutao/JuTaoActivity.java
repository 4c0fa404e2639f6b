/*
 * Builds a tabbed goods screen from an all-items tab plus one tab per classify returned by
 * StoreUtils.loadClassifies. Each tab is paired with a two-column GoodsListFragment whose nav
 * argument is "5". Tabs and fragments are built from the same list in the same order, so index i
 * in one matches index i in the other.
 */
package com.cyvera.store.ui.store.jutao;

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

public class JuTaoActivity extends BaseTabActivity {

    @Override
    protected void initView() {
        super.initView();

        initToolbar();

        setTitle(StringRes.title_jutao);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createFragments() {
        for (int i = 0; i < tabItems.size(); i++) {

            Fragment fragment = new GoodsListFragment();
            Bundle bundle = new Bundle();
            // The all-items tab stores the int 0, so toString yields cid "0"; classify tabs pass
            // their getCid value as text.
            bundle.putString("cid", tabItems.get(i).getValue().toString());
            bundle.putString("nav", "5");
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
