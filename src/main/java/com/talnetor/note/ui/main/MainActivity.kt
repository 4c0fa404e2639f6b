/*
 * Hosts the main screen: a five-tab bottom navigation bar whose tab fragments come from route
 * paths. Each fragment is kept in the fragment manager under a per-index tag and is shown or
 * hidden rather than replaced. Selecting a tab also switches which bill entry buttons are visible
 * and posts event-bus messages for the tab fragments. Reselecting some tabs posts other event-bus
 * messages. The activity registers on the event bus in checkLoginAndUpdate and unregisters in
 * onDestroy. A HOME event starts this activity with a tab position, which onNewIntent turns into a
 * tab selection when it is delivered.
 */
package com.talnetor.note.ui.main

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.zenraria.comtool.utils.update.UpdateUtils
import com.talnetor.note.R
import com.talnetor.note.ui.note.NoteQuickTranActivity
import com.cyvera.miniprogram.WebViewUtils
import com.cyvera.store.utils.StoreSdk
import app.config.ApiUrls
import app.dialog.ButtonInfo
import app.dialog.DialogBuilder
import databinding.ActivityMainBinding
import eventbus.EventBusUtil
import eventbus.EventMessage
import router.RouterHelper
import base.BaseActivity
import base.BaseView
import notedb.DatabaseHelper
import org.greenrobot.eventbus.Subscribe
import navigation.NavHelper
import utils.LoginStateUtils
import utils.ToastUtils2

