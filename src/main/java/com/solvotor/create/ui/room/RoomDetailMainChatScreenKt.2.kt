/*
 * Drives a press-and-hold voice input for a room's main chat and draws the bar that hosts it.
 * startVoiceHoldingWithPermission checks the microphone permission, then startVoiceHolding opens a
 * numbered session, resolves voice config and user id, initializes the ASR manager through
 * ensureAsrInitialized and starts recognition. All session state lives in caller-owned Compose
 * state holders, so the listener, the start coroutine and syncVoiceState read and reset the same
 * values, with -1 meaning an empty slot. RoomDetailVoiceHoldBar renders the task-list entry, its
 * popup and the hold button that forwards raw touch events.
 */
package com.solvotor.create.ui.room

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.zIndex
import app.asr.AsrListener
import app.asr.VolcAsrConfig
import app.asr.VolcAsrManager
import com.blankj.utilcode.util.PermissionUtils
import com.solvotor.common.model.vo.VolcConfigVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.create.R
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@JvmField
val mentionRegex = Regex("@[^\\s@]+")

/**
 * Matches one innermost pair of ASCII parentheses or one innermost pair of fullwidth parentheses,
 * together with the text inside. For "a(b(c))" it finds only "(c)". A mixed pair such as "(x）" is
 * not matched.
 */
@JvmField
val bracketedTextRegex = Regex("\\([^()]*\\)|\uff08[^\uff08\uff09]*\uff09")


/**
 * Starts one hold-to-talk session and returns at once. Config lookup, ASR setup and recognition
 * run in a coroutine on scope. Each failure reported there shows a toast and resets every holder
 * through syncVoiceState with forceFinish.
 */
