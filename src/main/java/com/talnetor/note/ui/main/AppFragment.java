/*
 * Hosts the home tab: a RecyclerView of sections built from the bundled "app" JSON, with a user
 * header above it showing the day count, name and avatar. init runs view setup, listeners and data
 * loading in that order. refreshUserInfo then updates the header whenever the fragment resumes or
 * its hidden state changes. Logged-out users see defaults, while logged-in users get their name,
 * avatar and unread message count from an asynchronous network call.
 */
package com.talnetor.note.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.user.info.view.UserInfoActivity;
import com.talnetor.note.R;
import com.talnetor.note.core.ui.main.UserInfoBean;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.utils.StoreSdk;
import com.cyvera.zxing.CaptureActivity;

import base.BaseFragment;
import base.BaseView;

import java.util.List;

import app.config.ApiUrls;
import databinding.MainFragmentBinding;
import image.ImageLoader;
import notedb.NoteRepository;
import resource.ResourceHelper;
import router.RouterHelper;
import utils.JsonUtils;
import utils.LoginStateUtils;

@Route(path = "/myapp/app")
public class AppFragment extends BaseFragment<MainFragmentBinding>
        implements BaseView {

    /**
     * Created empty and filled by initData; the header is added separately and is not part of that
     * data list.
     */
    private final AppAdapter appAdapter = new AppAdapter(null);
    private TextView nameText;
    private TextView dayText;
    private ImageView headImage;

    @NonNull
    @Override
    protected MainFragmentBinding createBinding(@NonNull LayoutInflater inflater) {
        return MainFragmentBinding.inflate(inflater);
    }

    @Override
    public void init() {
        beforeInit();
        initView();
        initListener();
        initData();
        afterInit();
    }

    @Override
    public void initData() {
        // Sections come from a JSON resource named "app", parsed as an array of AppBean.
        List<AppBean> bean = JsonUtils.toList(ResourceHelper.getJson("app"), AppBean[].class);
        appAdapter.setList(bean);
    }

    @Override
    public void initView() {
        getBinding().recyclerView.setAdapter(appAdapter);
        // The header has to exist before refreshUserInfo runs, because it writes to dayText,
        // nameText and headImage.
        initHeaderView();
    }

    private void initHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.header_user, null);
        dayText = headerView.findViewById(R.id.header_user_tv_day);
        nameText = headerView.findViewById(R.id.header_user_tv_name);
        headImage = headerView.findViewById(R.id.header_user_iv_head);
        // A click anywhere on the header opens the profile when logged in, otherwise the login
        // flow.
        headerView.setOnClickListener(this::onHeaderClick);
        appAdapter.addHeaderView(headerView);
    }

    private void onHeaderClick(View view) {
        if (LoginStateUtils.isLogin()) {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        } else {
            StoreSdk.openLogin(requireActivity());
        }
    }

    @Override
    public void beforeInit() {
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Also fires when the fragment becomes hidden; refreshUserInfo returns early in that case.
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public void initListener() {
        // Receives the search and code-button clicks that AppAdapter rows register as child views.
        appAdapter.setOnItemChildClickListener(this::onItemChildClick);
        getBinding().messageView.setOnClickListener(AppFragment::onMessageClick);
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.item_app_tv_search) {
            Intent intent = new Intent(getActivity(), StoreWebActivity.class);
            intent.putExtra("url", ApiUrls.getIndexUrl() + "#/pages/search-input");
            startActivity(intent);
        } else if (view.getId() == R.id.item_app_ib_ercode) {
            // The scanned text is passed unchanged to StoreSdk.openUrl.
            CaptureActivity.start(requireActivity(), this::onScanResult);
        }
    }

    private void onScanResult(String content) {
        StoreSdk.openUrl(requireActivity(), content);
    }

    /**
     * Static because it uses no fragment state; the route is chosen only by login state.
     */
    private static void onMessageClick(View view) {
        if (!LoginStateUtils.isLogin()) {
            RouterHelper.getInstance().build("/store/login").navigation();
        } else {
            RouterHelper.getInstance().build("/user/msg").navigation();
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        if (isHidden()) return;
        // Status bar colour and light mode are reapplied on each visible refresh.
        BarUtils.setStatusBarLightMode(requireActivity(), true);
        BarUtils.setStatusBarColor(requireActivity(), ColorUtils.getColor(R.color.main_gray));

        // The day text is a prefix string, then the count, then a suffix string; for example, with
        // 12 days the number 12 sits between the two.
        int days = NoteRepository.countDays();
        dayText.setText(ResourceHelper.getString(R.string.ningdejizhangdi) + days
                + ResourceHelper.getString(R.string.tian));

        // When logged out, the code hides the message badge, restores the default name and avatar,
        // and skips the network call.
        if (!LoginStateUtils.isLogin()) {
            getBinding().messageCountText.setVisibility(View.GONE);
            nameText.setText(ResourceHelper.getString(R.string.dianjidenglu));
            headImage.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_user_default_));
            return;
        }

        StoreSdk.fetchConfig(new HttpCallBack() {
            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onSuccess(HttpResult result) {
                // A response not marked as success is ignored in the same way.
                if (!result.isSuccess()) return;
                UserInfoBean bean = JsonUtils.fromJson(result.getData(), UserInfoBean.class);
                nameText.setText(bean.getName());
                getBinding().messageCountText.setText("" + bean.getMessageCount());
                ImageLoader.getInstance().load(headImage, bean.getPhoto(), R.drawable.icon_user_default_);
                // The badge is hidden when the count is below 1: a count of 0 hides it, while 3
                // shows "3".
                getBinding().messageCountText.setVisibility(bean.getMessageCount() < 1 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