@Route(path = "/myapp/main")
class MainActivity : BaseActivity<ActivityMainBinding>(),
    BaseView, BottomNavigationBar.OnTabSelectedListener {

    private var navHelper: NavHelper? = null
    /**
     * Starts at 0, so the first back press always shows the hint instead of exiting.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Evaluated once per instance, and it decides the route and title of tab 0.
     */
    private val isBaiduChannel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL") == "BD"
    /**
     * tabRoutes, tabTitles, selectedIcons and unselectedIcons are parallel arrays indexed by tab
     * position. setupTabs walks tabRoutes.indices into all four, so they must stay the same
     * length.
     */
    private val tabRoutes = arrayOf(
        if (isBaiduChannel) "/app/note/calendar" else "/task/pro",
        "/myapp/chart",
        "/myapp/bill",
        "/app/note/count",
        "/myapp/app"
    )
    /**
     * -1 means no tab has been shown yet, so the first onTabSelected has nothing to hide.
     */
    private var selectedTab = -1
    private val tabTitles =
        arrayOf(if (isBaiduChannel) "日历" else "发现", "报表", "账单", "账户", "我的")
    private val selectedIcons = arrayOf(
        R.drawable.icon_coins_press,
        R.drawable.chart_select,
        R.drawable.record_select,
        R.drawable.note_select,
        R.drawable.mine_select
    )
    private val unselectedIcons = arrayOf(
        R.drawable.icon_coins_nor,
        R.drawable.chart_unselect,
        R.drawable.record_unselect,
        R.drawable.note_unselect,
        R.drawable.mine_unselect
    )

    /**
     * On the first request for an index, this builds the fragment through the router and adds it
     * in its own committed transaction. Later calls find the fragment by its tag.
     */
    private fun getTabFragment(index: Int): Fragment {
        val tag = "main_activity_nav_$index"
        var fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = RouterHelper.getInstance().build(tabRoutes[index]).navigation() as Fragment
            supportFragmentManager.beginTransaction().add(R.id.content, fragment, tag).commit()
        }
        return fragment!!
    }

    private fun setupTabs() {
        for (index in tabRoutes.indices) {
            val item =
                BottomNavigationItem(selectedIcons[index], tabTitles[index])
            item.setInactiveIconResource(unselectedIcons[index])
            binding.bottomNavigationBar.addItem(item)
        }
        binding.bottomNavigationBar.initialise()
        // Tab 2 is the start tab. selectTab with false does not notify a listener, and none is set
        // yet, so onTabSelected(2) is called directly to show its fragment.
        binding.bottomNavigationBar.selectTab(2, false)
        binding.bottomNavigationBar.setTabSelectedListener(this)
        onTabSelected(2)
    }

    override fun onTabSelected(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hides the previously selected fragment in the same transaction that shows the new one.
        if (selectedTab != -1) {
            val currentFragment = getTabFragment(selectedTab)
            if (!currentFragment.isHidden) transaction.hide(currentFragment)
        }
        selectedTab = index
        val fragment = getTabFragment(selectedTab)
        if (fragment.isHidden) transaction.show(fragment)
        transaction.commit()
        // BILL_HOME is posted on every selection of tab 2, including the initial selection from
        // setupTabs.
        if (index == 2) {
            val event =
                EventMessage()
            event.type = "BILL_HOME"
            EventBusUtil.postEvent(event)
        }
        // For example, index 2 shows bill and hides billTab and addBill, index 1 shows billTab and
        // addBill, and indices 0, 3 and 4 show only billTab.
        binding.bill.visibility = if (index == 2) View.VISIBLE else View.GONE
        binding.billTab.visibility = if (index != 2) View.VISIBLE else View.GONE
        binding.addBill.visibility = if (index == 1) View.VISIBLE else View.GONE
    }

    /**
     * Only tabs 0, 1 and 3 post an event on reselection. Reselecting tab 2 or 4 does nothing here.
     */
    override fun onTabReselected(index: Int) {
        if (index == 0) {
            val event = EventMessage()
            event.type = "TASK_HOME"
            EventBusUtil.postEvent(event)
        }
        if (index == 1) {
            val event = EventMessage()
            event.type = "RANK_TOP"
            EventBusUtil.postEvent(event)
        }
        if (index == 3) {
            val event = EventMessage()
            event.type = "COUNT_HOME"
            EventBusUtil.postEvent(event)
        }
    }

    override fun initFirst() {
        super.initFirst()
        navHelper = NavHelper(this, binding.root)

        DatabaseHelper.getInstance().initDefaults()
        BarUtils.setNavBarColor(this, ColorUtils.getColor(R.color.main_gray))
        WebViewUtils.loadAndWait(this, ApiUrls.getIndexUrl()) {}
    }

    override fun checkLoginAndUpdate() {
        super.checkLoginAndUpdate()
        // Registered here and unregistered in onDestroy. onHome only receives events after this
        // point.
        EventBusUtil.register(this)
        UpdateUtils().checkUpdate(this)
        if (!LoginStateUtils.isLoggedIn()) {
            // The positive button only dismisses the dialog, while the neutral button opens the
            // login screen.
            val option = DialogBuilder(this)
                .setMessage("嗨，请先登录以便实时同步数据哦！")
                .setPositiveButton(ButtonInfo("暂不登录") { dialog: Dialog, which: Int ->
                    dialog.dismiss()
                })
                .setNeutralButton(ButtonInfo("去登录") { dialog: Dialog, which: Int ->
                    StoreSdk.openLogin(this)
                })
            option.show()
        }
    }

    override fun initView() {
        super.initView()
        setContentView(binding.root)

        setupTabs()
        UpdateUtils().checkUpdate(this)
    }

    override fun bindListeners() {
        super.bindListeners()

        // Passing true notifies the listener, so onTabSelected(2) runs with its visibility changes
        // and its BILL_HOME event.
        binding.billTab.setOnClickListener { binding.bottomNavigationBar.selectTab(2, true) }
        binding.bill.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    NoteQuickTranActivity::class.java
                )
            )
        }
        binding.addBill.setOnClickListener {
            startActivity(
                Intent(
                    this@MainActivity,
                    NoteQuickTranActivity::class.java
                )
            )
        }
    }

    override fun onTabUnselected(index: Int) {
    }


    override fun inflateBinding(inflater: LayoutInflater) = ActivityMainBinding.inflate(
        LayoutInflater.from(this)
    )


    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onHome(event: EventMessage) {
        // Every EventMessage reaches this subscriber, so other types are ignored. For HOME, data
        // must be an Int tab position.
        if ("HOME" != event.type) return
        startActivity(
            Intent(this, MainActivity::class.java)
                .putExtra("position", event.data as Int)
        )
    }

    override fun onKeyUp(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            // Presses more than 2000 ms apart only show the hint and record the time. For example,
            // presses at 10 000 and 11 500 ms show the hint and then finish the activity.
            if ((currentTime - lastBackPressTime) > 2000) {
                ToastUtils2.show("再按一次退出程序")
                lastBackPressTime = currentTime
                return true
            }
            finish()
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val position = intent.getIntExtra("position", -1)
        // -1 is the default when no position extra exists, so ordinary new intents change nothing.
        if (position >= 0) {
            // Removes the extra so that this Intent object no longer carries the position.
            intent.removeExtra("position")
            binding.bottomNavigationBar.selectTab(position, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // navHelper is null until initFirst runs, hence the safe call.
        navHelper?.resume()
    }

    /**
     * Saves nothing, not even the superclass state, so after recreation no fragments are restored
     * and selectedTab starts again at -1.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
