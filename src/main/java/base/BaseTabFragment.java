package base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talnetor.note.R;

import java.util.ArrayList;
import java.util.List;

import tabs.TabItem;

/**
 * A page of tabs over a pager (tab_layout and view_pager in the layout). setupTabs fills the
 * pager once, from the hooks: the tabs (addTabTitles, initTabs), then one fragment per tab in the
 * same order (createFragments, initFragments). initView runs it; afterInit then shows the banner
 * (initBanner, by default a reload). The layout's status_bar_view, if any, is statusBarView.
 */
public class BaseTabFragment extends BaseFragment implements View.OnClickListener {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected final List<TabItem> tabItems = new ArrayList<>();
    /** The same list as tabItems. */
    protected final List<TabItem> tabs = tabItems;
    protected final List<Fragment> fragments = new ArrayList<>();
    protected View statusBarView;

    @Override
    protected void loadArguments() {
        statusBarView = findView(R.id.status_bar_view);
        readArguments();
    }

    protected void readArguments() {
    }

    @Override
    protected void initView() {
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);
        setupTabs();
    }

    /** Fills the pager once; later calls do nothing. */
    protected void setupTabs() {
        if (viewPager.getAdapter() != null) {
            return;
        }
        addTabTitles();
        initTabs();
        createFragments();
        initFragments();
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabItems.get(position).getTitle();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void afterInit() {
        initBanner();
    }

    protected void initBanner() {
        reload();
    }

    protected void reload() {
    }

    protected void addTabTitles() {
    }

    protected void initTabs() {
    }

    protected void createFragments() {
    }

    protected void initFragments() {
    }

    @Override
    public void onClick(View view) {
    }
}
