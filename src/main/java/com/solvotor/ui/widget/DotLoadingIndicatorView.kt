/*
 * Draws a horizontal row of three small round dots and pulses them by scaling each one down and
 * back up in an endless loop, offset in time so the pulse travels across the row. The dots are
 * built once in init and kept in dots. startAnimations creates one animator per dot and records it
 * in animators, which also serves as the running flag. stopAnimations cancels and clears that list
 * and resets the scale. Attaching to a window starts the pulse, and detaching stops it.
 */
package com.solvotor.ui.widget

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

class DotLoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Non-empty exactly while a pulse is running, so startAnimations can check it to avoid
     * stacking extra animators on repeated calls.
     */
    private val animators = mutableListOf<ObjectAnimator>()
    private val dots = ArrayList<View>(3)

    init {
        orientation = HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL

        // Sizes are converted once and truncated by dpToPx, so at density 2.75 a 6dp dot is 16px,
        // not 16.5.
        val dotSize = dpToPx(6f)
        val dotSpacing = dpToPx(4f)

        repeat(3) { index ->
            val dot = View(context).apply {
                layoutParams = LayoutParams(dotSize, dotSize).apply {
                    // Only the second and third dots get a start margin, which puts the spacing
                    // between dots and none before the first.
                    if (index > 0) {
                        marginStart = dotSpacing
                    }
                }
                val drawable = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    val colors = intArrayOf(0xFF3792EB.toInt(), 0xFF1576D6.toInt(), 0xFFF0FBE4.toInt())
                    // getOrElse falls back to the middle color if the dot count ever exceeds the
                    // three entries here.
                    setColor(colors.getOrElse(index) { 0xFF1576D6.toInt() })
                }
                background = drawable
            }
            addView(dot)
            dots.add(dot)
        }
    }

    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }

    fun startAnimations() {
        // Returning early while animators exist makes repeated calls harmless.
        if (animators.isNotEmpty()) return

        // Each dot shrinks and grows back in a loop, staggered by its index
        val delays = longArrayOf(0, 120, 240)
        dots.forEachIndexed { index, dot ->
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                dot,
                PropertyValuesHolder.ofKeyframe(
                    View.SCALE_X,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.3f, 0.1f),
                    Keyframe.ofFloat(1f, 1f)
                ),
                PropertyValuesHolder.ofKeyframe(
                    View.SCALE_Y,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.3f, 0.1f),
                    Keyframe.ofFloat(1f, 1f)
                )
            ).apply {
                duration = 750L
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                interpolator = LinearInterpolator()
                // The first dot starts at once, the second at 120 ms and the third at 240 ms. The
                // delay applies only before the first cycle, so the offset within each 750 ms loop
                // carries over unchanged into every repeat.
                startDelay = delays.getOrElse(index) { 0L }
            }
            animator.start()
            animators.add(animator)
        }
    }

    fun stopAnimations() {
        animators.forEach { it.cancel() }
        animators.clear()
        // Cancel leaves a dot at whatever scale it had mid-cycle, for example 0.1, so both axes
        // are reset to full size here.
        dots.forEach { it.scaleX = 1f; it.scaleY = 1f }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
    }

    override fun onDetachedFromWindow() {
        // Stopping here ends the infinite loops so they do not keep running once the view leaves
        // the window.
        stopAnimations()
        super.onDetachedFromWindow()
    }
}
