/*
 * Builds the goods-detail requests and keeps per-type browsing records in CacheManager.
 * fetchGoodDetail and addGood enqueue HTTP calls tagged with this holder, while updateRecord and
 * isGoodRecorded read and rewrite the cached GoodGen list stored under "goods_record_<type>".
 */
package com.cyvera.store.ui.store.good_detail

import com.blankj.utilcode.util.GsonUtils
import com.zenraria.common.network.HttpCallBack
import com.cyvera.store.bean.domain.GoodDetailBean
import com.cyvera.store.bean.state.GoodGen
import app.base.PresenterHolder
import cache.CacheManager
import o6.GoodGenConverter
import http.HttpRequest
import api.ApiPaths
import java.util.UUID
import kotlin.math.min

class GoodDetailModel(view: GoodDetailPresenterContract) :
    PresenterHolder<GoodDetailPresenterContract>(view), GoodDetailModelContract {

    /**
     * 获取商品信息
     */
    override fun fetchGoodDetail(id: String, callBack: HttpCallBack) {
        HttpRequest.create(ApiPaths.GOOD_DETAIL).param("itemid", id)
            .param("rad", UUID.randomUUID().toString()).tag(this).enqueue(callBack)
    }

    /**
     * Rewrites the record list for one type: it drops any entry with the same item id, prepends
     * the new one when insert > 0, then keeps at most 20. For example, 20 entries that include
     * this item stay 20 with it first when insert is 1, and become 19 when insert is 0.
     */
    override fun updateRecord(type: Int, insert: Int, goods: GoodDetailBean) {
        val key = "goods_record_$type"
        val list = CacheManager.getInstance()
            .getList(key, Array<GoodGen>::class.java)
            .filter { it.itemId != goods.itemid }
            .toMutableList()
        if (insert > 0) {
            list.add(0, GoodGenConverter.toGoodGen(goods))
        }
        CacheManager.getInstance()
            .putList(key, list.subList(0, min(20, list.size)))
    }

    override fun addGood(good: GoodDetailBean) {
        HttpRequest.create(ApiPaths.ADD_GOOD).param("good", GsonUtils.toJson(GoodGenConverter.toGoodGen(good))).tag(this).enqueue(AddGoodCallback())
    }

    /**
     * 检查是否添加过该商品
     */
    override fun isGoodRecorded(itemid: String): Boolean {
        // Only the type 1 list is searched.
        return CacheManager.getInstance().getList("goods_record_1", Array<GoodGen>::class.java)
            .find {
                it.itemId == itemid
            } != null
    }


}
