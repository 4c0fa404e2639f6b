package com.cyvera.store.ui.store.featured_good;

import goods.GoodsListFragment;

/**
 * A store home tab of one category's goods (arguments cid, sort, span): the goods list under the
 * name the store home uses.
 */
public class FeaturedGoodFragment extends GoodsListFragment {
}
