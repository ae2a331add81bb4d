package com.solvotor.publish.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.VoicePlayerUtil
import com.solvotor.publish.viewmodel.RoleTimberViewModel
import com.solvotor.publish.viewmodel.SelectedVoice
import com.solvotor.publish.viewmodel.VoiceState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest

/**
 * 角色音色编辑页面
 */
@AndroidEntryPoint
class RoleTimbreFragment : Hilt_RoleTimbreFragment() {

    private val viewModel: RoleTimberViewModel by viewModels()

    @Composable
    override fun PageContent() {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val context = requireContext()

        // These use remember rather than rememberSaveable, so both reset to idle when the
        // composition is recreated.
        var isPreviewPlaying by remember { mutableStateOf(false) }
        var playingTimbreId by remember { mutableStateOf<Int?>(null) }

        // 页面首次进入时通知 ViewModel
        LaunchedEffect(Unit) {
            viewModel.onEvent(VoiceState.Initialize)
        }

        // 处理 ViewModel 发出的一次性事件
        LaunchedEffect(Unit) {
            // collectLatest cancels handling of an earlier event when a newer one arrives.
            // Collection runs only while this content is in composition.
            viewModel.effectFlow.collectLatest { event ->
                when (event) {
                    is RoleTimberViewModel.Intent2.ShowToast -> ToastUtils.toast.v(event.messageValue, 3)
                    is RoleTimberViewModel.Intent2.PlayAudioBase64 -> {
                        // Generated preview audio is tracked in isPreviewPlaying, separately from
                        // sample playback in playingTimbreId.
                        VoicePlayerUtil.playBase64(context, event.base64Value) { state ->
                            isPreviewPlaying = state == VoicePlayerUtil.State.Playing
                        }
                    }
                    is RoleTimberViewModel.Intent2.ReturnVoice -> {
                        isPreviewPlaying = false
                        playingTimbreId = null
                        // 设置Fragment Result传递数据
                        setFragmentResult(
                            RESULT_KEY_SELECTED_VOICE,
                            bundleOf(
                                BUNDLE_KEY_VOICE_NAME to event.voiceNameValue,
                                BUNDLE_KEY_VOICE_CODE to event.voiceCodeValue
                            )
                        )
                        // 停止播放并返回上一页
                        VoicePlayerUtil.stop()
                        // The result is set before navigating back so that the listener for
                        // RESULT_KEY_SELECTED_VOICE gets the name and code as the page closes.
                        // Playback is stopped first so audio does not go on after the page leaves.
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        }

        RoleTimbreScreen(
            onBackClick = {
                // 停止播放
                isPreviewPlaying = false
                playingTimbreId = null
                VoicePlayerUtil.stop()
                activity?.onBackPressedDispatcher?.onBackPressed()
            },
            tabs = uiState.tabList,
            currentTab = uiState.currentTabValue,
            timbreList = uiState.itemList,
            isLoading = uiState.basUiState,
            isLoadingMore = uiState.requestStateValue,
            isGenerating = uiState.isGeneratingFlag,
            isPreviewPlaying = isPreviewPlaying,
            currentTimbreId = playingTimbreId,
            onTabChange = { tab ->
                viewModel.onEvent(VoiceState.TabSelected(tab))
            },
            onLoadMore = {
                viewModel.onEvent(VoiceState.LoadMore)
            },
            onPlayClick = { voice ->
                val audioUrl = voice.sampleUrl.orEmpty()
                if (audioUrl.isBlank()) {
                    // A null or blank sample URL shows this toast and never calls the player.
                    ToastUtils.toast.v("暂无试听音频", 3)
                } else {
                    // Only the Playing state marks this voice as current. Any other state the
                    // player reports clears the marker, so the row stops showing playback when the
                    // audio ends.
                    VoicePlayerUtil.play(context, audioUrl) { state ->
                        playingTimbreId = if (state == VoicePlayerUtil.State.Playing) {
                            voice.id
                        } else {
                            null
                        }
                    }
                }
            },
            onSelectionChanged = { selected, tone, speed ->
                val selectedVoices = selected.map { SelectedVoice(it.voice, it.volume.toInt()) }
                AppLogger.instance.debug(
                    "RoleTimbreFragment",
                    "selected(${selectedVoices.size})=${selectedVoices.joinToString { "${it.voice.primaryVoiceId}:${it.weightPercent}%"}}"
                )
                viewModel.onEvent(VoiceState.GenerateVoice(selectedVoices, speed, tone, false))
            },
            onSaveClick = { selected, tone, speed ->
                val selectedVoices = selected.map { SelectedVoice(it.voice, it.volume.toInt()) }
                AppLogger.instance.debug(
                    "RoleTimbreFragment",
                    "save selected(${selectedVoices.size})=${selectedVoices.joinToString { "${it.voice.primaryVoiceId}:${it.weightPercent}%"}}"
                )
                viewModel.onEvent(VoiceState.GenerateVoice(selectedVoices, speed, tone, true))
            },
            onStopPlaying = {
                isPreviewPlaying = false
                // 停止播放器
                VoicePlayerUtil.stop()
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only when the fragment is destroyed. The stop() calls on back and
        // save leave it usable while the page lives.
        VoicePlayerUtil.release()
    }

    companion object {
        /**
         * Callers read the result with these keys, so changing a value breaks the receiver.
         */
        const val RESULT_KEY_SELECTED_VOICE = "result_key_selected_voice"
        const val BUNDLE_KEY_VOICE_NAME = "bundle_key_voice_name"
        const val BUNDLE_KEY_VOICE_CODE = "bundle_key_voice_code"

        /**
         * 创建 Fragment 实例
         */
        fun newInstance(bundle: Bundle? = null) = RoleTimbreFragment().apply {
            // A null bundle leaves arguments unset instead of installing an empty Bundle.
            if (bundle != null) {
                arguments = bundle
            }
        }
    }
}
