/*
 * Suspending block that switches the shared enableCloudy flag on when run in a coroutine, so
 * anything reading that state sees true.
 */
package com.solvotor.home.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class CloudyFallbackEnabler(
    private val enableCloudy: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        setFlagState2(enableCloudy, true)
    }
}

/**
 * Writing through MutableState lets Compose readers observe the change.
 */
private fun setFlagState2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
