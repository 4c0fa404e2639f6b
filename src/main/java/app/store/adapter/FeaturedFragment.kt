/*
 * Builds a store home tab: a scrolling grid whose header holds a banner, a theme grid and a
 * hot-goods list, and whose items are the viewing history followed by recommended goods. Each
 * section is filled from the on-disk cache first, then refreshed by loadSections, which starts
 * four requests and sets pendingLoads to 4. Every success or failure callback ends in
 * onLoadFinished, which only hides the refresh spinner and dialog and picks the empty or content
 * view after the pending-load check passes. Fresh results are written back to the same cache keys
 * the init methods read. Event bus messages can change the grid's column count or scroll it to the
 * top.
 */
package app.store.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import app.store.R
import banner.BannerHelper
import base.BaseFragment
import cache.CacheManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenraria.comtool.utils.theme.ThemeApi
import com.zenraria.comtool.utils.theme.ThemeBean
import com.cyvera.store.bean.domain.GoodDetailBean
import com.cyvera.store.bean.domain.GoodsBean
import com.cyvera.store.bean.state.GoodGen
import com.cyvera.store.ui.store.GoodActivity
import com.cyvera.store.ui.store.featured.presenter.FeaturedPressenter
import com.cyvera.store.ui.store.good_detail.GoodDetailAdapter
import com.cyvera.store.utils.StoreSdk
import com.cyvera.store.utils.StoreUtils
import com.cyvera.store.utils.api.ItemListApi
import eventbus.EventBusUtil
import eventbus.EventMessage
import featured.FeaturedPresenter
import featured.FeaturedView
import org.greenrobot.eventbus.Subscribe
import resource.ResourceHelper
import utils.DensityUtils

/**
 * Featured tab: banner, theme grid, hot goods and a grid of recommended goods.
 */
