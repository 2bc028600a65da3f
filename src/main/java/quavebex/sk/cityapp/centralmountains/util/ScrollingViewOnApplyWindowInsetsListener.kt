package quavebex.sk.cityapp.centralmountains.util

import android.graphics.Rect
import android.view.View
import android.view.WindowInsets

import me.zhanghai.android.fastscroll.FastScroller

/**
 * Keeps a scrolling list and its fast scroller clear of the system bars: the side and bottom
 * insets are added to the list's own padding, and become the scroller's padding.
 */
class ScrollingViewOnApplyWindowInsetsListener(
    view: View?,
    private val fastScroller: FastScroller?
) : View.OnApplyWindowInsetsListener {

    private val padding = Rect()

    init {
        if (view != null) {
            padding.set(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        @Suppress("DEPRECATION")
        val left = insets.systemWindowInsetLeft
        @Suppress("DEPRECATION")
        val right = insets.systemWindowInsetRight
        @Suppress("DEPRECATION")
        val bottom = insets.systemWindowInsetBottom
        view.setPadding(
            padding.left + left,
            padding.top,
            padding.right + right,
            padding.bottom + bottom
        )
        fastScroller?.setPadding(left, 0, right, bottom)
        return insets
    }
}
