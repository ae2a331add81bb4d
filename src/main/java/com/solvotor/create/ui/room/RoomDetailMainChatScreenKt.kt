package com.solvotor.create.ui.room

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as debounceClickable
import com.solvotor.ui.widget.GradientCheckbox
import dev.chrisbanes.haze.HazeState
import app.theme.ColorPalette

private val horizontalPadding = 12.dp

private val sectionSpacing = 10.dp

private val mentionRegex = Regex("""@[^\s@]+""")

/**
 * Matches one innermost pair of ASCII or full-width parentheses with no bracket of the same kind
 * inside. In "a (b (c))" only "(c)" matches, and a mixed pair like "(x）" never matches.
 */
private val parenthesizedTextRegex = Regex("""\([^()]*\)|（[^（）]*）""")

@Composable
private fun rememberParenthesizedTextReplacement(
    text: String,
    color: Color,
): AnnotatedString {
    return buildAnnotatedString {
        var lastIndex = 0

        // Matches come back in order and never overlap, so the text between them can be copied
        // through unstyled.
        parenthesizedTextRegex.findAll(text).forEach { match ->
            val start = match.range.first
            if (start > lastIndex) {
                append(text.substring(lastIndex, start))
            }

            withStyle(
                SpanStyle(
                    color = color,
                )
            ) {
                append(match.value)
            }

            // range.last is inclusive, hence the +1 to resume right after the closing bracket.
            lastIndex = match.range.last + 1
        }

        // Appends whatever follows the last match. Empty text gives an empty result, and text
        // without brackets comes back unstyled.
        if (lastIndex < text.length) {
            append(text.substring(lastIndex))
        }
    }
}

@Composable
private fun TaskVoteDialog(
    title: String,
    options: List<RoomTaskVoteOptionVO>,
    myUserNo: String?,
    binding: Boolean,
    bindErrorMessage: String?,
    submitBusy: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (List<Long>) -> Unit,
) {
    // Keyed on the ordered option ids. Selections survive recomposition but are cleared whenever
    // the option set or its order changes.
    val selectedOptionIds = remember(options.map { it.id }.joinToString(",")) {
        mutableStateListOf<Long>()
    }
    val bindingLodgeScrollState = rememberLazyListState()

    // While submitBusy is true, back press and outside taps cannot dismiss the dialog. Confirm is
    // likewise disabled while busy or when nothing is selected.
    AppModalAlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !submitBusy,
            dismissOnClickOutside = !submitBusy,
            usePlatformDefaultWidth = false,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.horizontal),
        title = {
            Text(text = title)
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 340.dp)
            ) {
                LazyColumn(
                    state = bindingLodgeScrollState,
                    contentPadding = PaddingValues(
                        top = dimensionResource(R.dimen.dp_2),
                        bottom = dimensionResource(R.dimen.dp_10),
                    ),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // LazyColumn requires unique keys, so options must not repeat an id.
                    items(options, key = { it.id }) { option ->
                        val isSelected = option.id in selectedOptionIds
                        RoomDetailTaskVoteOptionRow(
                            title = option.title,
                            description = option.description,
                            selected = isSelected,
                            onClick = {
                                val nextIds = if (isSelected) {
                                    // Toggles membership by building a new list and then replacing
                                    // the contents. An id is added only when it is absent, so it
                                    // never appears twice.
                                    selectedOptionIds - option.id
                                } else {
                                    selectedOptionIds + option.id
                                }
                                selectedOptionIds.clear()
                                selectedOptionIds.addAll(nextIds)
                            },
                        )
                    }
                }

                // The translucent overlay covers the list area while binding. The options
                // underneath stay composed.
                if (binding) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                ColorPalette.surfaceColor().copy(alpha = 0.35f),
                                RoundedCornerShape(10.dp)
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            strokeWidth = 2.dp,
                            modifier = Modifier.size(28.dp),
                        )
                    }
                }

                // Blank messages are hidden. The error is drawn over the bottom of the list area
                // rather than below it.
                bindErrorMessage?.takeIf { it.isNotBlank() }?.let { error ->
                    Text(
                        text = error,
                        color = Color.Red,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(top = 4.dp),
                    )
                }
            }
        },
        confirmButton = { textColor ->
            TextButton(
                onClick = { onConfirm(selectedOptionIds.toList()) },
                enabled = selectedOptionIds.isNotEmpty() && !submitBusy,
            ) {
                Text(
                    text = "确认",
                    color = if (selectedOptionIds.isEmpty()) {
                        textColor
                    } else textColor
                )
            }
        },
        dismissButton = { textColor ->
            Text(
                text = "取消",
                modifier = Modifier.clickable { onDismiss() })
        },
    )
}

