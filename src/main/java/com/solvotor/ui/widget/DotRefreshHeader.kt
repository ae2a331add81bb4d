/*
 * Provides a pull-to-refresh header for the SmartRefreshLayout library that shows the dot
 * indicator centered within a fixed minimum height. The refresh layout drives it. onMoving fades
 * the header with pull progress and runs the dots while there is any offset. onStartAnimator shows
 * and runs them when refreshing begins. onStateChanged and onFinish hide and stop them and make
 * the header transparent. The header keeps no running state of its own; it relies on the indicator
 * tolerating repeated start and stop calls.
 */
package com.solvotor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class DotRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * The indicator is created hidden and idle. After that, only the refresh callbacks below and
     * the indicator's own attach and detach handling change it.
     */
    private val indicator: DotLoadingIndicatorView = DotLoadingIndicatorView(context).apply {
        visibility = View.INVISIBLE
        stopAnimations()
    }

    init {
        minimumHeight = dpToPx(56f)
        // Translate style makes the header move together with the content as it is pulled.
        mSpinnerStyle = SpinnerStyle.Translate
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        addView(indicator, params)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        alpha = 1f
        indicator.visibility = View.VISIBLE
        indicator.startAnimations()
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // Both the idle state and a canceled pull reset the header to hidden and transparent.
            // Other states are left to onMoving and onStartAnimator.
            RefreshState.None, RefreshState.PullDownCanceled -> {
                indicator.stopAnimations()
                indicator.visibility = View.INVISIBLE
                alpha = 0f
            }
            else -> Unit
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        indicator.stopAnimations()
        indicator.visibility = View.INVISIBLE
        alpha = 0f
        // Returning 0 requests no extra delay before the layout closes the header after the
        // refresh ends.
        return 0
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
        // Any positive offset counts as visible. percent is clamped because it can exceed 1 when
        // the pull goes past the header, so 1.4 becomes an alpha of 1.
        val visible = offset > 0
        indicator.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        alpha = percent.coerceIn(0f, 1f)
        if (visible) {
            indicator.startAnimations()
        } else {
            indicator.stopAnimations()
        }
    }

    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }
}
