/*
 * Store home screen built on BaseTabFragment: a featured tab comes first, followed by one goods
 * tab for each stored classification, and each tab's fragment gets its settings from this
 * fragment's arguments. The "isBack" argument, read in readArguments, decides whether the toolbar
 * shows a back icon that finishes the activity and whether the base banner is shown. The toolbar
 * also holds a scan action, which opens whatever the scanner reads as a URL, and a search bar that
 * cannot be typed in and opens the web search page when tapped. Theme lists are loaded from
 * ThemeApi to fill the banner adapter and a floating image, and the floating image list is cached
 * in themeBeans. The fragment is registered with the event bus from readArguments until onDestroy,
 * so it can receive the event that returns the pager to the first tab.
 */
package store.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.common.view.ClearEditText;
import com.zenraria.comtool.utils.theme.ThemeApi;
import com.zenraria.comtool.utils.theme.ThemeBean;
import com.cyvera.store.bean.ClassifyBean;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.store.featured_good.FeaturedGoodFragment;
import com.cyvera.store.utils.StoreSdk;
import com.cyvera.store.utils.StoreUtils;
import com.cyvera.zxing.CaptureActivity;

import app.config.ApiUrls;

import banner.BannerAdapter;

import base.BaseTabFragment;
import tabs.TabItem;

import contract.Presenter;
import contract.ShareContract;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import app.store.adapter.FeaturedFragment;

import image.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import presenter.HomePresenter;

import resources.ColorRes;
import resources.DrawableRes;
import resources.IdRes;
import resources.LayoutRes;
import resources.MenuRes;
import resources.StringRes;

import statusbar.StatusBarHelper;

import resource.ResourceHelper;

/**
 * 主页
 */
@Route(path = "/store/main")
public class StoreHomeFragment extends BaseTabFragment implements ShareContract, Toolbar.OnMenuItemClickListener{

    /**
     * Built in readArguments and used by updateStatusBar, so readArguments has to run before the
     * fragment resumes or is hidden.
     */
    private StatusBarHelper statusBarHelper;

    /**
     * 是否是返回模式
     */
    protected boolean backMode;

    protected Toolbar toolbar;
    /**
     * Holds the first floating theme image; it stays visible only after a load returns at least
     * one theme.
     */
    private ImageView floatImage;

    private BannerAdapter bannerAdapter;
    /**
     * Null until a floating theme load succeeds; an empty list still counts as loaded, which stops
     * loadFloatAd from asking again.
     */
    private List<ThemeBean> themeBeans;
    private Presenter presenter;

    private void launchScanner() {
        // Whatever text the scanner returns is passed straight to StoreUtils.openUrl.
        CaptureActivity.start(requireActivity(), this::handleScanResult);
    }

    private void handleScanResult(String content) {
        StoreUtils.openUrl(getActivity(), content);
    }

    private void onNavigationClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Registering here is undone in onDestroy, so the fragment gets events across hide and
        // show cycles and not only while resumed.
        EventBusUtil.register(this);

        statusBarHelper = new StatusBarHelper(getActivity(), statusBarView);
        presenter=new HomePresenter(this);
        bannerAdapter = new BannerAdapter(getActivity());

        if (getArguments() != null) {
            // Stays false when there are no arguments, so by default there is no back icon and
            // initBanner does not take the back-mode branch.
            backMode = getArguments().getBoolean("isBack", false);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes.storeHome;
    }

    @Override
    protected void initFragments() {
        Bundle arguments = getArguments();
        String name = ResourceHelper.getString(StringRes.defaultHotName);
        String sortId = "9";
        String sort = "0";

        int span = 2;
        if (arguments != null) {
            // Once arguments exist, a missing string key gives null in place of these defaults;
            // only span keeps a fallback of 2.
            name = arguments.getString("hot_name");
            sortId = arguments.getString("hot_sort");
            sort = arguments.getString("recommend_sort");
            span = arguments.getInt("span", 2);
        }

        // The featured fragment sits at index 0 to match the first tab, and it gets all five
        // settings, back mode included.
        Fragment fragment = new FeaturedFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putBoolean("isBack", backMode);
        fragment.getArguments().putString("hot_name", name);
        fragment.getArguments().putString("hot_sort", sortId);
        fragment.getArguments().putString("recommend_sort", sort);
        fragment.getArguments().putInt("span", span);

        fragments.add(fragment);

        // Starts at 1 because tab 0 is the featured tab; it needs tabs to be filled beforehand,
        // otherwise only the featured fragment is added.
        for (int i = 1; i < tabs.size(); i++) {
            Fragment goodFragment = new FeaturedGoodFragment();
            Bundle bundle = new Bundle();
            // The tab's value is the classification id set in initTabs, passed on as a string in
            // cid.
            bundle.putString("cid", tabs.get(i).getValue().toString());
            bundle.putString("sort", sort);
            bundle.putInt("span", span);
            bundle.putBoolean("isSpan", true);

            goodFragment.setArguments(bundle);

            fragments.add(goodFragment);
        }
    }