@Composable
private fun RoomDetailTaskVoteOptionRow(
    title: String,
    description: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(ColorPalette.surfaceColor())
            .debounceClickable(onClick = { onClick() })
            .padding(
                horizontal = dimensionResource(R.dimen.dp_12),
                vertical = dimensionResource(R.dimen.dp_10)
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = title,
                color = ColorPalette.textPrimary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            // The spacer and description appear only for non-blank descriptions, so rows with just
            // a title stay compact.
            if (description.isNotBlank()) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
                Text(
                    text = description,
                    color = ColorPalette.textPrimary().copy(alpha = 0.75f),
                    fontSize = 12.sp,
                )
            }
        }
        // The checkbox and the row both call the same onClick, so tapping either one toggles the
        // selection.
        GradientCheckbox(
            checked = selected,
            onCheckedChange = { onClick() },
            size = dimensionResource(R.dimen.dp_20),
        )
    }
}

@Preview(showBackground = true, name = "收到任务 - WAITING")
@Composable
private fun RoomDetailTaskVoteDialogSelectedPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(12.dp)
    ) {

    }
}

@Composable
fun RoomDetailMainChatScreen(
    roomDetailViewModel: RoomDetailViewModel,
    haptic: HapticFeedback,
    modifier: Modifier,

    headerHazeState: HazeState,
    onHeaderRenthousePricingPanelVisibilityChanged: (Boolean) -> Unit,
    onBack: () -> Unit,
    onOpenRoomPrompt: () -> Unit,
    onOpenAttentionDetail: () -> Unit,
    onOpenInviteFriend: () -> Unit,
    showInviteActionTip: Boolean,

    onHeaderPresetRequest: () -> Unit,
    onHeaderPresetUseRequest: (
        RenthousePricingItem,
        RenthouseUnitPresetVO,
    ) -> Unit,
    onHeaderSubmitRenthousePricing: (RenthousePricingSubmitRequest) -> Unit,
    onHeaderDeleteRenthousePricing: (RenthousePricingDeleteRequest) -> Unit,
    onHeaderAuthorizeCurrentTenant: (Long) -> Unit,
    onHeaderFinishCurrentTenant: () -> Unit,
    onOpenHeaderTenantProfile: () -> Unit,

    messages: List<MainChatMessageItem>,
    onMainChatReplyClick: (MainChatMessageItem) -> Unit,

    canManagePinnedMessage: Boolean,
    onPinnedMessageCreate: (MainChatMessageItem) -> Unit,
    pinnedMessage: RoomDetailPinnedMessageItem?,
    onPinnedMessageClick: (RoomDetailPinnedMessageItem) -> Unit,

    roomId: Long?,
    dmRoomId: Long?,
    dmRoomSessionId: Long,

    providedChatInputMessages: List<ChatInputMessageItem>,
    chatInputHasRestriction: Boolean,
    chatInputRestrictionText: String?,
    showUnreadMessageButton: Boolean,
    unreadMessageCount: Int,
    onUnreadMessageJump: (List<MainChatMessageItem>) -> Unit,
    chatInputUnreadButtonLabel: String?,

    signInRequestSequence: Int,
    onChatInputSubmit: (
        String,
        List<ChatInputMessageItem>,
        List<String>,
        Boolean,
        () -> Unit,
    ) -> Unit,
    onChatInputSubmitError: (String) -> Unit,

    onChatMessageDelete: (MainChatMessageItem, String?) -> Unit,
    onChatMessageForward: (MainChatMessageItem) -> Unit,
    onChatMessageRecall: (MainChatMessageItem) -> Unit,
    onChatMessageTranslate: (MainChatMessageItem, String, (VoiceTranslationResult.Success?) -> Unit) -> Unit,
    onOpenAgentPick: () -> Unit,

    selectedAssistantBotName: String?,
    onSelectedAssistantBotClick: () -> Unit,
    selectedAssistantBindingId: String?,
    onMainChatRetryPresetLoading: (
        MainChatMessageItem,
        (RenthouseUnitPresetVO?) -> Unit,
    ) -> Unit,
    onMainChatRetryPresetSelected: (
        MainChatMessageItem,
        RenthousePricingItem,
        RenthouseUnitPresetVO,
    ) -> Unit,
    onMainChatRetryTextSubmit: (
        MainChatMessageItem,
        String,
        List<ChatInputMessageItem>,
        roomAssistantAtUserIds: List<String>,
        endAgentRun: Boolean,
        callback: () -> Unit,
    ) -> Unit,
    onMainChatRetryTextSubmitError: (String) -> Unit,
    onVerificationCardLoad: suspend (roomId: Long) -> RoomDetailVerificationStatus,
    onVerificationPhoneSubmit: suspend (tenantPhone: String, roomId: Long, dmRoomId: Long) -> RoomDetailVerificationStatus,
    onVerificationCodeSubmit: suspend (phoneNox: String, smsCode: String, roomId: Long, dmRoomId: Long) -> RoomDetailVerificationStatus,
    onVerificationLodgerInfoSubmit: suspend (requests: List<RoomDetailTaskVerifyCardSubmitRequest>, roomId: Long) -> RoomDetailVerificationStatus,
    onTaskVerifyCardConfirm: suspend (request: RoomDetailTaskVerifyCardConfirmRequest) -> RoomDetailVerificationStatus,
    onTaskVerifyCardRegenerate: suspend (request: RoomDetailTaskVerifyCardRegenerateRequest) -> RoomDetailTaskVerifyCardCodeResponse,
    onTaskVerifyCardPollVerifyCode: suspend (request: RoomDetailTaskVerifyCardPollVerifyCodeRequest) -> RoomDetailTaskVerifyCardPollVerifyCodeResult,
    onVerificationRetry: suspend (requestId: String, roomId: Long, dmRoomId: Long) -> RoomDetailVerificationStatus,
    onReturnToTenantProfile: suspend (roomId: Long) -> RoomDetailVerificationStatus,
    onVoiceSpeechToText: suspend (audioFilePath: String, durationMs: Long) -> VoiceSpeechResult,
    onStartVoiceRecord: () -> Unit,
    onStopVoiceRecord: () -> Unit,
    onCancelVoiceRecord: () -> Unit,
    onRequestMoreVoiceSpeechToText: suspend (
        clientSpeechSegmentId: String,
        audioObjectKey: String,
        durationMs: Long,
    ) -> VoiceSpeechResult?,
    isAttendanceEnabled: Boolean,
    onDismissAttendance: () -> Unit,
    onAttendanceCheckIn: suspend () -> Result<Unit>,
    nativeRoomTypeInfoDialogBridge: NativeRoomTypeInfoDialogBridge,
    canEditRoomTypeInfo: Boolean,
    onMessagesReceived: (List<MainChatMessageItem>, dmRoomId: Long?) -> Unit,

    showRemarkIcon: Boolean,
    onRoomRemarkIconClick: () -> Unit,
    onReadHistoryClear: () -> Unit,
    onFinishedRequest: () -> Unit,
    onOrderNoticeClick: () -> Unit,
    onOpenTenantReview: () -> Unit,
    onMessageDisplayModeChange: (MessageDisplayMode) -> Unit,
    onContactRole: (ContactRoleOption) -> Unit,
    onAddCardClick: () -> Unit,

    isFutureBookingSheetShow: Boolean,
    departureTime: Long,
    futureBookingAddress: String,
    onConfirmFutureBookingClick: () -> Unit,
    onDismissFutureBookingClick: () -> Unit,
    onBookingClick: () -> Unit,

    presetSubscription: PresetSubscription? = null,

    showTopBar: Boolean = true,
    mapEntrance: MapEntranceConfig? = null,
    onOpenMapRequest: (latestBookingRoomId: Long) -> Unit,
    onMapEntranceMovedRequest: (dragRatioY: Float) -> Unit,
    onTenantDetailRequest: TenantDetailRouteInfo,
    showOrderListButton: Boolean,
    onOpenOrderListHistory: () -> Unit,
    onOpenTaskVerifyCard: (roomId: Long, verifyRoomTaskId: Long?) -> Unit,
    onOpenOpenClawSettings: () -> Unit,
    onStartOpenClawTransfer: () -> Unit,
    onOpenContactInfo: () -> Unit,
    onReplyInputDismiss: () -> Unit,

    currentThemeMode: String?,
    onThemeChangeRequest: (String) -> Unit,
    onOpenThemeSettingsRequest: () -> Unit,
    onFetchSuggestionRequest: () -> Unit,
) {
}

