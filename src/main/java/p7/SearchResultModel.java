package p7;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import app.base.PresenterHolder;
import http.HttpRequest;
import o7.SearchResultModelContract;
import o7.SearchResultPresenterContract;

/**
 * Asks the server for a page of goods matching a keyword, or to resolve pasted goods text;
 * requests are tagged with this model, so the presenter can cancel them.
 */
public class SearchResultModel extends PresenterHolder<SearchResultPresenterContract> implements SearchResultModelContract {

    public SearchResultModel(SearchResultPresenterContract presenter) {
        super(presenter);
    }

    @Override
    public void search(String keyword, long id, long tbPage, int sort, HttpCallBack callBack) {
        HttpRequest.create(ApiUrls.SEARCH).param("keyword", keyword).param("min_id", String.valueOf(id))
                .param("tb_p", String.valueOf(tbPage)).param("sort", String.valueOf(sort)).tag(this).enqueue(callBack);
    }

    @Override
    public void parseGood(String good, HttpCallBack callBack) {
        HttpRequest.create(ApiUrls.PARSE_GOOD).param("content", good).tag(this).enqueue(callBack);
    }
}
