package collection;

/**
 * What the favourites and history screen asks of its presenter.
 */
public interface CollectionPresenterContract {

    /** The goods kept under the type (1 favourites, 0 browse history), newest first. */
    void loadCollections(int type);

    void removeCollection(int type, String id);

    void onDestroy();
}
