package goods;

/**
 * The goods of one category (argument cid, 0 for all) in a sort: the goods list under the name its
 * callers use.
 */
public class GoodsCategoryFragment extends GoodsListFragment {
}
