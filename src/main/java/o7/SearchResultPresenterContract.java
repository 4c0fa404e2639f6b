package o7;

/**
 * What the search-result screen asks of its presenter.
 */
public interface SearchResultPresenterContract {

    void search(String keyword, long id, long tbPage, int sort);

    void parseGood(String good);

    void onDestroy();
}
