/*
 * Loads voice lists per tab and turns up to three selected voices into a voice-generation request.
 * Events enter through onEvent. Tab loads go through a per-tab cache, and their results reach the
 * UI state only while that tab is still current. Generation checks the selection, builds the
 * request, calls the service and then sends a one-shot effect: either audio to play or a saved
 * voice to return. The isGenerating flag is set for the whole of that call.
 */
package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import api.AiCreationService
import api.AppConfigApi
import app.carousel.BasUiState
import mvi.UiEffect
import app.theme.ColorPalette
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.VoiceGenerateDto
import com.solvotor.common.model.vo.VoiceGenerateVO
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.ui.widget.ListState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class RoleTimberViewModel @Inject constructor(
    private val appConfigRepository: AppConfigApi,
    private val publishRepository: AiCreationService
) : BaseViewModel<RoleTimberUiState, VoiceState>() {

    /**
     * One-shot outputs sent through sendEffect, kept separate from the UI state.
     */
    sealed class RoleTimberEffect : UiEffect {
        data class ReturnVoice(val voiceName: String, val voiceCode: String) : RoleTimberEffect()
        data class PlayAudioBase64(val base64: String) : RoleTimberEffect()
        data class ShowToast(val message: String) : RoleTimberEffect()
    }

    override fun createInitialState(): RoleTimberUiState = RoleTimberUiState()

    /**
     * Only a successful fetch writes here and nothing removes entries, so once a tab has loaded,
     * every later load of it, refreshes included, reuses the stored list without a request.
     */
    private val voicesByTab = LinkedHashMap<VoiceTab, List<VoiceVO>>()

    override fun onEvent(event: VoiceState) {
        when (event) {
            VoiceState.LoadData -> loadTab(uiState.value.currentTab, refresh = true)
            is VoiceState.TabSelected -> {
                // The state is updated before loading so that the current-tab checks inside
                // loadTab compare against the newly chosen tab.
                updateState { applyTabSelection(event, this) }
                loadTab(event.tab, refresh = true)
            }

            VoiceState.LoadMore -> return
            is VoiceState.GenerateVoice -> generateVoice(event)
        }
    }

    private fun applyTabSelection(event: VoiceState.TabSelected, state: RoleTimberUiState) =
        state.copy(currentTab = event.tab, requestState = ListState.LoadMoreState.LoadMoreIdle)

    private fun loadTab(tab: VoiceTab, refresh: Boolean) {
        viewModelScope.launch {
            if (uiState.value.requestState == ListState.LoadMoreState.LoadingMore) return@launch
            // A refresh shows Loading before the cache lookup, so even a cached tab briefly passes
            // through the Loading state.
            if (refresh) {
                updateState {
                    copy(
                        requestState = ListState.LoadMoreState.LoadMoreIdle,
                        basUiState = BasUiState.Loading
                    )
                }
            }

            // Voices already loaded for this tab are served from the cache
            voicesByTab[tab]?.let { cached ->
                updateState {
                    // Cached lists are complete, so they are marked as having no more data; an
                    // empty cached list shows the empty view.
                    copy(
                        requestState = ListState.LoadMoreState.LoadMoreNoMoreData,
                        items = cached,
                        basUiState = if (cached.isEmpty()) {
                            BasUiState.EmptyState()
                        } else {
                            BasUiState.DefaultBasUiState
                        }
                    )
                }
                return@launch
            }

            // The My tab uses the creation service with no parameters. Other tabs send their type
            // as the "type" parameter, or send no parameters when the type is null.
            val result = if (tab == VoiceTab.My) {
                publishRepository.fetchVoices()
            } else {
                val params = tab.type?.let { mapOf("type" to it) }
                appConfigRepository.fetchVoices(params)
            }
            when (result) {
                is ResultWrapper.Success -> {
                    // The result is cached before the current-tab check, so a tab the user left is
                    // still served from the cache on the next visit.
                    voicesByTab[tab] = result.data
                    // A tab left while its request ran is only cached, so the list shown stays the
                    // current tab's.
                    if (tab != uiState.value.currentTab) return@launch
                    updateState {
                        copy(
                            requestState = ListState.LoadMoreState.LoadMoreNoMoreData,
                            items = result.data,
                            basUiState = if (result.data.isEmpty()) {
                                BasUiState.EmptyState()
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    // Failures are never cached, so a later visit to this tab issues a new
                    // request.
                    if (tab != uiState.value.currentTab) return@launch
                    // When this tab's list is already shown, it stays visible and no full-screen
                    // error replaces it.
                    val hasItems = !voicesByTab[tab].isNullOrEmpty()
                    updateState {
                        copy(
                            requestState = if (refresh) {
                                ListState.LoadMoreState.LoadMoreIdle
                            } else {
                                ListState.LoadMoreState.LoadMoreFailed
                            },
                            basUiState = if (hasItems) {
                                BasUiState.DefaultBasUiState
                            } else {
                                BasUiState.Error(
                                    message = result.exception.message.orEmpty()
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    private fun generateVoice(event: VoiceState.GenerateVoice) {
        val selected = event.selected
        if (selected.isEmpty()) {
            viewModelScope.launch { sendEffect(RoleTimberEffect.ShowToast("请选择音色")) }
            return
        }
        // More than three voices are rejected here, so take(3) in buildGenerateDto never drops any
        // voices on this path.
        if (selected.size > 3) {
            viewModelScope.launch { sendEffect(RoleTimberEffect.ShowToast("最多选择3个音色")) }
            return
        }
        val dto = buildGenerateDto(
            selected = selected,
            speedValue = event.speedValue,
            toneValue = event.toneValue,
            saveAsCustom = event.saveAsCustom
        )
        viewModelScope.launch {
            // The finally block clears the flag even when the call throws or the coroutine is
            // cancelled.
            updateState { copy(isGenerating = true) }
            try {
                val result = publishRepository.generateVoice(dto)
                if (result is ResultWrapper.Success) {
                    handleGenerateSuccess(result.data, event.saveAsCustom)
                }
                if (result is ResultWrapper.Failure) {
                    // A null exception message falls back to a fixed toast text.
                    viewModelScope.launch { sendEffect(RoleTimberEffect.ShowToast(result.exception.message ?: "合成失败")) }
                }
            } finally {
                updateState { copy(isGenerating = false) }
            }
        }
    }

    /**
     * Without saveAsCustom, the result must carry audio to play. With it, the result must carry
     * both a name and a code to return.
     */
    private fun handleGenerateSuccess(vo: VoiceGenerateVO, saveAsCustom: Boolean) {
        if (!saveAsCustom) {
            // Whitespace around the audio data is trimmed, and missing or blank audio is reported
            // as a failure instead of being played.
            val base64 = vo.audioBase64?.trim().orEmpty()
            if (base64.isBlank()) {
                viewModelScope.launch { sendEffect(RoleTimberEffect.ShowToast("合成失败")) }
                return
            }
            viewModelScope.launch { sendEffect(RoleTimberEffect.PlayAudioBase64(base64)) }
            return
        }
        val voiceName = vo.voiceName?.trim().orEmpty()
        val voiceCode = vo.voiceCode?.trim().orEmpty()
        if (voiceName.isBlank() || voiceCode.isBlank()) {
            viewModelScope.launch { sendEffect(RoleTimberEffect.ShowToast("保存失败")) }
            return
        }
        viewModelScope.launch { sendEffect(RoleTimberEffect.ReturnVoice(voiceName, voiceCode)) }
    }

    /**
     * Mix fields are filled only for two or three voices. A single voice sends just its primary
     * ID.
     */
    private fun buildGenerateDto(
        selected: List<SelectedVoice>,
        speedValue: Float,
        toneValue: Float,
        saveAsCustom: Boolean
    ): VoiceGenerateDto {
        val orderedSelected = selected.take(3)
        // The voice with the highest weight becomes the master voice
        val master = if (orderedSelected.size == 1) orderedSelected.first()
        else orderedSelected.maxByOrNull { it.weightPercent } ?: orderedSelected.first()

        // The mix list holds every selected voice, the master included, in selection order.
        val slaveVoices = if (orderedSelected.size <= 1) null
        else orderedSelected.map { it.voice.primaryVoiceId }

        // Weights are clamped to 0..100 and turned into fractions, so 60 becomes 0.6 and 130
        // becomes 1.0.
        val fairWeights = if (orderedSelected.size <= 1) null
        else orderedSelected.map { it.weightPercent.coerceIn(0, 100) / 100f }

        // The speed multiplier is mapped to a percent offset: 1.5 gives 50, 0.5 gives -50, and 2.0
        // gives 100, which is clamped to 50.
        val speed = (((speedValue - 1f) * 100f).toInt()).coerceIn(-50, 50)
        // toInt truncates toward zero, so a tone of -2.7 becomes -2 and 7 is clamped to 5.
        val toneRaw = toneValue.toInt().coerceIn(-5, 5)
        // Lower tones scale by 10 per step, higher tones by 20
        val pitch = if (toneRaw <= 0) toneRaw * 10 else toneRaw * 20
        // The pitch value is sent in the loudnessRate field and clamped to -50..100.
        return VoiceGenerateDto(
            primaryVoiceId = master.voice.primaryVoiceId,
            mixVoiceIds = slaveVoices,
            mixWeights = fairWeights,
            speechRate = speed,
            loudnessRate = pitch.coerceIn(-50, 100),
            saveAsCustom = saveAsCustom
        )
    }
}
