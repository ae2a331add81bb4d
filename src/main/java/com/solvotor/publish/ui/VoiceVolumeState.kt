/*
 * Pairs a voice and an optional tab with a volume held in Compose state, so reads and writes
 * update the UI.
 */
package com.solvotor.publish.ui

import androidx.compose.runtime.mutableFloatStateOf
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.publish.viewmodel.VoiceTab

class VoiceVolumeState(
    val voice: VoiceVO,
    initialVolume: Float = 50f,
    val tab: VoiceTab? = null
) {
    /**
     * Only the starting value is clamped; for example, 150 starts as 100.
     */
    private val volumeState = mutableFloatStateOf(initialVolume.coerceIn(1f, 100f))

    var volume: Float
        get() = volumeState.floatValue
        set(value) {
            volumeState.floatValue = value
        }
}
