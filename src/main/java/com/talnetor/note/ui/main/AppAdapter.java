/*
 * Renders the home page as sections. Each outer row shows a section title and a nested
 * RecyclerView, whose AppChildAdapter lists that section's entries. Clicks on nested entries are
 * routed back to handleItemClick, which dispatches on the entry title to in-app screens, web
 * pages, router paths or a background note query. The search bar and code button inside each row
 * are registered as child-click views of this adapter, so the listener set by the owning fragment
 * handles them.
 */
package com.talnetor.note.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenraria.user.set.SetActivity;
import com.talnetor.note.R;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.app.LoanCalculateActivity;
import com.talnetor.note.core.ui.caleandar.CaleandarActivity;
import com.talnetor.note.core.ui.note.NoteDetailActivity;
import com.talnetor.note.core.ui.syn.SynActivity;
import com.cyvera.loading.LoadingDialog;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.store.utils.StoreSdk;

import java.util.ArrayList;
import java.util.List;

import app.config.ApiUrls;
import notedb.NoteRepository;
import resource.ResourceHelper;
import router.RouterHelper;
import utils.LoginStateUtils;

public class AppAdapter extends BaseQuickAdapter<AppBean, AppAdapter.ViewHolder> {

    public AppAdapter(@Nullable List<AppBean> data) {
        super(R.layout.item_app, data);
    }

    @Override
    protected void convert(ViewHolder holder, AppBean item) {
        holder.bind(item);
    }

    /**
     * Each holder owns one child adapter. It is created once when the row view is built and
     * refilled on every bind, so recycled rows reuse it.
     */
    public class ViewHolder extends BaseViewHolder {

        private final RecyclerView recyclerView;
        private final TextView titleView;
        private final LinearLayout searchBar;
        private final AppChildAdapter childAdapter;

        public ViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.item_app_rv);
            titleView = view.findViewById(R.id.item_app_tv);
            searchBar = view.findViewById(R.id.item_app_ll_search);

            childAdapter = new AppChildAdapter(null);
            recyclerView.setAdapter(childAdapter);

            // Registered on the outer adapter, so clicks reach whatever item-child listener that
            // adapter has been given.
            AppAdapter.this.addChildClickViewIds(R.id.item_app_tv_search, R.id.item_app_ib_ercode);
            childAdapter.setOnItemClickListener(this::onChildItemClick);
        }

        private void onChildItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            // The position is relative to this holder's nested list, not the outer section list,
            // so the entry is looked up in childAdapter.
            AppAdapter.this.handleItemClick(childAdapter.getItem(position));
        }

        public void bind(AppBean item) {
            titleView.setText(item.getTitle());
            childAdapter.setList(item.getData());

            // Only the section with exactly this title shows the search bar. Every other section
            // hides it, which also resets recycled rows.
            if ("购物娱乐".equals(item.getTitle())) {
                searchBar.setVisibility(View.VISIBLE);
            } else {
                searchBar.setVisibility(View.GONE);
            }
            // isEmpty is true for both null and "", so untitled sections hide the title view.
            if (TextUtils.isEmpty(item.getTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleItemClick(AppBean.DataBean dataBean) {
        // The cast requires the adapter's context to be an Activity.
        Activity activity = (Activity) this.getContext();
        String title = dataBean.getTitle();
        // Matching is by exact title string; an entry whose title is not listed below does
        // nothing.
        if ("淘宝精选".equals(title)) {
            StoreSdk.openMain(activity);
        } else if ("淘宝热卖".equals(title)) {
            Intent intent = new Intent(activity, StoreWebActivity.class);
            // The three web entries differ only in the cat value appended to the index URL's hash
            // route: 0, 10 or 20.
            intent.putExtra("url", ApiUrls.getIndexUrl() + "#/pages/good-tab?cat=0");
            activity.startActivity(intent);
        } else if ("京东热卖".equals(title)) {
            Intent intent = new Intent(activity, StoreWebActivity.class);
            intent.putExtra("url", ApiUrls.getIndexUrl() + "#/pages/good-tab?cat=10");
            activity.startActivity(intent);
        } else if ("多多热卖".equals(title)) {
            Intent intent = new Intent(activity, StoreWebActivity.class);
            intent.putExtra("url", ApiUrls.getIndexUrl() + "#/pages/good-tab?cat=20");
            activity.startActivity(intent);
        } else if ("我的订单".equals(title)) {
            // Login-gated entries open the login screen and stop there; the target opens only when
            // already logged in.
            if (!LoginStateUtils.isLogin()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            RouterHelper.getInstance().build("/store/order")
                    .withString("title", ResourceHelper.getString(R.string.wodedingdan))
                    .withString("location", "mine")
                    .navigation();
        } else if ("房贷计算器".equals(title)) {
            Intent intent = new Intent(activity, LoanCalculateActivity.class);
            intent.putExtra("url", "https://m.anjuke.com/bj/caculator");
            activity.startActivity(intent);
        } else if ("充值中心".equals(title)) {
            StoreSdk.openWebUrl(activity, "https://h5.m.taobao.com/app/cz/cost.html");
        } else if ("数据同步".equals(title)) {
            if (!LoginStateUtils.isLogin()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            activity.startActivity(new Intent(activity, SynActivity.class));
        } else if ("日历".equals(title)) {
            activity.startActivity(new Intent(activity, CaleandarActivity.class));
        } else if ("明细".equals(title)) {
            // The dialog is shown on the calling thread before the query moves to the IO pool. It
            // is dismissed in onSuccess, just before the detail screen starts.
            LoadingDialog.show("", false, activity);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<TNote>>() {
                @Override
                public List<TNote> doInBackground() {
                    // Runs on an IO thread, asking the repository for notes with arguments 0 and
                    // 64.
                    return NoteRepository.getNotesPage(0, 64);
                }

                @Override
                public void onSuccess(List<TNote> tNotes) {
                    LoadingDialog.dismiss();
                    Intent intent = new Intent(activity, NoteDetailActivity.class);
                    // The cast selects the Serializable putExtra overload; it holds only when the
                    // repository returns an ArrayList.
                    intent.putExtra("notes", (ArrayList<TNote>) tNotes);
                    intent.putExtra("title", ResourceHelper.getString(R.string.jinqimingxi));
                    activity.startActivity(intent);
                }
            });
        } else if ("关于我们".equals(title)) {
            // These targets are resolved by the router from a path string rather than by an
            // explicit Intent.
            RouterHelper.getInstance().build("/us/about").navigation();
        } else if ("帮助中心".equals(title)) {
            RouterHelper.getInstance().build("/us/help").navigation();
        } else if ("设置".equals(title)) {
            activity.startActivity(new Intent(activity, SetActivity.class));
        }
    }
}
