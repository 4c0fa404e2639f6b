package o7;

import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.bean.state.GoodGen;

import java.util.List;

/**
 * Callbacks the search-result presenter drives on its screen.
 */
public interface SearchResultView {

    /** A page of goods and the cursor (min_id, tb_p) for the next one. */
    void onGoodsLoaded(List<GoodsBean> items, long id, long page);

    void onLoadFailed(int code);

    void onGoodGensLoaded(List<GoodGen> list);
}
