package base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import loading.LoadingDialog2;

/**
 * Base of the app's fragments. The page comes from a view binding (createBinding), from
 * getLayoutId, or from the fragment's own onCreateView through setContentLayout. Once the view
 * exists, init runs the hooks: arguments, beforeInit, initData, onInit, initView, listeners,
 * afterInit, loadData. The first time the fragment is shown (resumed and not hidden),
 * onFirstVisible and lazyLoad run. The page helpers are in PageFragment.
 */
public class BaseFragment<VB extends ViewBinding> extends PageFragment {

    private VB binding;
    private boolean shown;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater);
        if (binding != null) {
            rootView = binding.getRoot();
        } else if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (getContentLayoutId() != 0) {
            // The page sits in a frame, over which showEmpty lays its message.
            contentFrame = new FrameLayout(inflater.getContext());
            contentFrame.addView(inflater.inflate(getContentLayoutId(), contentFrame, false));
            rootView = contentFrame;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        loadingDialog = new LoadingDialog2(view);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (!shown && isResumed() && !isHidden()) {
            shown = true;
            onFirstVisible();
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    // ===== page =====

    /** The fragment's binding, or null when it has none. */
    protected VB createBinding(@NonNull LayoutInflater inflater) {
        return null;
    }

    public VB getBinding() {
        return binding;
    }

    protected int getLayoutId() {
        return 0;
    }

    // ===== hooks, in the order init calls them =====

    protected void init() {
        loadArguments();
        initArguments();
        beforeInit();
        initData();
        onInit();
        initView();
        initViews();
        setupViews();
        initListener();
        initListeners();
        setupLoadMore();
        bindListeners();
        bindClickListeners();
        registerEventBus();
        afterInit();
        loadData();
        onLoadData();
    }

    protected void loadArguments() {
    }

    protected void initArguments() {
    }

    protected void beforeInit() {
    }

    protected void initData() {
    }

    protected void onInit() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void setupLoadMore() {
    }

    protected void bindListeners() {
    }

    protected void bindClickListeners() {
    }

    protected void registerEventBus() {
    }

    protected void afterInit() {
    }

    protected void loadData() {
    }

    protected void onLoadData() {
    }

    protected void onFirstVisible() {
    }

    protected void lazyLoad() {
    }

    // ===== pages of several loads (getContentLayoutId) =====

    /** Loads still running; each onLoadFinished counts one down. */
    protected int pendingLoads;
    private FrameLayout contentFrame;
    private View emptyView;

    /** The page, laid in a frame so that showEmpty can cover it. */
    protected int getContentLayoutId() {
        return 0;
    }

    protected void onLoadFinished() {
        if (pendingLoads > 0) {
            pendingLoads--;
        }
    }

    /** Covers the page with a "nothing here" message; a tap on it loads again through onReload. */
    protected void showEmpty() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A getLayoutId page whose root is a frame is covered the same way.
        if (contentFrame == null && rootView instanceof FrameLayout) {
            contentFrame = (FrameLayout) rootView;
        }
        if (contentFrame == null || emptyView != null) {
            return;
        }
        TextView message = new TextView(contentFrame.getContext());
        message.setText("暂无数据");
        message.setGravity(Gravity.CENTER);
        message.setBackgroundColor(0xFFFFFFFF);
        message.setOnClickListener(v -> {
            showContent();
            loadingDialog.showLoading();
            onReload();
        });
        emptyView = message;
        contentFrame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes the loading dialog and any empty message. */
    protected void showContent() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (emptyView != null) {
            contentFrame.removeView(emptyView);
            emptyView = null;
        }
    }

    protected void onReload() {
    }
}
