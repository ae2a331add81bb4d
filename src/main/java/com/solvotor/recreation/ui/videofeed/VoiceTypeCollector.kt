/*
 * Maps each emitted Int to a VoiceType by its position in voiceTypes and calls the callback held
 * in onVoiceTypeSelected.
 */
package com.solvotor.recreation.ui.videofeed

import androidx.compose.runtime.State
import com.solvotor.recreation.ui.videofeed.model.VoiceType
import kotlinx.coroutines.flow.FlowCollector
import kotlin.enums.EnumEntries

class VoiceTypeCollector(
    private val voiceTypes: EnumEntries<VoiceType>,
    private val onVoiceTypeSelected: State<(VoiceType) -> Unit>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = selectVoiceType(value)

    private suspend fun selectVoiceType(index: Int) {
        // An index that is negative or not below the entry count gives null and is skipped without
        // calling anything. The State is read at each emit, so a replaced callback takes effect
        // without restarting collection.
        voiceTypes.getOrNull(index)?.let { voiceType ->
            onVoiceTypeSelected.value(voiceType)
        }
    }
}
