/*
 * Lists collected or browsed goods in a single-column list and lets the user remove one through a
 * long-press menu. initComponents creates the presenter and an adapter with no data, and reads
 * type from the intent. loadData asks the presenter for that type, and onCollectionLoaded puts the
 * result in the adapter. A long press stores the position and shows the dialog, whose item calls
 * removeCollection. onItemDeleted then removes that same position from the adapter, and an
 * ordinary click opens the good through StoreUtils.
 */
package com.cyvera.store.ui.user.collection.view;

import android.app.Dialog;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.cyvera.store.bean.state.GoodGen;
import com.cyvera.store.utils.StoreUtils;

import app.store.adapter.GoodsAdapter;
import base.BaseActivity;
import app.dialog.DialogBuilder;
import resource.ResourceHelper;
import collection.CollectionPresenterContract;
import collection.CollectionView;
import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import collectionpresenter.CollectionPresenterImpl;

import java.util.List;

/**
 * type 1 lists collected goods and any other value uses the browsed-goods title; menu labels exist
 * only for types 1 and 0 (the browse history, as the detail screen records it).
 */
public class CollectionActivity extends BaseActivity implements CollectionView {

    private CollectionPresenterContract presenter;
    private GoodsAdapter<GoodGen> adapter;

    private int type = 1;
    /**
     * Position of the last long-pressed row. onItemDeleted removes it, so it must still match the
     * row the request was sent for.
     */
    private int clickedPosition;
    private Dialog dialog;

    private void showItemMenu(int pos) {
        this.clickedPosition = pos;

        String[] items = null;

        if (type == 1) {
            items = new String[]{"取消收藏"};
        }

        if (type == 0) {
            items = new String[]{"删除记录"};
        }

        // The dialog is built once, so its items come from type at first use; type is fixed after
        // initComponents. For a type other than 1 or 0, items stays null.
        if (dialog == null) {
            dialog = new DialogBuilder(this)
                    .setItems(items, (parent, view, position, id) -> {
                        dialog.dismiss();
                        // The item id is looked up when the menu item is chosen, from the position
                        // stored by the latest long press.
                        presenter.removeCollection(type, adapter.getItem(clickedPosition).getId());
                    })
                    .show();
        }
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.store_activity_collection;
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initComponents() {
        super.initComponents();
        presenter = new CollectionPresenterImpl(this);
        // Starts without data; setNewData in onCollectionLoaded supplies the list.
        adapter = new GoodsAdapter<>(null);
        // Defaults to 1, the collected-goods list, when the intent has no "type" extra.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            showItemMenu(position);
            // Returning true marks the long press as handled.
            return true;
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            StoreUtils.rememberAndOpenGood(this, this.adapter.getItem(position));
        });
    }

    @Override
    protected void loadData() {
        presenter.loadCollections(type);
    }

    @Override
    protected void initView() {

        adapter.setMode(1);

        RecyclerView recyclerView = findViewById(IdRes.id_collection_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(CollectionActivity.this, 1);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(ColorUtils.getColor(ColorRes.store_gray_F4));

        setTitle(type == 1 ? ResourceHelper.getString(StringRes.service_channel_collect_text) : ResourceHelper.getString(StringRes.service_goods_is_browsed));
    }

    @Override
    public void onCollectionLoaded(List<GoodGen> data) {
        adapter.setNewData(data);

        // Both this method and onItemDeleted switch between the empty and content views based on
        // the adapter's remaining data.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void onItemDeleted() {
        // Removes by position rather than by id, relying on clickedPosition from showItemMenu.
        adapter.remove(clickedPosition);

        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }
}
