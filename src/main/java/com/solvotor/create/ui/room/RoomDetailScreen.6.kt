/*
 * Holds small helpers for the room detail screen, along with Compose previews of its rank column
 * and its audition mini theater sheet. Each preview draws the component inside a full-size Box on
 * the palette background, with callbacks that do nothing. The helpers decide what a click on the
 * entry does, pass the room id to a callback, turn pixel sizes into Dp state, set a flag before
 * running an action, start voice recognition in a coroutine, clear voice state on dispose and add
 * rank rows to a lazy list. State objects belong to the caller; these helpers only write into
 * them.
 */
package com.solvotor.create.ui.room

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.solvotor.common.model.vo.VolcConfigVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.VisibilityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.theme.ColorPalette

@Preview(showBackground = true, backgroundColor = 0xFF1B1B1B)
@Composable
fun RoomDetailRankColumnMoreEntryPreview() {
    // 预览：排行列的“更多”入口
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor()),
    ) {
        // The column is placed at the top end with 16 dp resource padding, and the callbacks
        // ignore their input, so the preview stays static.
        RoomDetailRankColumn(
            list = rankPreviewItems(),
            onItemClick = { _ -> },
            onBoxClick = { },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = dimensionResource(R.dimen.dp_16), end = dimensionResource(R.dimen.dp_16))
        )
    }
}

/**
 * When joining is enabled, the URL is assigned before the sheet is shown, so the sheet opens with
 * it already set. Otherwise only the join tip is shown and the sheet is left alone.
 */
internal fun onEntryClicked(uiState: RoomDetailUiState, assignInspirationUrl: () -> Unit, inspirationSheetState: VisibilityState, showRoomJoinTip: () -> Unit) {
    if (uiState.isRoomJoinEnabled()) {
        assignInspirationUrl()
        inspirationSheetState.show()
    } else {
        showRoomJoinTip()
    }
}

internal fun dispatchSelection(onSelect: (String) -> Unit, uiState: RoomDetailUiState) {
    // Passes the current value of roomId() to the callback, without checking it first.
    onSelect.invoke(uiState.roomId())
}

internal fun runAction(action: () -> Unit) {
    action.invoke()
}

/**
 * Divides the pixel count by the given density. For example, 48 px at density 2.0 is stored as
 * 24.dp.
 */
internal fun setDpStateFromPx(density: Density, target: MutableState<Dp>, px: Int) {
    target.value = with(density) { px.toDp() }
}

/**
 * The flag is set to true before the action runs, so any code inside the action already sees it as
 * true.
 */
internal fun confirmAndInvoke(action: () -> Unit, confirmFlag: MutableState<Boolean>) {
    confirmFlag.value = true
    action.invoke()
}

/**
 * Behaves the same as confirmAndInvoke: the flag is set first, then the task runs.
 */
internal fun confirmAndRun(task: () -> Unit, flag: MutableState<Boolean>) {
    flag.value = true
    task()
}

/**
 * The same scope that launches the coroutine is also passed on, and suspendClientSending arrives
 * as clientPlayer. A null volcConfig is passed through unchanged.
 */
internal fun launchVoiceRecognition(scope: CoroutineScope, volcConfig: VolcConfigVO?, displayError: (String) -> Unit, confirmErrors: SnapshotStateList<String>, readyErrors: SnapshotStateList<String>, recognizingText: MutableState<String>, context: Context, isListening: MutableState<Boolean>, handledVolcEvent: MutableState<Boolean>, suspendClientSending: MutableState<Boolean>, voiceJob: MutableState<Boolean>, stopRequested: MutableState<Boolean>) {
    scope.launch {
        startVoiceRecognition(
            vc = volcConfig,
            displayError = displayError,
            confirmErrors = confirmErrors,
            readyErrors = readyErrors,
            recognizingText = recognizingText,
            context = context,
            isListening = isListening,
            handledVolcEvent = handledVolcEvent,
            clientPlayer = suspendClientSending,
            scope = scope,
            voiceJob = voiceJob,
            stopRequested = stopRequested,
        )
    }
}

// Resets the voice input state when the effect leaves the composition.
internal fun DisposableEffectScope.onDisposeEffect(isListening: MutableState<Boolean>, recognizingText: MutableState<String>, handledVolcEvent: MutableState<Boolean>): DisposableEffectResult =
    onDispose {
        // Each assignment is a snapshot state write, so anything reading these states recomposes
        // with the idle values.
        isListening.value = false
        recognizingText.value = ""
        handledVolcEvent.value = false
    }

/**
 * Rows are keyed by item id, so ids must be unique in the list, because Compose lazy lists reject
 * duplicate keys. A click on a row passes that item's id to onAssignStr.
 */
internal fun LazyListScope.addRoomItemsToLazyColumn(items: List<RoomRankItem>, onAssignStr: (String) -> Unit) {
    items(
        items,
        key = { it.id },
    ) { item ->
        RoomDetailRankItem(item = item, onClick = { onAssignStr(item.id) })
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF1F1F1F)
@Composable
fun RoomDetailAuditionMiniTheaterSheetFilledPreview() {
    // 预览：试音小剧场（输入态）
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor()),
    ) {
        // Shows the filled input with a reference set, voice and submitting off, and the mention
        // popup hidden.
        RoomDetailAuditionMiniTheaterSheet(
            value = TextFieldValue("夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：你好奇的真相藏在今晚午夜博物馆..."),
            onValueChange = {},
            isVoiceOn = false,
            isSubmitting = false,
            referenceText = "@第一章：神秘邀请函",
            showPopup = false,
            onVoiceClick = {},
            onReferenceClick = {},
            onSubmit = {},
            onMentionSelect = { _ -> },
            onPopupDismiss = {},
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF1F1F1F)
@Composable
fun RoomDetailAuditionMiniTheaterSheetReferencePickerPreview() {
    // 预览：试音小剧场（引用选择器展开）
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.backgroundColor()),
    ) {
        // Shows the reference picker opened by showPopup while no reference text is set yet.
        RoomDetailAuditionMiniTheaterSheet(
            value = TextFieldValue("示例内容正在语音识别中..."),
            onValueChange = {},
            isVoiceOn = false,
            isSubmitting = false,
            referenceText = "",
            showPopup = true,
            onVoiceClick = {},
            onReferenceClick = {},
            onSubmit = {},
            onMentionSelect = { _ -> },
            onPopupDismiss = {},
        )
    }
}