internal fun startVoiceHolding(
    view: View,
    onStartHold: () -> Unit,
    nextSessionId: AtomicInteger,
    scope: kotlinx.coroutines.CoroutineScope,
    isVoiceHolding: MutableState<Boolean>,
    shouldCancelVoiceSend: MutableState<Boolean>,
    activeAsrSessionId: MutableIntState,
    pendingAsrSessionId: MutableIntState,
    pendingAsrText: MutableState<String>,
    releasedSendSessionId: MutableIntState,
    asrCanceledSessionId: MutableIntState,
    asrSentSessionId: MutableIntState,
    onSendMainChatMessage: (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit,
    selectedRoleRefs: SnapshotStateList<ReferenceRoleItem>,
    selectedChapterRefs: SnapshotStateList<ReferenceChapterItem>,
    longPressJob: MutableState<Job?>,
    pressDownRawY: MutableFloatState,
    roomVoiceConfig: VolcConfigVO?,
    onEnsureVoiceConfig: (suspend () -> VolcConfigVO?)?,
    volcUserId: MutableState<String>,
    context: Context,
    asrInitialized: MutableState<Boolean>,
    asrInitializedConfigKey: MutableState<String>
) {
    // A second press during an active hold is ignored, so one gesture never opens two sessions.
    if (isVoiceHolding.value) return
    isVoiceHolding.value = true
    shouldCancelVoiceSend.value = false
    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
    onStartHold()

    // The counter only grows, so every session gets a fresh id. The listener compares against the
    // counter's current value. Example: a late result from session 3 that arrives after press 4
    // sees get() return 4 and is dropped.
    val localSessionId = nextSessionId.incrementAndGet()
    activeAsrSessionId.intValue = localSessionId
    // These resets stop an earlier session's pending text or send mark from being applied to this
    // one.
    pendingAsrSessionId.intValue = -1
    pendingAsrText.value = ""
    releasedSendSessionId.intValue = -1
    asrCanceledSessionId.intValue = -1

    // The listener captures localSessionId, so each callback can tell whether it still belongs to
    // the current press.
    val listener = object : AsrListener {
        override fun onFinalResult(result: String) {
            if (nextSessionId.get() != localSessionId) return
            // A session marked canceled is skipped. A session whose text was already sent is also
            // marked canceled below, so it is skipped here too.
            if (asrCanceledSessionId.intValue == localSessionId) return
            val text = TranscriptUtils.extractTextField(result)
            // Blank transcripts are neither sent nor parked, so they leave any earlier pending
            // text as it is.
            if (text.isBlank()) return
            if (asrSentSessionId.intValue == localSessionId) return
            // The checks above run on the callback's own thread. The state update and the send are
            // switched to Dispatchers.Main.
            scope.launch {
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    // If this session is already marked for sending, the text goes out at once and
                    // the pending slots are cleared. Otherwise the text is parked together with
                    // its session id.
                    if (releasedSendSessionId.intValue == localSessionId) {
                        pendingAsrText.value = ""
                        pendingAsrSessionId.intValue = -1
                        releasedSendSessionId.intValue = -1
                        // toList takes copies of the selected role and chapter references, so
                        // later edits to the selection do not reach the message that was sent.
                        onSendMainChatMessage(
                            text,
                            selectedRoleRefs.toList(),
                            selectedChapterRefs.toList()
                        )
                        // The session is marked both sent and canceled, so any later final result
                        // for it returns early in the guards above.
                        asrSentSessionId.intValue = localSessionId
                        asrCanceledSessionId.intValue = localSessionId
                    } else {
                        // Only the latest final result is kept. A second result for the same
                        // session overwrites the first.
                        pendingAsrText.value = text
                        pendingAsrSessionId.intValue = localSessionId
                    }
                }
            }
        }

        // Errors from a superseded session are ignored. For the current session every holder
        // returns to its idle value, the same reset syncVoiceState does with forceFinish, and then
        // the message is shown.
        override fun onError(code: Int, message: String?) {
            if (nextSessionId.get() != localSessionId) return
            scope.launch {
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    longPressJob.value?.cancel(); longPressJob.value = null
                    isVoiceHolding.value = false
                    shouldCancelVoiceSend.value = false
                    pressDownRawY.floatValue = 0f
                    activeAsrSessionId.intValue = -1
                    asrCanceledSessionId.intValue = -1
                    releasedSendSessionId.intValue = -1
                    pendingAsrSessionId.intValue = -1
                    pendingAsrText.value = ""
                    asrSentSessionId.intValue = -1
                    ToastUtils.toast.show(message, 0)
                }
            }
        }
    }

    scope.launch {
        // The room's config is used when it is valid. Otherwise onEnsureVoiceConfig is awaited; if
        // that callback is null, voiceConfig stays null and the validity check below fails.
        val voiceConfig =
            if (roomVoiceConfig?.isValid() == true) roomVoiceConfig else onEnsureVoiceConfig?.invoke()

        if (voiceConfig?.isValid() != true) {
            ToastUtils.toast.show("语音配置未就绪", 0)
            syncVoiceState(
                longPressJob,
                isVoiceHolding,
                activeAsrSessionId,
                asrCanceledSessionId,
                releasedSendSessionId,
                pendingAsrSessionId,
                pendingAsrText,
                onSendMainChatMessage,
                selectedRoleRefs,
                selectedChapterRefs,
                asrSentSessionId,
                shouldCancelVoiceSend,
                pressDownRawY,
                forceFinish = true
            )
            return@launch
        }

        // The first resolved id is stored in volcUserId, so later sessions reuse it instead of
        // asking UserUtil again.
        val userId = volcUserId.value.ifBlank { UserUtil.getUserId().toString() }
            .also { volcUserId.value = it }
        // The config fetch above can suspend. By this point the hold may have ended, or a
        // different session may be active. In either case, or with no user id, this session resets
        // instead of recording.
        if (userId.isBlank() || activeAsrSessionId.intValue != localSessionId || !isVoiceHolding.value) {
            syncVoiceState(
                longPressJob,
                isVoiceHolding,
                activeAsrSessionId,
                asrCanceledSessionId,
                releasedSendSessionId,
                pendingAsrSessionId,
                pendingAsrText,
                onSendMainChatMessage,
                selectedRoleRefs,
                selectedChapterRefs,
                asrSentSessionId,
                shouldCancelVoiceSend,
                pressDownRawY,
                forceFinish = true
            )
            return@launch
        }

        // A change in any of app id, token, cluster or user gives a new key, which forces a
        // re-init. Example: "a1|t1|c1|42".
        val configKey =
            "${voiceConfig.appId}|${voiceConfig.accessToken}|${voiceConfig.asrClusterId}|${userId}"
        val ok = ensureAsrInitialized(
            configKey = configKey,
            context = context,
            voiceConfig = voiceConfig,
            userId = userId,
            isInitialized = asrInitialized,
            initializedConfigKey = asrInitializedConfigKey
        )
        if (!ok) {
            ToastUtils.toast.show("语音识别初始化失败", 0)
            syncVoiceState(
                longPressJob,
                isVoiceHolding,
                activeAsrSessionId,
                asrCanceledSessionId,
                releasedSendSessionId,
                pendingAsrSessionId,
                pendingAsrText,
                onSendMainChatMessage,
                selectedRoleRefs,
                selectedChapterRefs,
                asrSentSessionId,
                shouldCancelVoiceSend,
                pressDownRawY,
                forceFinish = true
            )
            return@launch
        }

        // A non-zero code means the start failed. In that case the manager is initialized and
        // started once more before giving up.
        var code = VolcAsrManager.startRecognize(listener)
        if (code != 0) {
            // Clearing both holders makes ensureAsrInitialized skip its cache check, so it
            // rebuilds the manager.
            asrInitialized.value = false
            asrInitializedConfigKey.value = ""
            val reInit = ensureAsrInitialized(
                configKey,
                context,
                voiceConfig,
                userId,
                asrInitialized,
                asrInitializedConfigKey
            )
            if (reInit) code = VolcAsrManager.startRecognize(listener)
        }
        // This is reached when the retry also returned non-zero, or when the re-init itself
        // failed. The code is shown in the toast.
        if (code != 0) {
            ToastUtils.toast.show("启动语音识别失败($code)", 0)
            syncVoiceState(
                longPressJob,
                isVoiceHolding,
                activeAsrSessionId,
                asrCanceledSessionId,
                releasedSendSessionId,
                pendingAsrSessionId,
                pendingAsrText,
                onSendMainChatMessage,
                selectedRoleRefs,
                selectedChapterRefs,
                asrSentSessionId,
                shouldCancelVoiceSend,
                pressDownRawY,
                forceFinish = true
            )
        }
    }
}

