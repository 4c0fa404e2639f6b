/*
 * Reads and rewrites the goods list cached under "goods_record_" plus the type, then reports back
 * to the view. For example, type 1 uses the key goods_record_1.
 */
package collectionpresenter;

import com.cyvera.store.bean.state.GoodGen;

import java.util.ArrayList;
import java.util.List;

import cache.CacheManager;
import collection.CollectionPresenterContract;
import collection.CollectionView;

/**
 * Favourites and history are the goods records that the detail screen keeps on this device, under
 * "goods_record_<type>" (GoodDetailModel.updateRecord).
 */
public class CollectionPresenterImpl implements CollectionPresenterContract {

    private CollectionView view;

    public CollectionPresenterImpl(CollectionView view) {
        this.view = view;
    }

    @Override
    public void loadCollections(int type) {
        // The cached list goes to the view unchanged, in whatever order it was stored.
        view.onCollectionLoaded(CacheManager.getInstance().getList("goods_record_" + type, GoodGen[].class));
    }

    @Override
    public void removeCollection(int type, String id) {
        // Builds a new list without any record whose id equals the given id, then stores it over
        // the old one. An id that is not found rewrites the same list, and the view is told of a
        // deletion either way.
        List<GoodGen> kept = new ArrayList<>();
        for (GoodGen good : CacheManager.getInstance().getList("goods_record_" + type, GoodGen[].class)) {
            if (!good.getId().equals(id)) {
                kept.add(good);
            }
        }
        CacheManager.getInstance().putList("goods_record_" + type, kept);
        view.onItemDeleted();
    }

    @Override
    public void onDestroy() {
        // After this call, loadCollections and removeCollection must not be called, because both
        // use the view.
        view = null;
    }
}