open class FeaturedFragment : BaseFragment<ViewBinding>(),
    FeaturedView,
    SwipeRefreshLayout.OnRefreshListener,
    ItemListApi.ItemListCallback,
    View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var headerView: View? = null
    private var themeRecyclerView: RecyclerView? = null
    private var hotMoreButton: TextView? = null
    private var hotRecyclerView: RecyclerView? = null
    /**
     * Created in loadArguments and set to null in onDestroy, so the later !! uses assume the
     * fragment has not been destroyed yet.
     */
    private var presenter: FeaturedPresenter? = null
    private var themeAdapter: ThemeAdapter? = null
    private var bannerView: BannerHelper<ThemeBean>? = null
    private var goodDetailAdapter: GoodDetailAdapter? = null
    private var mixedAdapter: GoodsAdapter<Any>? = null
    /**
     * The two tags share one callback and the singleton ItemListApi; onItemsLoaded and
     * onHotRecommendFailure use them to send each response to its own section.
     */
    private val hotTag = "hot"
    private val recommendTag = "recommend"
    private var hotName: String? = ResourceHelper.getString(R.string.hot_goods)
    /**
     * Sort codes sent to ItemListApi. Arguments can override them. A recommend sort of "11" also
     * turns on second-sale mode in initGoodsGrid.
     */
    private var hotSort: String? = "9"
    private var recommendSort: String? = "0"
    private var recommendName: String? = ResourceHelper.getString(R.string.recommend_goods)
    /**
     * Read once from the arguments. A SPAN_CHANGE event changes the live layout but does not
     * update this field.
     */
    private var spanCount = 2

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_featured
    }

    override fun loadArguments() {
        // Registration here is paired with the unregister call in onDestroy.
        EventBusUtil.register(this)
        presenter = FeaturedPressenter(this)
        val bundle = arguments
        if (bundle != null) {
            // An argument replaces the default only if it is present and non-empty, so a blank
            // value keeps the built-in name or sort.
            if (!TextUtils.isEmpty(
                    bundle.getString("hot_name")
                )
            ) {
                hotName = bundle.getString("hot_name")
            }
            if (!TextUtils.isEmpty(
                    bundle.getString("hot_sort")
                )
            ) {
                hotSort = bundle.getString("hot_sort")
            }
            if (!TextUtils.isEmpty(
                    bundle.getString("recommend_name")
                )
            ) {
                recommendName = bundle.getString("recommend_name")
            }
            if (!TextUtils.isEmpty(
                    bundle.getString("recommend_sort")
                )
            ) {
                recommendSort = bundle.getString("recommend_sort")
            }
            // Without a "span" key, or without arguments, the grid uses 2 columns.
            spanCount = bundle.getInt("span", 2)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Only the first appearance shows the loading dialog. Reloads and pull-to-refresh go
        // straight to loadSections.
        loadingDialog.showLoading()
        loadSections()
    }

    override fun onReload() {
        loadSections()
    }

    private val layoutRes: Int
        private get() = R.layout.header_featured

    override fun initView() {
        recyclerView = findView(R.id.rv_featured) as RecyclerView?
        refreshLayout = findView(R.id.srl_featured) as SwipeRefreshLayout?
        val layoutInflater = LayoutInflater.from(activity)
        // The header is inflated with no parent and later added to the grid adapter as its header,
        // so the banner, themes and hot list scroll together with the goods grid.
        headerView = layoutInflater.inflate(layoutRes, null)
        themeRecyclerView = headerView?.findViewById(R.id.rv_theme)
        hotMoreButton = headerView?.findViewById(R.id.tv_hot_more)
        val hotTextView = headerView?.findViewById<TextView>(R.id.tv_hot_title)
        hotRecyclerView = headerView?.findViewById(R.id.rv_hot)
        val recommendTextView = headerView?.findViewById<TextView>(R.id.tv_recommend_title)
        hotTextView?.text = hotName
        recommendTextView?.text = recommendName
        initBanner()
        initThemeList()
        initGoodDetailList()
        initGoodsGrid()
        // At this point the sections hold only cached data. If any of the four is empty, the
        // loading dialog stays up until the network results arrive.
        if (bannerView!!.isEmpty()
            || themeAdapter!!.data.isEmpty()
            || (goodDetailAdapter!!.data).isEmpty()
            || mixedAdapter!!.data.isEmpty()
        ){
            loadingDialog.showLoading()
        }else{
            showContent()
        }
    }

    private fun initBanner() {
        bannerView = BannerHelper.create(headerView)
        // 7 / 16.0 is floating-point division, giving 0.4375. Written as 7 / 16, integer division
        // would make it 0.
        bannerView?.setPageSpacing(10)?.setEdgeSpacing(30)?.setAspectRatio(7 / 16.0)
        val viewPager = headerView!!.findViewById<ViewPager>(R.id.view_pager)
        viewPager.pageMargin = DensityUtils.dp2px(10f)
        // Keeps three pages on each side of the current one in memory, so nearby banner pages are
        // not rebuilt while swiping.
        viewPager.offscreenPageLimit = 3
        val bannerCache = CacheManager.getInstance().getList("store_a", Array<ThemeBean>::class.java)
        // A missing or empty cache leaves the banner unset instead of filling it with an empty
        // list.
        if (bannerCache != null && bannerCache.size > 0) {
            bannerView?.setData(bannerCache)
        }
    }

    private fun initThemeList() {
        val themeBeans = CacheManager.getInstance().getList("store_b", Array<ThemeBean>::class.java)
        themeAdapter = ThemeAdapter(themeBeans)
        themeRecyclerView!!.setAdapter(themeAdapter)
    }

    private fun initGoodDetailList() {
        val hotCache =
            CacheManager.getInstance().getList("store_c", Array<GoodsBean>::class.java)
        goodDetailAdapter = GoodDetailAdapter(R.layout.item_hot_goods, hotCache)
        hotRecyclerView!!.setAdapter(goodDetailAdapter)
        // Stops the inner hot list from handling nested scrolling, leaving vertical scrolling to
        // the outer grid.
        hotRecyclerView!!.setNestedScrollingEnabled(false)
    }

    private fun initGoodsGrid() {
        // The grid starts with no list. loadRecommendGoods later fills it with history and
        // onRecommendLoaded appends to it.
        mixedAdapter = GoodsAdapter<Any>(null)
        mixedAdapter!!.setMode(spanCount)
        if ("11" == recommendSort) mixedAdapter!!.setUseSecondSale(true)
        val gridLayoutManager = GridLayoutManager(activity, spanCount)
        recyclerView!!.setLayoutManager(gridLayoutManager)
        recyclerView!!.setAdapter(mixedAdapter)
        mixedAdapter!!.addHeaderView(headerView!!)
    }

    override fun onClick(v: View) {
        val id = v.id
        // Opens the full list with the same title and sort that the hot-goods request uses.
        if (id == R.id.tv_hot_more) {
            val intent = Intent(activity, GoodActivity::class.java)
            intent.putExtra("title", hotName)
            intent.putExtra("sort", hotSort)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        if (presenter != null) {
            presenter!!.onDestroy()
            presenter = null
        }
        EventBusUtil.unregister(this)
        // Cancels in-flight item requests before super.onDestroy, so their callbacks are not
        // delivered to this fragment's views after teardown.
        ItemListApi.getInstance().cancel()
        super.onDestroy()
    }

    @Subscribe
    fun onEventMessage(message: EventMessage) {
        if ("SPAN_CHANGE" == message.type) {
            // This local shadows the field. For example, data 3 gives a three-column layout, while
            // spanCount stays at its argument value.
            val spanCount = message.data as Int
            val gridLayoutManager = GridLayoutManager(activity, spanCount)
            recyclerView!!.setLayoutManager(gridLayoutManager)
            mixedAdapter!!.setMode(spanCount)
            // The adapter is set again after the new layout manager and mode are in place, so the
            // list rebinds its items with the new column count.
            recyclerView!!.setAdapter(mixedAdapter)
        }
        if ("FEATURED_TOP" == message.type) {
            scrollToTop()
        }
    }

    override fun onRefresh() {
        loadSections()
    }

    override fun onLoadError(msg: String) {
        onLoadFinished()
    }

    override fun onBannerLoaded(bannerData: List<ThemeBean>) {
        bannerView!!.setData(bannerData)
        CacheManager.getInstance().putList("store_a", bannerData)
        onLoadFinished()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // While pendingLoads is above zero, other requests are still running, so the UI is left as
        // is. Only the pass that gets past this check updates the spinner, dialog and view state.
        if (pendingLoads > 0) {
            return
        }
        if (refreshLayout!!.isRefreshing()) {
            refreshLayout!!.setRefreshing(false)
        }
        if (!refreshLayout!!.isEnabled()) {
            refreshLayout!!.setEnabled(true)
        }
        loadingDialog.dismiss()
        // The empty view is chosen if any single section is empty. For example, banner, themes and
        // hot goods loaded but no recommendations still shows the empty view.
        if (bannerView!!.isEmpty()
            || themeAdapter!!.data.isEmpty()
            || (goodDetailAdapter!!.data).isEmpty()
            || mixedAdapter!!.data.isEmpty()
        ) {
            showEmpty()
          }else {
            showContent()
        }
    }

    override fun bindListeners() {
        refreshLayout!!.setOnRefreshListener(this)
        hotMoreButton!!.setOnClickListener(this)
        bannerView!!.setOnItemClickListener { view, i ->
            val themeBean = bannerView!!.getItem(i)
            StoreUtils.openThemeTarget(activity, themeBean)
        }
        themeAdapter!!.setOnItemClickListener { adapter, view, i ->
            val themeBean = themeAdapter!!.data[i] as ThemeBean
            StoreUtils.openThemeTarget(activity, themeBean)
        }
        mixedAdapter!!.setOnItemClickListener { adapter, view, i ->
            val itemBean = mixedAdapter!!.getItemOrNull(i) ?: return@setOnItemClickListener
            if (itemBean is GoodDetailBean) {
                StoreUtils.openGoodDetail(context, null, itemBean, itemBean.itemid)
            }
            if (itemBean is GoodsBean) {
                StoreUtils.openGoodDetail(context, itemBean, null, itemBean.itemid)
            }
            if (itemBean is GoodGen) {
                StoreUtils.rememberAndOpenGood(context, itemBean)
            }
        }
        goodDetailAdapter!!.setOnItemClickListener { adapter, view, i ->
            val goodsBean = goodDetailAdapter!!.getItemOrNull(i) ?: return@setOnItemClickListener
            StoreUtils.openGoodDetail(context, goodsBean, null, goodsBean.itemid)
        }
    }

    override fun onItemsLoaded(tag: String, data: List<GoodsBean>, extra: Any) {
        if (tag == hotTag) {
            onHotLoaded(data)
        } else if (tag == recommendTag) {
            onRecommendLoaded(data)
        }
    }

    override fun onHotRecommendFailure(tag: String, code: Int, msg: String) {
        if (tag == hotTag) {
            onHotError()
        } else if (tag == recommendTag) {
            onRecommendError()
        }
    }

    private fun loadSections() {
        // One per request: banner, themes, hot goods and recommended goods
        pendingLoads = 4
        presenter!!.loadBanner()
        loadThemes()
        loadHotGoods()
        loadRecommendGoods()
    }

    private fun loadThemes() {
        // The literal is a fixed category key sent with the SDK version. Both callbacks call
        // onLoadFinished, so this request always counts toward the four.
        ThemeApi.getInstance().loadThemes("首页宫格", StoreSdk.getVersion(),
            object : ThemeApi.ThemeCallback {
                public override fun onError(msg: String) {
                    onLoadFinished()
                }

                public override fun onSuccess(datas: List<ThemeBean>) {
                    themeAdapter!!.setList(datas)
                    CacheManager.getInstance().putList("store_b", datas)
                    onLoadFinished()
                }
            })
    }

    private fun loadHotGoods() {
        // The hot and recommend requests go through the same shared ItemListApi instance, each
        // with its own sort and a page size of 20. Results return through this fragment's
        // ItemListCallback methods.
        ItemListApi.getInstance().setSort(hotSort).setPageSize(20).request(hotTag, this)
    }

    private fun loadRecommendGoods() {
        ItemListApi.getInstance().setSort(recommendSort).setPageSize(20).request(recommendTag, this)
        val cache = CacheManager.getInstance().getList("goods_record_0", Array<GoodGen>::class.java)
        // Runs as soon as the request starts. It resets the grid to the cached history, so a
        // refresh does not stack recommendations on top of older ones.
        mixedAdapter!!.setList(cache)
    }

    private fun onHotLoaded(list: List<GoodsBean>) {
        goodDetailAdapter!!.setList(list)
        CacheManager.getInstance().putList("store_c", list)
        onLoadFinished()
    }

    private fun onHotError() {
        onLoadFinished()
    }

    private fun onRecommendLoaded(list: List<GoodsBean>?) {
        // The history is read again here instead of reusing the list shown in loadRecommendGoods.
        val history = CacheManager.getInstance().getList("goods_record_0", Array<GoodGen>::class.java)
        val filtered: List<Any>
        if (list != null) {
            // Skip goods that are already in the cached history
            val unseenGoods: MutableList<Any> = ArrayList()
            // Nested loop that checks each good against every history entry. For example, goods
            // with ids 1, 2 and 3 and a history holding id 2 leave goods 1 and 3.
            for (goods in list) {
                var shouldAdd = true
                for (gen in history) {
                    if (goods.itemid == gen.itemId) {
                        shouldAdd = false
                    }
                }
                if (shouldAdd) {
                    unseenGoods.add(goods)
                }
            }
            filtered = unseenGoods
        } else {
            // A null result appends nothing but still counts as finished.
            filtered = emptyList()
        }
        // addData adds to the items already in the adapter rather than replacing them, so the cached
        // history stays at the top.
        mixedAdapter?.addData(filtered)
        onLoadFinished()
    }

    private fun onRecommendError() {
        onLoadFinished()
    }

    private fun scrollToTop() {
        recyclerView!!.scrollToPosition(0)
    }
}