/**
 * Returns true at once when the manager is marked initialized with the same key. Otherwise it
 * tears down the current instance, builds a config from voiceConfig and userId, and runs init. The
 * key and flag are recorded only after init succeeds.
 */
private suspend fun ensureAsrInitialized(
    configKey: String,
    context: Context,
    voiceConfig: VolcConfigVO,
    userId: String,
    isInitialized: MutableState<Boolean>,
    initializedConfigKey: MutableState<String>
): Boolean {
    if (isInitialized.value && initializedConfigKey.value == configKey) return true
    // Any previous instance is destroyed before the new config is applied.
    VolcAsrManager.destroy()
    // appId, accessToken and asrClusterId are asserted non-null, so a null field throws here.
    // userId fills both uid and userId.
    val config = VolcAsrConfig(
        appId = voiceConfig.appId!!,
        accessToken = voiceConfig.accessToken!!,
        cluster = voiceConfig.asrClusterId!!,
        uid = userId,
        userId = userId,
        enabled = true
    )
    if (!VolcAsrManager.init(context, config)) return false
    initializedConfigKey.value = configKey
    isInitialized.value = true
    return true
}

/**
 * Entry point for a press: it starts a session only when RECORD_AUDIO is already granted.
 * Otherwise it only asks for the permission.
 */
