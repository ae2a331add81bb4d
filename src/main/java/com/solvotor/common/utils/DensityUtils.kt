package com.solvotor.common.utils

import android.content.Context
import n6.e

object DensityUtils {
    @JvmStatic
    private fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 6dp at density 2.75 gives
        // 16.5 + 0.5 = 17px.
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun buildConfig(context: Context): e {
        val config = e.a(context)
            .a(object : n6.a_2() {
                override fun a(builder: o6.a_2.a_3) {
                    builder.O(floatArrayOf(1f, 0.9f, 0.83f, 0.75f, 0.7f, 0.65f))
                    builder.N(0)
                    builder.x(dpToPx(context, 6))
                }
            })
            .build()
        return config
    }
}
