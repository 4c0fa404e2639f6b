/*
 * Shows one subject's goods in a two-column grid under a cover image and text taken from the
 * launching intent, first from a cache and then from the presenter. initView builds the presenter
 * and adapter and fills the list from the cache. loadData and reload both show the loading dialog
 * and call loadGoods, which answers through onGoodsLoaded or onError. The adapter wraps goodsList
 * itself, so each refresh edits that one list in place and then notifies the adapter.
 */
package com.cyvera.store.ui.store.subject.view;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.ui.store.subject.presenter.SubjectPressenter;
import com.cyvera.store.utils.StoreUtils;

import app.store.adapter.GoodsAdapter;
import base.BaseActivity;
import resource.ResourceHelper;
import cache.CacheManager;
import image.ImageLoader;
import utils.ToastUtils2;
import subject.SubjectPresenterContract;
import subject.SubjectView;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends BaseActivity implements SubjectView  {

    private SubjectPresenterContract presenter;

    ImageView coverImage;
    TextView contentText;
    RecyclerView recyclerView;

    private GoodsAdapter adapter;
    private List<GoodsBean> goodsList;


    /**
     * Set from the intent extra "id" in initView, or -1 when the extra is missing; it keys both
     * the goods request and the cache entry.
     */
    private int subjectId;

    @Override
    protected int getLayoutId() {
        return LayoutRes.store_activity_subject;
    }

    @Override
    protected void reload() {
        super.reload();
        // Sends the same request as loadData; the dialog stays up until onGoodsLoaded or onError
        // dismisses it.
        loadingDialog.showLoading();
        presenter.loadGoods(subjectId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears down, and the null check skips
        // this when initView never created it.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        presenter = new SubjectPressenter(this);

        coverImage = findViewById(IdRes.id_cover);
        contentText = findViewById(IdRes.id_content_tv);
        recyclerView = findViewById(IdRes.id_recycle_view);

        goodsList = new ArrayList<>();
        // Goods cached under "store_f" plus the subject's id by onGoodsLoaded are shown at once,
        // before loadGoods answers.
        goodsList.addAll(CacheManager.getInstance().get("store_f" + getIntent().getIntExtra("id", -1), GoodsBean[].class));

        adapter = new GoodsAdapter<>(goodsList);

        adapter.setMode(2);

        GridLayoutManager gridLayoutManager
                = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setFocusable(false);

        // Read here after the cache lookup above, which took the same extra directly; both fall
        // back to -1.
        subjectId = getIntent().getIntExtra("id", -1);
        String  content = getIntent().getStringExtra("content");
        String cover = getIntent().getStringExtra("image");
        String name = getIntent().getStringExtra("name");


        setTitle(name);
        contentText.setText(content);

        ImageLoader.getInstance().display(coverImage, cover);

        // With cached goods the content shows right away instead of waiting for the network
        // answer.
        if(!adapter.getData().isEmpty()){
            showContent();
        }
    }

    @Override
    public void onGoodsLoaded(List<GoodsBean> list) {
        loadingDialog.dismiss();
        showContent();
        // Clearing and refilling the same list, rather than assigning a new one, keeps the adapter
        // pointed at the displayed data.
        goodsList.clear();
        goodsList.addAll(list);
        adapter.notifyDataSetChanged();
        // Stores the fresh list under the key initView reads, so the next visit to this subject
        // starts from it.
        CacheManager.getInstance().put("store_f" + subjectId, list);
    }

    @Override
    public void onError(String msg) {
        loadingDialog.dismiss();
        // A failed load keeps any cached goods on screen; the empty state appears only when
        // nothing is shown.
        if(adapter.getData().isEmpty()){
            showEmpty();
        }
    }

    @Override
    protected void loadData() {
        loadingDialog.showLoading();
        presenter.loadGoods(subjectId);
    }

    @Override
    protected void initListener() {

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The outer adapter field is named in full because the lambda parameter called adapter
            // shadows it.
            GoodsBean good = (GoodsBean) SubjectActivity.this.adapter.getItem(position);
            StoreUtils.openGoodDetail(SubjectActivity.this, good, null, good.getItemid());
        });
        contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(contentText.getText().toString());
                ToastUtils2.show(ResourceHelper.getString(StringRes.service_is_copied));
                return true;
            }
        });

    }
}