internal fun startVoiceHoldingWithPermission(
    isVoiceHolding: MutableState<Boolean>,
    view: View,
    onStartHold: () -> Unit,
    nextSessionId: AtomicInteger,
    scope: CoroutineScope,
    shouldCancelVoiceSend: MutableState<Boolean>,
    activeAsrSessionId: MutableIntState,
    pendingAsrSessionId: MutableIntState,
    pendingAsrText: MutableState<String>,
    releasedSendSessionId: MutableIntState,
    asrCanceledSessionId: MutableIntState,
    asrSentSessionId: MutableIntState,
    onSendMainChatMessage: (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit,
    selectedRoleRefs: SnapshotStateList<ReferenceRoleItem>,
    selectedChapterRefs: SnapshotStateList<ReferenceChapterItem>,
    longPressJob: MutableState<Job?>,
    pressDownRawY: MutableFloatState,
    roomVoiceConfig: VolcConfigVO?,
    onEnsureVoiceConfig: (suspend () -> VolcConfigVO?)?,
    volcUserId: MutableState<String>,
    context: Context,
    asrInitialized: MutableState<Boolean>,
    asrInitializedConfigKey: MutableState<String>
) {
    // This check comes before any permission work, so a press during an active hold does nothing
    // at all.
    if (isVoiceHolding.value) return

    if (PermissionUtils.isGranted("android.permission.RECORD_AUDIO")) {
        startVoiceHolding(
            view = view,
            onStartHold = onStartHold,
            nextSessionId = nextSessionId,
            scope = scope,
            isVoiceHolding = isVoiceHolding,
            shouldCancelVoiceSend = shouldCancelVoiceSend,
            activeAsrSessionId = activeAsrSessionId,
            pendingAsrSessionId = pendingAsrSessionId,
            pendingAsrText = pendingAsrText,
            releasedSendSessionId = releasedSendSessionId,
            asrCanceledSessionId = asrCanceledSessionId,
            asrSentSessionId = asrSentSessionId,
            onSendMainChatMessage = onSendMainChatMessage,
            selectedRoleRefs = selectedRoleRefs,
            selectedChapterRefs = selectedChapterRefs,
            longPressJob = longPressJob,
            pressDownRawY = pressDownRawY,
            roomVoiceConfig = roomVoiceConfig,
            onEnsureVoiceConfig = onEnsureVoiceConfig,
            volcUserId = volcUserId,
            context = context,
            asrInitialized = asrInitialized,
            asrInitializedConfigKey = asrInitializedConfigKey
        )
        return
    }

    // A denial shows a toast. A grant starts nothing.
    PermissionUtils.permission("android.permission.RECORD_AUDIO").callback(object : PermissionUtils.SimpleCallback {
        override fun onDenied() {
            ToastUtils.toast.show("请先开启麦克风权限", 0)
        }

        // 授权后不自动开始录音，需重新按住
        override fun onGranted() {}
    }).request()
}

/**
 * Lays out the task-list entry on the left and the hold button filling the remaining width. The
 * layout shifts with the toolbar state, and the colors follow the interactive and cancel flags.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun RoomDetailVoiceHoldBar(
    showInteractiveVoiceBar: Boolean,
    shouldCancelVoiceSend: Boolean,
    iconDefaultColor: Modifier,
    iconErrorColor: Modifier,
    onPressStart: () -> Unit,
    onTouchEvent: (MotionEvent) -> Boolean,
    modifier: Modifier = Modifier,
    isToolbarVisible: Boolean = false,
    shouldToolbarExpanded: Boolean = false
) {
    // When the bar is not interactive, the text, icon and border use onPrimary at half alpha.
    val buttonContentColor = if (showInteractiveVoiceBar) {
        LocalContentColor.current
    } else {
        MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.5f)
    }
    val horizontalInset = 10.dp
    val taskToAttachmentGap = 20.dp
    // The right inset is 140 dp when the toolbar is expanded and 150 dp otherwise. The extra 6 dp
    // applies only when the toolbar is visible but collapsed, so the top padding is 24 dp or 30
    // dp.
    val barRightInset = if (shouldToolbarExpanded) 140.dp else 150.dp
    val toolbarVerticalShift = if (isToolbarVisible && !shouldToolbarExpanded) 6.dp else 0.dp

    Surface(
        modifier = modifier
            .padding(top = 24.dp + toolbarVerticalShift)
            .fillMaxWidth(),
        color = Color.Transparent
    ) {
        Row(
            modifier = Modifier
                .padding(start = horizontalInset, end = barRightInset, bottom = 10.dp)
                .fillMaxWidth()
        ) {
            // Popup visibility is local to this bar. Clicking the entry sets it, and the popup's
            // dismiss callback clears it.
            var showTaskPopup by remember { mutableStateOf(false) }

            // 任务列表图标+文字（点击显示弹框）
            Row(
                modifier = Modifier
                    .padding(end = taskToAttachmentGap)
                    .align(Alignment.CenterVertically)
                    .clickable { showTaskPopup = true }
                    .padding(start = 0.dp, end = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.todo_list),
                    contentDescription = "任务列表",
                    tint = if (showInteractiveVoiceBar) MaterialTheme.colorScheme.primary else buttonContentColor,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "任务列表",
                    style = TextStyle(
                        color = buttonContentColor,
                        textAlign = TextAlign.Center,
                        fontSize = 14.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight.Medium,
                    )
                )
            }

            // 任务列表弹框
            if (showTaskPopup) {
                // The named onDismissRequest argument resolves to the two-parameter
                // RoomDetailTaskMenuPopup overload declared below.
                RoomDetailTaskMenuPopup(
                    onDismissRequest = { showTaskPopup = false }
                )
            }

            // The button is disabled when the bar is not interactive, and onClick repeats that
            // guard. In interactive mode, pointerInteropFilter hands each raw MotionEvent to
            // onTouchEvent, whose Boolean result tells Compose whether the event was consumed.
            // While shouldCancelVoiceSend is true, the border and content switch to the primary
            // color.
            Button(
                onClick = {
                    if (showInteractiveVoiceBar) {
                        onPressStart()
                    }
                },
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        color = Color.Transparent,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(vertical = 12.dp, horizontal = 100.dp)
                    .then(
                        if (showInteractiveVoiceBar) Modifier.pointerInteropFilter(
                            onTouchEvent
                        ) else Modifier
                    ),
                enabled = showInteractiveVoiceBar,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = if (shouldCancelVoiceSend) MaterialTheme.colorScheme.primary else buttonContentColor,
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.55f)
                ),
                border = BorderStroke(
                    1.dp,
                    if (shouldCancelVoiceSend) MaterialTheme.colorScheme.primary else buttonContentColor
                )
            ) {
                Text(
                    text = "按住说话"
                )
            }
        }

    }


}

@Composable
internal fun RoomDetailTaskMenuPopup(mode: Int, onAddDoneClick: () -> Unit, onArchiveClick: () -> Unit) {
    return
}

/**
 * Ends a hold. It always cancels the long-press job and clears the holding flag, the cancel flag
 * and the press position. Only with forceFinish are all session ids set to -1 and the pending text
 * dropped; without it, a parked result stays in place.
 */
private fun syncVoiceState(
    longPressJob: MutableState<Job?>,
    isVoiceHolding: MutableState<Boolean>,
    activeAsrSessionId: MutableIntState,
    asrCanceledSessionId: MutableIntState,
    releasedSendSessionId: MutableIntState,
    pendingAsrSessionId: MutableIntState,
    pendingAsrText: MutableState<String>,
    onSendMainChatMessage: (String, List<ReferenceRoleItem>, List<ReferenceChapterItem>) -> Unit,
    selectedRoleRefs: SnapshotStateList<ReferenceRoleItem>,
    selectedChapterRefs: SnapshotStateList<ReferenceChapterItem>,
    asrSentSessionId: MutableIntState,
    shouldCancelVoiceSend: MutableState<Boolean>,
    pressDownRawY: MutableFloatState,
    forceFinish: Boolean = false
) {
    longPressJob.value?.cancel()
    longPressJob.value = null
    isVoiceHolding.value = false
    shouldCancelVoiceSend.value = false
    pressDownRawY.floatValue = 0f
    if (forceFinish) {
        activeAsrSessionId.intValue = -1
        asrCanceledSessionId.intValue = -1
        releasedSendSessionId.intValue = -1
        pendingAsrSessionId.intValue = -1
        pendingAsrText.value = ""
        asrSentSessionId.intValue = -1

    }

}

/**
 * Feeds the hold bar fixed arguments, a plain Modifier for each modifier slot and a touch handler
 * that consumes nothing.
 */
@Composable
internal fun RoomDetailVoiceHoldBarPreview(
    showInteractiveVoiceBar: Boolean,
    shouldCancelVoiceSend: Boolean,
    onPressStart: () -> Unit,
    onStopRecord: () -> Unit,
    dragY: Float
) {
    RoomDetailVoiceHoldBar(
        showInteractiveVoiceBar = showInteractiveVoiceBar,
        shouldCancelVoiceSend = shouldCancelVoiceSend,
        onPressStart = onPressStart,
        onTouchEvent = {
            // Preview中不处理触摸事件，直接返回false
            false
        },
        modifier = Modifier,
        iconDefaultColor = Modifier,
        iconErrorColor = Modifier
    )
}

/**
 * Shows a non-focusable popup anchored at the top start of its parent, which closes through
 * onDismissRequest, also on back press. It holds a 200 dp card with one labeled switch row.
 */
@Composable
fun RoomDetailTaskMenuPopup(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    Popup(
        alignment = Alignment.TopStart,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = false, dismissOnBackPress = true)
    ) {
        Card(
            modifier = modifier
                .width(200.dp)
                .zIndex(6f),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Column(
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 12.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "开始完成", modifier = Modifier.weight(1f))
                    Switch(checked = false, onCheckedChange = { })
                }
            }
        }
    }
}

/**
 * Renders the hold bar in its interactive state with no cancel highlight.
 */
@Preview(name = "带任务按钮", showBackground = true)
@Composable
fun RoomDetailVoiceBarPreview() {
    Column {
        RoomDetailVoiceHoldBarPreview(
            showInteractiveVoiceBar = true,
            shouldCancelVoiceSend = false,
            onPressStart = {},
            onStopRecord = {},
            dragY = 0f
        )
    }
}
