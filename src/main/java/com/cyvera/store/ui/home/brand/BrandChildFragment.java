/*
 * Lists the brands of one category: onFirstVisible asks BRANDS with the cid argument, and the
 * answer's "page" array replaces the adapter's list. A tapped row passes its BrandBean to
 * SingleBrandActivity. The request is tagged with the fragment, so onDestroyView can cancel it
 * before the view goes.
 */
package com.cyvera.store.ui.home.brand;

import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talnetor.note.R;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import api.ApiPaths;
import base.BaseFragment;
import base.BaseRecyclerAdapter;
import http.HttpRequest;
import image.ImageLoader;
import utils.JsonUtils;

/**
 * The brands of one category (argument cid, "0" for all), from the server (BRANDS); a brand opens
 * SingleBrandActivity.
 */
public class BrandChildFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Created with the fragment and with no data, so it exists before initView attaches it and
     * before any answer arrives.
     */
    private final BaseRecyclerAdapter<BrandBean, BaseViewHolder> adapter =
            new BaseRecyclerAdapter<BrandBean, BaseViewHolder>(R.layout.item_brand, null) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, BrandBean brand) {
                    holder.setText(R.id.brand_item_name, brand.getTb_brand_name());
                    holder.setText(R.id.brand_item_introduce, brand.getIntroduce());
                    ImageLoader.getInstance().load((ImageView) holder.getView(R.id.brand_item_logo), brand.getBrand_logo());
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brand_child;
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.rv_brand);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(getActivity(), SingleBrandActivity.class);
            // BrandBean is Serializable, so the whole brand travels in the Intent under "data".
            intent.putExtra("data", adapter.getItem(position));
            startActivity(intent);
        });
    }

    @Override
    protected void onFirstVisible() {
        // Falls back to "0" both when there are no arguments and when the arguments lack cid.
        String cid = getArguments() == null ? "0" : getArguments().getString("cid", "0");
        HttpRequest.get(ApiPaths.BRANDS).param("cid", cid).tag(this).enqueue(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                // setList replaces the rows rather than appending to them; a failure leaves
                // whatever rows were already shown.
                adapter.setList(JsonUtils.parseList(JsonUtils.getField(result.getData(), "page"), BrandBean[].class));
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    public void scrollToTop() {
        // The list may not exist yet if this is called before initView, and the call then does
        // nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        HttpRequest.cancel(this);
        super.onDestroyView();
    }
}
