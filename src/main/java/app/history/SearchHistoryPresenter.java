/*
 * Declares the history and refresh operations a search screen uses, plus teardown.
 */
package app.history;

import java.util.List;

/**
 * 搜索的历史记录P
 */

public interface SearchHistoryPresenter {
    void onDestroy();

    List<String> getHistory();

    void clearHistory();

    void refresh();

    void addHistory(String keyword);
}
