/*
 * Builds a Markwon renderer whose theme plugin sets heading size multipliers and a heading break
 * height of 0, and converts a 6dp block margin to pixels with the context's display density.
 */
package com.solvotor.common.utils

import android.content.Context
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme

object DensityUtils {
    @JvmStatic
    private fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 6dp at density 2.75 gives
        // 16.5 + 0.5 = 17.
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun buildConfig(context: Context): Markwon {
        val config = Markwon.builder(context)
            .usePlugin(object : AbstractMarkwonPlugin() {
                override fun configureTheme(builder: MarkwonTheme.Builder) {
                    builder.headingTextSizeMultipliers(floatArrayOf(1f, 0.9f, 0.83f, 0.75f, 0.7f, 0.65f))
                    builder.headingBreakHeight(0)
                    builder.blockMargin(dpToPx(context, 6))
                }
            })
            .build()
        return config
    }
}
