package collection;

import com.cyvera.store.bean.state.GoodGen;

import java.util.List;

/**
 * The favourites and history screen, as its presenter answers it.
 */
public interface CollectionView {

    void onCollectionLoaded(List<GoodGen> data);

    void onItemDeleted();
}