private suspend fun snapToLatestMessage(
    messages: List<MainChatMessageItem>,
    animateScroll: Boolean,
    listState: LazyListState,
) {
    // Never competes with a scroll that is already running, such as a drag or another animation.
    // In that case the call does nothing.
    if (listState.isScrollInProgress) {
        return
    }
    // With no messages there is no tail, so the list goes back to its first position instead of
    // using index -1.
    if (messages.isEmpty()) {
        listState.scrollToItem(0)
        return
    }
    // The message index is used as the list item index. This lands on the tail only while each
    // message is exactly one item at the same index.
    val lastIndex = messages.lastIndex
    // Jumps without animation first so the last item gets composed and measured. The loop below
    // then trims the exact pixel gap.
    listState.scrollToItem(lastIndex)
    var lastItemSnapshot = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == lastIndex }
    // Corrects the tail position for at most four passes, waiting a frame after each scroll
    // because item sizes can change once laid out. After the fourth pass any remaining gap is left
    // as is.
    repeat(4) {
        // Right after the jump the last item may not be in the visible layout yet. Waiting one
        // frame and reading the layout again uses up one of the four passes.
        if (lastItemSnapshot == null) {
            withFrameNanos { }
            lastItemSnapshot = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == lastIndex }
            // Acts as a continue. repeat is inline, so a bare return here would leave
            // snapToLatestMessage entirely, as the one in the zero-delta check does on purpose.
            return@repeat
        }
        // Positive when the last item's bottom sticks out past the viewport end. Example: offset
        // 900, size 300 and viewport end 1000 give 200, so the list scrolls forward 200 px.
        val bottomDelta = lastItemSnapshot!!.offset + lastItemSnapshot!!.size -
            listState.layoutInfo.viewportEndOffset
        // Positive when the item's top sits above the viewport start. It is used only when the
        // bottom does not overflow, and it becomes a backward scroll.
        val topDelta = listState.layoutInfo.viewportStartOffset - lastItemSnapshot!!.offset
        val measuredTailDelta = when {
            bottomDelta > 0 -> bottomDelta
            topDelta > 0 -> -topDelta
            else -> 0
        }
        // The bottom edge is already inside and the top is not cut off, so the tail is in place
        // and no more frames are spent.
        if (measuredTailDelta == 0) {
            return
        }
        val expectedScroll = measuredTailDelta.toFloat()
        if (animateScroll) {
            listState.animateScrollBy(expectedScroll)
        } else {
            listState.scrollBy(expectedScroll)
        }
        // Lets the scroll be laid out before the item is measured again.
        withFrameNanos { }
        lastItemSnapshot = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == lastIndex }
    }
}
