package base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;
import com.talnetor.note.R;

import loading.LoadingDialog2;
import resource.ResourceHelper;
import utils.ToastUtils2;

/**
 * Base of the app's screens. A screen gives its page in one of three ways: a view binding
 * (inflateBinding, set as content by the screen), a layout (getLayoutId or getLayoutResId: the
 * page then gets a toolbar above it and a loading dialog), or its own setContentView after
 * super.onCreate. onCreate then runs the hooks in this order: extras, presenter, status bar,
 * initFirst, initComponents, initData, initView, listeners, afterInit, checkLoginAndUpdate,
 * loadData.
 * A title bar inside a page (the toolbar layout: back_btn, tv_title) gets its title from
 * setTitleText, and back_btn closes the screen.
 */
public class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;
    /** The toolbar above a getLayoutId page; null for the other kinds of page. */
    protected Toolbar toolbar;
    protected View titleBar;
    protected LoadingDialog2 loadingDialog;
    private FrameLayout contentFrame;
    /** The bar over the page (the toolbar), where a screen adds views of its own, such as a search field. */
    protected ViewGroup contentLayout;
    private View errorView;
    private boolean titleBarPadded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        readIntentExtras();
        loadArguments();
        initPresenter();
        createPresenter();
        binding = inflateBinding(getLayoutInflater());
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
        if (layoutId != 0) {
            setContentView(createPage(layoutId));
            if (hasOptionsMenu()) {
                setupToolbar();
            }
        }
        initStatusBar();
        setupStatusBar();
        initFirst();
        initComponents();
        initData();
        initAdapter();
        initView();
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        bindClicks();
        afterInit();
        checkLoginAndUpdate();
        loadData();
        requestData();
    }

    /** Toolbar, optional header, then the layout; the loading dialog sits over this page. */
    private View createPage(int layoutId) {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        titleBar = toolbar;
        TypedValue primary = new TypedValue();
        if (getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true)) {
            toolbar.setBackgroundColor(primary.data);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        contentLayout = toolbar;
        page.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = getLayoutInflater();
        if (getHeaderLayoutId() != 0) {
            inflater.inflate(getHeaderLayoutId(), page, true);
        }
        contentFrame = new FrameLayout(this);
        inflater.inflate(layoutId, contentFrame, true);
        page.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        loadingDialog = new LoadingDialog2(page);
        progressDialog = loadingDialog;
        rootLayout = page;
        applyToolbarStyle();
        return page;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.back_btn);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    // ===== page =====

    /** The screen's binding, or null when it has none. */
    protected VB inflateBinding(LayoutInflater inflater) {
        return null;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    /** A layout between the toolbar and the page, or 0. */
    protected int getHeaderLayoutId() {
        return 0;
    }

    // ===== hooks, in the order onCreate calls them =====

    protected void initParams() {
    }

    protected void readIntentExtras() {
    }

    protected void loadArguments() {
    }

    protected void initPresenter() {
    }

    protected void createPresenter() {
    }

    protected void initStatusBar() {
    }

    protected void setupStatusBar() {
    }

    protected void initFirst() {
    }

    protected void initComponents() {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void bindClicks() {
    }

    protected void afterInit() {
    }

    protected void checkLoginAndUpdate() {
    }

    protected void loadData() {
    }

    protected void requestData() {
    }

    /** Called when the page's toolbar is made; the toolbar field is set. */
    protected void applyToolbarStyle() {
    }

    // ===== title =====

    public void setTitle(String title) {
        super.setTitle(title);
        setTitleText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitleText(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public String getTitleText() {
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            return titleView.getText().toString();
        }
        return toolbar == null || toolbar.getTitle() == null ? "" : toolbar.getTitle().toString();
    }

    /** Colours the title bar: the toolbar, or the bar holding tv_title. */
    public void setTitleBarColor(int colorRes) {
        View bar = toolbar;
        if (bar == null) {
            View titleView = findViewById(R.id.tv_title);
            bar = titleView == null ? null : (View) titleView.getParent();
        }
        if (bar != null) {
            bar.setBackgroundColor(ResourceHelper.getColor(colorRes));
        }
    }

    /**
     * Moves the title bar (the page, when the toolbar is hidden) below the status bar, for screens
     * that draw under a transparent status bar.
     */
    protected void initTitleBar() {
        View bar = toolbar != null && toolbar.getVisibility() == View.VISIBLE ? toolbar : contentFrame;
        if (bar != null && !titleBarPadded) {
            titleBarPadded = true;
            bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + BarUtils.getStatusBarHeight(),
                    bar.getPaddingRight(), bar.getPaddingBottom());
        }
    }

    /**
     * Makes the toolbar the action bar, so the screen's options menu shows on it. A page whose
     * layout has its own Toolbar (id toolbar) uses that one, and the base toolbar is hidden.
     */
    protected void setupToolbar() {
        View own = contentFrame == null ? null : contentFrame.findViewById(R.id.toolbar);
        if (own instanceof Toolbar && own != toolbar) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
            toolbar = (Toolbar) own;
            titleBar = toolbar;
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /** Makes the toolbar the action bar (see setupToolbar), for screens with an options menu. */
    protected void initToolbar() {
        setupToolbar();
    }

    // ===== loading and error =====

    /** Closes the loading dialog and any error page. */
    protected void showContent() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (errorView != null) {
            contentFrame.removeView(errorView);
            errorView = null;
        }
    }

    /** Covers the page with a message; a tap on it retries through the reload hooks. */
    protected void showErrorPage() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (contentFrame == null || errorView != null) {
            return;
        }
        TextView message = new TextView(this);
        message.setText("加载失败，点击重试");
        message.setGravity(Gravity.CENTER);
        message.setBackgroundColor(0xFFFFFFFF);
        message.setOnClickListener(v -> retry());
        errorView = message;
        contentFrame.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Covers the page with an icon, a message and a retry hint; a tap on it retries as on the
     * error page.
     */
    protected void showErrorView(int iconRes, String message, String retryText) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (contentFrame == null || errorView != null) {
            return;
        }
        TextView text = new TextView(this);
        text.setText(message + "\n" + retryText);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setOnClickListener(v -> retry());
        errorView = text;
        contentFrame.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Covers the page with a "nothing here" message; showContent takes it away. */
    protected void showEmpty() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (contentFrame == null || errorView != null) {
            return;
        }
        TextView message = new TextView(this);
        message.setText("暂无数据");
        message.setGravity(Gravity.CENTER);
        message.setBackgroundColor(0xFFFFFFFF);
        errorView = message;
        contentFrame.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ===== the same under the names the coins screens call =====

    protected void showContentView() {
        showContent();
    }

    /** The error page; the int (an error kind) does not change it. */
    protected void showErrorPage(int type) {
        showErrorPage();
    }

    protected void showStateView(int type) {
        showErrorPage();
    }

    /** Retry hook of the error page, as onRetry. */
    protected void onStartLoad() {
    }

    protected void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
    }

    private void retry() {
        showContent();
        loadingDialog.showLoading();
        onRetry();
        onStartLoad();
        reload();
        onReload();
        refresh();
        refreshData();
        reloadData();
    }

    protected void onRetry() {
    }

    protected void onRefresh() {
    }

    protected void reload() {
    }

    protected void onReload() {
    }

    protected void refresh() {
    }

    protected void refreshData() {
    }

    protected void reloadData() {
    }

    // ===== admin screens' names =====

    /** The page (toolbar, header, layout); views added to it go below the layout. */
    protected ViewGroup rootLayout;
    /** The loading dialog under another name. */
    protected LoadingDialog2 progressDialog;

    /** Makes the screen's adapter, before initView. */
    protected void initAdapter() {
    }

    protected void initContentView() {
        showContent();
    }

    protected void hideEmpty() {
        showContent();
    }

    protected void showError() {
        showErrorPage();
    }

    /** Whether the screen has an options menu of its own, which then shows on the toolbar. */
    private boolean hasOptionsMenu() {
        try {
            return !getClass().getMethod("onCreateOptionsMenu", Menu.class).getDeclaringClass().getName().startsWith("android");
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    // ===== helpers =====

    /** Hides the status bar: the page takes the whole screen. */
    protected void setupFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Lets the page draw under a transparent status bar. */
    protected void setupImmersiveBar() {
        BarUtils.transparentStatusBar(this);
    }

    /** Shows the screen as a full-width panel along the bottom of the screen. */
    protected void setupWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public AppCompatActivity getHostActivity() {
        return this;
    }

    protected void showToast(String message) {
        ToastUtils2.show(message);
    }

    public void setOnClickListeners(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setClickListeners(View.OnClickListener listener, int... ids) {
        setOnClickListeners(listener, ids);
    }

    public void setClickListener(View.OnClickListener listener, int id) {
        setOnClickListeners(listener, id);
    }

    public void bindClick(View.OnClickListener listener, int id) {
        setOnClickListeners(listener, id);
    }

    public void bindClickListener(View.OnClickListener listener, int id) {
        setOnClickListeners(listener, id);
    }
}
