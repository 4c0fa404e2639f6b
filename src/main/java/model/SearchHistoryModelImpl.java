package model;

import com.zenraria.common.network.HttpCallBack;

import java.util.List;

import api.ApiPaths;
import app.history.SearchHistoryModel;
import cache.CacheManager;
import http.HttpRequest;

/**
 * Search history kept on the device ("search_history", newest first, each keyword once, at most
 * 10), and the server's hot words; requests are tagged with this model.
 */
public class SearchHistoryModelImpl implements SearchHistoryModel {

    private static final String KEY = "search_history";
    private static final int MAX = 10;

    public SearchHistoryModelImpl(Object presenter) {
    }

    @Override
    public void fetchHotWords(HttpCallBack httpCallBack) {
        HttpRequest.get(ApiPaths.HOT_WORDS).tag(this).enqueue(httpCallBack);
    }

    @Override
    public void clearHistory() {
        CacheManager.getInstance().put(KEY, null);
    }

    @Override
    public List<String> getHistory() {
        return CacheManager.getInstance().getList(KEY, String[].class);
    }

    @Override
    public void addHistory(String keyword) {
        List<String> history = getHistory();
        history.remove(keyword);
        history.add(0, keyword);
        CacheManager.getInstance().putList(KEY, history.subList(0, Math.min(MAX, history.size())));
    }
}