    @Override
    protected void initTabs() {
        // Value 0 marks the first tab; the classification tabs that follow carry their cid as
        // their value.
        tabs.add(new TabItem(ResourceHelper.getString(StringRes.firstTabTitle), 0));

        List<ClassifyBean> classifyBeans = StoreUtils.loadClassifies();
        for (int i = 0; i < classifyBeans.size(); i++) {
            tabs.add(new TabItem(classifyBeans.get(i).getName(), Integer.valueOf(classifyBeans.get(i).getCid())));
        }
    }

    @Override
    protected void initBanner() {
        // The base banner is used for the package name "com.example.red" or in back mode; in all
        // other cases StoreSdk.openClassify is called.
        if ("com.example.red".equals(requireActivity().getPackageName())) {
            super.initBanner();
        } else if (backMode) {
            super.initBanner();
        } else {
            StoreSdk.openClassify(getActivity());
        }
    }

    @Override
    protected void reload(){
        super.reload();

        // The banner themes are fetched again on every reload and replace the adapter's list;
        // errors are ignored and the old list stays.
        ThemeApi.getInstance().loadThemes("\u9996\u9875\u5f39\u7a97", StoreSdk.getVersion(), new ThemeApi.ThemeCallback() {
            @Override
            public void onSuccess(List<ThemeBean> list) {
                bannerAdapter.setThemes(list);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    protected void initToolbar() {
        toolbar = (Toolbar) findView(IdRes.toolbar);
        toolbar.inflateMenu(MenuRes.toolbarMenu);
        // The scan item is made visible explicitly and then handled in onMenuItemClick.
        MenuItem scanItem = toolbar.getMenu().findItem(IdRes.actionScan).setVisible(true);
        scanItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        scanItem.setIcon(DrawableRes.scanIcon);
        toolbar.setOnMenuItemClickListener(this);

        View viewAction = View.inflate(requireActivity(), LayoutRes.searchBar, null);

        ClearEditText editText = viewAction.findViewById(IdRes.searchEdit);
        // With focus and the cursor turned off, a tap does not bring up the keyboard but goes to
        // onClick, which opens the web search page.
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        editText.setOnClickListener(this);

        toolbar.addView(viewAction, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initView() {
        super.initView();
        floatImage = (ImageView) findView(IdRes.floatImage);
        setupTabs();

        initToolbar();
    }

    protected void updateStatusBar() {
        statusBarHelper.update();

        // The status bar colour and light mode are set only while the fragment is showing, so a
        // hidden tab does not override the colours of the visible one.
        if (!isHidden()) {
            com.blankj.utilcode.util.BarUtils.setStatusBarColor(requireActivity(), ResourceHelper.getColor(ColorRes.statusBar));
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(requireActivity(), true);
        }
    }

    protected void loadFloatAd(){
        // Returns early once a load has succeeded; after an error themeBeans stays null, so the
        // next onResume tries again.
        if (themeBeans != null) {
            return;
        }

        ThemeApi.getInstance().loadThemes("\u9996\u9875\u60ac\u6d6e", StoreSdk.getVersion(), new ThemeApi.ThemeCallback() {
            @Override
            public void onSuccess(List<ThemeBean> list) {
                themeBeans = list;

                if (list != null && list.size() > 0) {
                    floatImage.setVisibility(View.VISIBLE);
                    // Only the first theme's image is shown, and the same first theme is opened
                    // from onClick.
                    ImageLoader.getInstance().load(floatImage, list.get(0).image);
                } else {
                    floatImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                floatImage.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();

        if (id == IdRes.searchEdit) {
            Intent intent = new Intent(getActivity(), StoreWebActivity.class);
            // The search page is a route in the web index URL's fragment, opened in
            // StoreWebActivity.
            intent.putExtra("url", ApiUrls.getIndexUrl() + "#/pages/search-input");
            startActivity(intent);
        }

        if (id == IdRes.floatImage) {
            // Does nothing until a floating theme load has returned a non-empty list.
            if (themeBeans != null && themeBeans.size() != 0) {
                StoreUtils.openThemeTarget(getActivity(), themeBeans.get(0));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the presenter is torn down and before super.onDestroy, matching the
        // register call in readArguments.
        EventBusUtil.unregister(this);

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }

        super.onDestroy();
    }

    @Subscribe
    public void onEventMessage(EventMessage event) {
        // Any other event type is ignored; the item is only set when the pager is not already on
        // the first tab.
        if ("FEATURED_TOP".equals(event.type)) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on show as well as hide; updateStatusBar checks isHidden itself.
        updateStatusBar();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == IdRes.actionScan) {
            launchScanner();
            return true;
        }
        // Returning false leaves other menu items to the default handling.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatusBar();
        // The floating theme request goes out on every resume until one succeeds.
        loadFloatAd();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Uses toolbar, which initToolbar sets from initView, so views have to be set up before
        // listeners are bound.
        if (backMode) {
            toolbar.setNavigationIcon(DrawableRes.backIcon);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }

        setClickListeners(this, IdRes.floatImage);
    }

}
