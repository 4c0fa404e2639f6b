/*
 * Declares how a suggestion text and a history list are displayed.
 */
package app.history;

import java.util.List;

/**
 *  搜索的历史记录V
 */

public interface SearchHistoryView {
    void showSuggestion(String suggestionResult);

    void showHistory(List<String> historyResult);
}
