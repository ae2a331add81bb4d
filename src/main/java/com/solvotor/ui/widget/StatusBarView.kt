/*
 * Measures to zero height until window insets arrive, then to the status bar's top inset, keeping
 * whatever width the parent offers.
 */
package com.solvotor.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** A spacer as tall as the status bar, for edge-to-edge layouts that draw beneath it. */
class StatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var statusBarHeight = 0

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // A new layout is requested only when the height changes. The insets are returned
            // unconsumed, so other views still receive them.
            if (top != statusBarHeight) {
                statusBarHeight = top
                view.requestLayout()
            }
            insets
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight)
    }
}
