/*
 * Declares fetching hot search words over HTTP and reading, adding and clearing keyword history.
 */
package app.history;

import com.zenraria.common.network.HttpCallBack;

import java.util.List;

/**
 * 搜索中的历史记录
 *
 */

public interface SearchHistoryModel {

    void fetchHotWords(HttpCallBack httpCallBack);

    void clearHistory();

    List<String> getHistory();

    void addHistory(String keyword);
}
