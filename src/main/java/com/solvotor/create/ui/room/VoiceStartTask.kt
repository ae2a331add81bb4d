/*
 * Starts a recognition session. It resolves a valid config, makes sure the engine is initialised
 * for that config and user, clears earlier voice state, and starts recognition with a new
 * listener. Initialisation is cached in asrInitialized and asrInitKey, so later starts with the
 * same credentials and user skip init. A failed start forces one re-initialisation and one retry
 * before an error toast is shown.
 */
package com.solvotor.create.ui.room

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.asr.VolcAsrConfig
import app.asr.VolcAsrManager
import com.solvotor.common.model.vo.VolcConfigVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import kotlinx.coroutines.CoroutineScope

internal class VoiceStartTask(
    private val voiceConfig: VolcConfigVO?,
    private val onEnsureVoiceConfig: (suspend () -> VolcConfigVO?)?,
    private val voiceCommittedWordKeys: SnapshotStateList<String>,
    private val voiceCommittedWords: SnapshotStateList<RoomDetailAsrWord>,
    private val cachedUserId: MutableState<String>,
    private val context: Context,
    private val asrInitialized: MutableState<Boolean>,
    private val asrInitKey: MutableState<String>,
    private val voiceInputRange: MutableState<TextRange?>,
    private val screenScope: CoroutineScope,
    private val isVoiceTranscribing: MutableState<Boolean>,
    private val auditionInputValue: MutableState<TextFieldValue>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The supplied config is used only if valid. Otherwise the ensure callback is awaited, and
        // the next line checks its result again.
        val config = voiceConfig?.takeIf(VolcConfigVO::isValid)
            ?: onEnsureVoiceConfig?.invoke()
        val resolvedConfig = config?.takeIf(VolcConfigVO::isValid)
        if (resolvedConfig == null) {
            ToastUtils.show("语音配置未就绪", 0)
            return
        }

        // A blank cached user id falls back to UserUtil, and the id is then cached for later
        // starts.
        val userId = cachedUserId.getStringState().ifBlank { UserUtil.getUserId().toString() }
        cachedUserId.assignStateLabel(userId)
        val initialized = ensureAsrInitialized(
            config = resolvedConfig,
            userId = userId,
        )
        if (!initialized) {
            ToastUtils.show("语音识别初始化失败", 0)
            return
        }

        // Clearing before the start keeps words from an earlier session out of the new transcript.
        voiceInputRange.setSelection(null)
        voiceCommittedWordKeys.clear()
        voiceCommittedWords.clear()
        // The listener gets screenScope rather than the invoking scope, so its updates are
        // launched on screenScope.
        val listener = VoiceRecognitionListener(
            scope = screenScope,
            isVoiceTranscribing = isVoiceTranscribing,
            voiceCommittedWordKeys = voiceCommittedWordKeys,
            voiceCommittedWords = voiceCommittedWords,
            auditionInputValue = auditionInputValue,
            voiceInputRange = voiceInputRange,
        )
        var result = VolcAsrManager.startRecognize(listener)
        // Any non-zero code from startRecognize counts as a failure.
        if (result != 0) {
            // Force a fresh engine initialisation and retry once
            asrInitialized.setBooleanFlag(false)
            asrInitKey.assignStateText("")
            if (ensureAsrInitialized(resolvedConfig, userId)) {
                result = VolcAsrManager.startRecognize(listener)
            }
        }
        // If recognition still fails after the retry, the flag and range are reset and the code is
        // shown in the toast.
        if (result != 0) {
            isVoiceTranscribing.assignToggleState(false)
            voiceInputRange.setSelection(null)
            ToastUtils.show("启动语音识别失败($result)", 0)
        }
    }

    private suspend fun ensureAsrInitialized(
        config: VolcConfigVO,
        userId: String,
    ): Boolean {
        // A change in app id, token, cluster or user gives a new key and forces re-initialisation.
        val key = "${config.appId}|${config.accessToken}|${config.asrClusterId}|$userId"
        if (asrInitialized.isFlagSet() && asrInitKey.readText() == key) {
            return true
        }
        // The existing engine is destroyed before every fresh init.
        VolcAsrManager.destroy()
        val initRet = VolcAsrManager.init(
            context = context,
            config = VolcAsrConfig(
                appId = config.appId!!,
                accessToken = config.accessToken!!,
                clusterId = config.asrClusterId!!,
                uid = userId,
                namespace = userId,
                enableGetVolume = true,
                enableShowUtterances = true,
                resultType = "single",
            ),
        )
        if (!initRet) {
            return false
        }
        // The key and flag are saved only after a successful init, so a failed init is attempted
        // again on the next start.
        asrInitKey.assignStateText(key)
        asrInitialized.setBooleanFlag(true)
        return true
    }
}
