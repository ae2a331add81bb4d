/*
 * Conditionally applies a Haze blur to room detail content, falling back to the unchanged modifier
 * on older devices or when no state is given.
 */
package com.solvotor.create.ui.room

import android.os.Build
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect

/** 在 API 31 及以上且 [state] 非空时添加 Haze 模糊效果，否则原样返回。 */
internal fun Modifier.roomDetailHazeEffect(state: HazeState?): Modifier = composed {
    if (state != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        this.hazeEffect(state) {
            blurRadius = 10.dp
            alpha = 0f
        }
    } else {
        // Returning the receiver lets callers chain this modifier unconditionally.
        this
    }
}
