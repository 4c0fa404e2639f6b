/*
 * A FrameLayout that wraps one scrollable child inside a ViewPager2 and decides whether the child
 * or the nearest ancestor ViewPager2 gets a drag. On down it stops ancestors from intercepting.
 * Once movement passes the touch slop, it lets them intercept again when the drag runs across the
 * pager's orientation or the child cannot scroll that way. startX and startY carry the down
 * position over to later move events. It never intercepts itself and returns the FrameLayout
 * default.
 */
package com.zenraria.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * 判断子布局是否能向相应方向(水平/竖直)滚动
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The sign is flipped because a finger moving by a positive delta scrolls content the
        // other way. For example, dx = +30 gives direction -1, which asks whether the child can
        // scroll toward its start.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    // 根据滑动方向决定是否允许父 ViewPager2 拦截事件
    private fun handleTouchEvent(event: MotionEvent) {
        // 获取双向嵌套父 ViewPager2
        val parentViewPager = parentViewPager ?: return
        // 获取当前 ViewPager2 的滚动方式
        val orientation = parentViewPager.orientation

        // 子布局在该方向上是否可以滚动
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                // 按下时先阻止父布局拦截
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - startX
                val dy = event.y - startY
                val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                // 与父 ViewPager2 同方向的位移按一半计算
                val scaleDx = abs(dx) * if (isHorizontal) 0.5f else 1f
                val scaleDy = abs(dy) * if (isHorizontal) 1f else 0.5f
                if (scaleDx > touchSlop || scaleDy > touchSlop) {
                    if (isHorizontal == (scaleDy > scaleDx)) {
                        // 手势方向与父 ViewPager2 不同，允许父布局拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // 子布局能滚动时阻止父布局拦截，否则交回给父布局
                        if (canChildScroll(orientation, if (isHorizontal) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first child is checked for scrollability; any further children are ignored.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    /**
     * 向上查找最近的父 ViewPager2
     */
    private val parentViewPager: ViewPager2?
        get() {
            // Walks up the parent chain until it finds a ViewPager2. When a parent is not a View,
            // the cast gives null and the lookup returns null.
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Runs the arbitration on every intercept pass, then returns the FrameLayout default, so
        // the host never takes the events itself.
        handleTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }
}
