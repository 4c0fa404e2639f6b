package o7;

import com.zenraria.common.network.HttpCallBack;

/**
 * The server requests behind the search-result presenter.
 */
public interface SearchResultModelContract {

    void search(String keyword, long id, long tbPage, int sort, HttpCallBack callBack);

    void parseGood(String good, HttpCallBack callBack);
}
