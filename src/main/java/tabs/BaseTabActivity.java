package tabs;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talnetor.note.R;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import base.PageAdapter;

/**
 * A screen of tabs over a pager: the toolbar, then the layout (getLayoutResId, by default
 * activity_tab) holding tab_layout and view_pager. After init the pager is filled once from the
 * hooks: createTabItems, createFragments or setupFragments (fragments, in tab order), setupTabs,
 * then configureTabLayout.
 */
public class BaseTabActivity extends BaseActivity {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected final List<Fragment> fragments = new ArrayList<>();
    protected final List<TabItem> tabItems = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tab;
    }

    @Override
    protected void initView() {
        onPreInit();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void afterInit() {
        setupViewPager();
    }

    /** Fills the pager once; later calls do nothing. */
    protected void setupViewPager() {
        if (viewPager.getAdapter() != null) {
            return;
        }
        createTabItems();
        createFragments();
        setupFragments();
        setupTabs();
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return position < tabItems.size() ? tabItems.get(position).getTitle() : null;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        configureTabLayout();
    }

    protected void onPreInit() {
    }

    protected void createTabItems() {
    }

    protected void createFragments() {
    }

    protected void setupFragments() {
    }

    protected void setupTabs() {
    }

    protected void configureTabLayout() {
    }
}
