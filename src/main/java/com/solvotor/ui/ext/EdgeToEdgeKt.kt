@file:JvmName("EdgeToEdgeKt")

package com.solvotor.ui.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Ref

/**
 * Enables edge-to-edge mode for this Activity.
 *
 * This function:
 * - Disables fitsSystemWindows (content can draw behind system bars)
 * - Sets status bar and navigation bar to transparent
 * - Applies window insets listener to handle navigation bar padding
 *
 * Note: System bars are always transparent.
 *
 * @param lightStatusBars Whether the status bars use the light appearance (default: true)
 * @param color The color to fill the safe area with. Can be any color int including transparent.
 *              Ignored if drawable is provided.
 * @param drawable Optional drawable to use as background. Takes priority over color.
 * @param applyBottomInset Whether to apply the bottom navigation bar inset as padding (default: true)
 *
 * Example:
 * ```
 * // Enable edge-to-edge with default settings
 * applyEdgeToEdge()
 *
 * // With solid background color
 * applyEdgeToEdge(color = Color.WHITE)
 *
 * // With drawable background
 * applyEdgeToEdge(drawable = ContextCompat.getDrawable(this, R.drawable.safe_area_bg))
 *
 * // With transparent background (content shows through)
 * applyEdgeToEdge(color = Color.TRANSPARENT)
 * ```
 */
@SuppressLint("NewApi")
fun Activity.applyEdgeToEdge(
    lightStatusBars: Boolean = true,
    @ColorInt color: Int = Color.TRANSPARENT,
    drawable: Drawable? = null,
    applyBottomInset: Boolean = true
) {
    val window = this.window
    val decorView = window.decorView as ViewGroup

    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT

    val insetsController = WindowCompat.getInsetsController(window, decorView)
    insetsController?.isAppearanceLightStatusBars = lightStatusBars

    val contentView = decorView.findViewById<ViewGroup>(android.R.id.content)!!

    val safeAreaReference = Ref.ObjectRef<View?>()
    // Reusing a strip tagged by an earlier call keeps repeated calls from adding a second view to
    // the decor. The Ref lets the listener keep the view it creates across later inset passes.
    safeAreaReference.element = decorView.findViewWithTag("edge_to_edge_safe_area")
    // The background is applied once per call, so later inset passes keep any color set since.
    var safeAreaBackgroundPending = true

    ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, insets ->
        val stableBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val bottomInset = stableBars.bottom

        // This replaces any existing padding on the content view, setting left, top and right to
        // 0. The top is never padded, so content draws behind the status bar.
        v.setPadding(0, 0, 0, if (applyBottomInset) bottomInset else 0)

        if (applyBottomInset && bottomInset > 0) {
            var safeAreaView = safeAreaReference.element
            if (safeAreaView == null) {
                safeAreaView = View(this).apply {
                    tag = "edge_to_edge_safe_area"
                    if (drawable != null) {
                        background = drawable
                    } else {
                        setBackgroundColor(color)
                    }
                    // The strip sits at the bottom of the decor, as tall as the inset. For
                    // example, a 48 px navigation bar gives a 48 px strip.
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        bottomInset,
                        Gravity.BOTTOM
                    )
                }
                safeAreaReference.element = safeAreaView
                safeAreaBackgroundPending = false
                decorView.addView(safeAreaView)
            } else {
                // Changing layoutParams in place does not trigger a new layout, so requestLayout()
                // below is needed for the new height to take effect.
                safeAreaView.layoutParams?.height = bottomInset
                // The view may have been hidden while there was no bottom inset
                safeAreaView.visibility = View.VISIBLE
                safeAreaView.requestLayout()
                if (safeAreaBackgroundPending) {
                    safeAreaBackgroundPending = false
                    if (drawable != null) {
                        safeAreaView.background = drawable
                    } else {
                        safeAreaView.setBackgroundColor(color)
                    }
                }
            }
        } else {
            // The strip is hidden rather than removed so a later inset pass can show it again.
            safeAreaReference.element?.visibility = View.GONE
        }

        // Insets are returned unconsumed, so child views still receive them.
        insets
    }
}

/**
 * Sets the safe area color for this Activity.
 *
 * Can be called at any time to change the safe area color.
 *
 * @param color The color to fill the safe area with
 *
 * Example:
 * ```
 * // Set red background
 * setActivitySafeAreaColor(Color.RED)
 *
 * // Switch to transparent (content shows through)
 * setActivitySafeAreaColor(Color.TRANSPARENT)
 * ```
 */
fun Activity.setActivitySafeAreaColor(@ColorInt color: Int) {
    val decorView = this.window.decorView as ViewGroup
    // This does nothing until applyEdgeToEdge has created the strip, which happens only once a
    // bottom inset greater than 0 has been applied.
    decorView.findViewWithTag<View>("edge_to_edge_safe_area")?.setBackgroundColor(color)
}

/**
 * Sets the safe area color for this Fragment's Activity.
 *
 * Can be called at any time to change the safe area color.
 *
 * @param color The color to fill the safe area with
 *
 * Example:
 * ```
 * // Change color when showing modal
 * setFragmentSafeAreaColor(Color.BLACK)
 *
 * // Change back
 * setFragmentSafeAreaColor(Color.WHITE)
 * ```
 */
fun Fragment.setFragmentSafeAreaColor(@ColorInt color: Int) {
    // This does nothing while the Fragment is not attached to an Activity.
    activity?.setActivitySafeAreaColor(color)
}
