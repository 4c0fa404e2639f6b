/*
 * Mediates between the search screen and a SearchHistoryModelImpl. History reads and clears pass
 * straight to the model, and hot words are fetched and pushed to the view. A submitted query is
 * validated, stored, then handed back to the view to open results. The model is created in the
 * constructor and dropped in onDestroy, so onDestroy must be the last call.
 */
package com.cyvera.store.ui.store.search_input.presenter;

import android.text.TextUtils;

import app.base.ModelViewHolder;

import app.history.SearchHistoryModel;
import app.history.SearchHistoryPresenter;
import app.history.SearchHistoryView;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import resource.ResourceHelper;

import model.SearchHistoryModelImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import http.HttpRequest;

import utils.JsonUtils;
import utils.ToastUtils2;

import res.StringRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索输入
 */
public class SearchInputPresenter extends ModelViewHolder<SearchHistoryModel, SearchHistoryView> implements SearchHistoryPresenter {

    public SearchInputPresenter(SearchHistoryView view) {
        super(view);
        model = new SearchHistoryModelImpl(this);
    }

    @Override
    public void clearHistory() {
        model.clearHistory();
    }

    @Override
    public List<String> getHistory() {
        return model.getHistory();
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }

    @Override
    public void refresh() {
        model.fetchHotWords(new HttpCallBack() {

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onSuccess(HttpResult result) {

                List<String> list = new ArrayList<>();

                // A missing "page" array gives size 0 and an empty list, and an entry without
                // "keyword" adds an empty string. The list goes to showHistory, which the view
                // uses for hot words.
                JSONArray jsonArray = JsonUtils.getJsonArray(result.getData(), "page");
                for (int i = 0, size = jsonArray == null ? 0 : jsonArray.length(); i < size; i++) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
                    list.add(JsonUtils.getString(jsonObject, "keyword", ""));
                }

                view.showHistory(list);
            }
        });
    }

    @Override
    public void addHistory(String query) {

        // Null, empty and whitespace-only input stops here with a toast and nothing stored; "
        // shoes " is trimmed to "shoes" before storing.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty((query.trim()))) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.toast_empty_keyword));
            return;
        }

        query = query.trim();
        model.addHistory(query);

        view.showSuggestion(query);
    }
}
