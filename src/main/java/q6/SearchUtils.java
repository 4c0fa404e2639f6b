package q6;

import com.cyvera.store.bean.state.GoodGen;

import java.util.ArrayList;
import java.util.List;

import cache.CacheManager;

/**
 * The goods lists kept on the device, most recent first, under "goods_record_<type>" (0 browse
 * history, 1 favourites), as the good detail screen keeps them.
 */
public class SearchUtils {

    /**
     * Removes any entry with the good's item id, then puts the good first when insert > 0; at
     * most 20 entries are kept.
     */
    public static void save(int type, int insert, GoodGen good) {
        String key = "goods_record_" + type;
        List<GoodGen> list = new ArrayList<>();
        for (GoodGen old : CacheManager.getInstance().getList(key, GoodGen[].class)) {
            if (!old.getItemId().equals(good.getItemId())) {
                list.add(old);
            }
        }
        if (insert > 0) {
            list.add(0, good);
        }
        CacheManager.getInstance().putList(key, list.subList(0, Math.min(20, list.size())));
    }
}
