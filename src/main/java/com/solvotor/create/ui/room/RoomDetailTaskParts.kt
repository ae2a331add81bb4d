package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.CommonLine
import com.solvotor.ui.widget.GradientButton
import com.solvotor.ui.widget.RoundedImage

// The room task's card, its floating vote bar, the vote dialog and the task summary (dialog, chat
// card). They come from the decompiled main-chat screen (RoomDetailMainChatScreen*.kt), whose page
// was written against another app's view model; the room page (RoomDetailPage.kt) uses these.

@Composable
fun RoomDetailTaskCard(
    taskTitle: String,
    taskDesc: String,
    taskTimeText: String,
    isCompact: Boolean,
    canManageTask: Boolean,
    onTaskClick: () -> Unit,
    onEndTaskClick: () -> Unit,
    onPublishTaskClick: () -> Unit
) {
    // Menu open state. Only the badge toggles it, and only when canManageTask is true.
    val menuExpanded = remember { mutableStateOf(false) }
    // Written by the position provider during popup placement and read by the popup content, so it
    // holds the latest anchor centre.
    val menuAnchorWidth = remember { mutableIntStateOf(0) }
    // Places the menu below the anchor, right-aligned, and records the anchor's centre inside the popup
    val taskMenuPositionProvider = remember {
        // Remembered so the same provider instance, and its captured state, is kept across
        // recompositions.
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // Right edges line up, then the popup is kept inside the window. Example: anchor
                // right 300, popup width 120, window width 400 gives x = 180.
                val x = (anchorBounds.right - popupContentSize.width).coerceIn(0, windowSize.width - popupContentSize.width)
                // Two pixels below the anchor, clamped so the popup's bottom stays inside the
                // window.
                val y = (anchorBounds.bottom + 2).coerceIn(0, windowSize.height - popupContentSize.height)
                val anchorCenterX = (anchorBounds.left + anchorBounds.right) / 2
                // Anchor centre measured from the popup's left edge, kept at least 8 px from
                // either edge. Example: anchor 216..300 gives centre 258; with x = 180 the stored
                // value is 78.
                menuAnchorWidth.intValue = (anchorCenterX - x).coerceIn(8, popupContentSize.width - 8)
                return IntOffset(x, y)
            }
        }
    }
    val c = ColorPalette
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (!isCompact) Modifier.heightIn(min = dimensionResource(R.dimen.dp_120)) else Modifier)
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .border(
                1.dp,
                Brush.linearGradient(listOf(Color(0x00A650EF), Color(0x478C86F4))),
                RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The compact form shows a fixed label and ignores taskTitle, taskDesc, taskTimeText and
        // the manage menu.
        if (isCompact) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .debouncedClick { onTaskClick() }
                    .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_10)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_task_small),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20))
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
                Text(
                    text = "任务发现",
                    modifier = Modifier.weight(1f),
                    color = c.textPrimary(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                Text(text = "▼", color = c.textPrimary(), fontSize = 12.sp)
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopStart)
                    .padding(start = dimensionResource(R.dimen.dp_12), top = dimensionResource(R.dimen.dp_12), end = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_28))
                    .debouncedClick { onTaskClick() },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = taskTitle,
                    color = c.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(end = dimensionResource(R.dimen.dp_84))
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
                Text(
                    text = taskDesc,
                    color = c.textPrimary(),
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
            }
            Text(
                text = taskTimeText,
                color = c.textSecondary(),
                fontSize = 12.sp,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12))
            )

            // The badge is only clickable for managers; everyone else sees a static label.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(dimensionResource(R.dimen.dp_84), dimensionResource(R.dimen.dp_28))
                    .then(if (canManageTask) Modifier.debouncedClick { menuExpanded.value = !menuExpanded.value } else Modifier)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_task_bg),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.FillBounds
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = dimensionResource(R.dimen.dp_8), vertical = dimensionResource(R.dimen.dp_4)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "任务",
                        color = Color.White,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_4))
                    )
                    if (canManageTask) {
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
                        Image(
                            painter = painterResource(R.drawable.ic_drop_down_white),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(R.dimen.dp_10)),
                            colorFilter = ColorFilter.tint(c.iconTint())
                        )
                    }
                }
                // canManageTask is checked again so an open menu disappears if the permission
                // drops while menuExpanded is still true.
                if (canManageTask && menuExpanded.value) {
                    Popup(
                        popupPositionProvider = taskMenuPositionProvider,
                        onDismissRequest = { menuExpanded.value = false },
                        properties = PopupProperties(focusable = true)
                    ) {
                        RoomDetailTaskMenu(
                            {
                                // The menu is closed before the callback runs, so a callback that
                                // recomposes or navigates never sees it open.
                                menuExpanded.value = false
                                onEndTaskClick()
                            },
                            {
                                menuExpanded.value = false
                                onPublishTaskClick()
                            }
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun RoomDetailFloatingTaskVoteBar(
    voted: Boolean,
    showVoteAction: Boolean = true,
    voters: List<TaskSummaryParticipantItem>,
    modifier: Modifier = Modifier,
    onVoteClick: () -> Unit,
    onStartVoting: () -> Unit,
) {

    // Clip comes before background so the fill takes the rounded shape.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
            .background(ColorPalette.floatingBarBackground())
            .padding(
                start = dimensionResource(R.dimen.dp_12),
                top = dimensionResource(R.dimen.dp_5),
                end = dimensionResource(R.dimen.dp_4),
                bottom = dimensionResource(R.dimen.dp_5)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the prompt text starts voting; this is separate from onVoteClick on the vote
        // button.
        Text(
            text = "本次任务完结，请开始投票",
            modifier = Modifier.debouncedClick(onClick = onStartVoting),
            color = ColorPalette.floatingBarText(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
        if (voted) {
            // The voted chip has no click handler; once voted, only the prompt text still responds
            // to taps.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                    .background(ColorPalette.votedChipBackground())
                    .padding(
                        start = dimensionResource(R.dimen.dp_12),
                        top = dimensionResource(R.dimen.dp_4),
                        end = dimensionResource(R.dimen.dp_6),
                        bottom = dimensionResource(R.dimen.dp_4)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description because the label next to it names the
                // state.
                Image(
                    painter = painterResource(R.drawable.ic_vote_white),
                    contentDescription = null,
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_16))
                        .height(dimensionResource(R.dimen.dp_16))
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                Text(
                    text = "已投票",
                    color = ColorPalette.chipContent(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
                // The divider and avatar stack appear only when there are voters; an empty list
                // leaves just the icon and label.
                if (voters.isNotEmpty()) {
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    Box(
                        Modifier
                            .width(dimensionResource(R.dimen.dp_1))
                            .height(dimensionResource(R.dimen.dp_12))
                            .background(ColorPalette.chipContent())
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    VoteAvatarStack(voters)
                }
            }
        } else {
            // When not voted and showVoteAction is false, the bar shows only the prompt text and
            // its trailing spacer.
            if (showVoteAction) {
                // The click modifier sits after clip and before padding, so the padded area is
                // inside its bounds and its feedback follows the rounded corners.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                        .background(ColorPalette.voteButtonBackground())
                        .debouncedClick(onClick = onVoteClick)
                        .padding(
                            start = dimensionResource(R.dimen.dp_14),
                            top = dimensionResource(R.dimen.dp_4),
                            end = dimensionResource(R.dimen.dp_14),
                            bottom = dimensionResource(R.dimen.dp_4)
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_vote_white),
                        contentDescription = null,
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_16))
                            .height(dimensionResource(R.dimen.dp_16))
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(
                        text = "去投票",
                        color = ColorPalette.chipContent(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

@Composable
fun RoomDetailTaskVoteDialog(
    selectedOptionId: Long?,
    options: List<TaskVoteOptionItem>,
    voted: Boolean,
    onOptionSelected: (Long) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onClose: () -> Unit = { }
) {
    // The first two options get fixed approve / continue labels
    val optionCons = options.getOrNull(0)?.optionId
    // With fewer than two options these ids are null, and the null checks below then fall back to
    // the option's own content.
    val optionUnCons = options.getOrNull(1)?.optionId
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = !voted,
            dismissOnClickOutside = !voted,
            usePlatformDefaultWidth = false
        )
    ) {
        // Remembered so the scrim's clickable keeps one interaction source across recompositions.
        // With indication = null the scrim shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.overlay().copy(alpha = 0.5f))
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Once voted, tapping the scrim does nothing, matching the disabled back and
                    // outside dismissal above.
                    if (!voted) onDismiss()
                },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .clip(RoundedCornerShape(topStart = dimensionResource(R.dimen.dp_16), topEnd = dimensionResource(R.dimen.dp_16)))
                    .background(ColorPalette.sheetBackground())
                    .clickable(enabled = false, onClick = { })
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .padding(bottom = dimensionResource(R.dimen.dp_16)),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) { Box(modifier = Modifier.width(dimensionResource(R.dimen.dp_80)).height(dimensionResource(R.dimen.dp_6)).clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4))).background(ColorPalette.handleBar())) }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
                Text(text = "请根据本次任务总结进行投票", color = ColorPalette.textPrimary().copy(alpha = 0.9f), fontSize = 14.sp)
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))

                options.forEachIndexed { index, option ->
                    val (title, sub) = when {
                        // Labels are chosen by optionId, not position. If the first two options
                        // share an id, only the approve label is used.
                        optionCons != null && option.optionId == optionCons -> "认可本次任务" to "同意将内容合入主线"
                        optionUnCons != null && option.optionId == optionUnCons -> "任务待继续" to "内容需要修改完善"
                        else -> option.content to ""
                    }
                    // A null selection marks no option as selected, even if an option's id would
                    // otherwise match.
                    val selected = selectedOptionId != null && selectedOptionId == option.optionId
                    TaskVoteOptionRow(
                        title = title,
                        sub = sub,
                        selected = selected,
                        onClick = { onOptionSelected(option.optionId) }
                    )
                    // Spacing goes only between options, so the last option is followed directly
                    // by the larger gap.
                    if (index != options.lastIndex) Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
                }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_70)))
                // Confirm needs a selection and is disabled after voting, so the vote cannot be
                // sent again from this dialog.
                val canConfirm = selectedOptionId != null && !voted
                GradientButton(
                    text = "确认投票",
                    onClick = onConfirm,
                    enabled = canConfirm,
                    modifier = Modifier.fillMaxWidth(),
                    enabledColors = listOf(ColorPalette.gradientStart(), ColorPalette.gradientEnd()),
                    disabledColors = listOf(ColorPalette.buttonDisabled(), ColorPalette.buttonDisabled()),
                    cornerRadius = dimensionResource(R.dimen.dp_28)
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
            }
        }
    }
}

@Composable
fun RoomDetailTaskSummaryDialog(
    title: String,
    summary: String,
    body: String,
    onDismiss: () -> Unit
) {
    // Turning off the platform default width lets the scrim and the sheet span the whole screen
    // instead of a narrow centered dialog.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // A tap anywhere on the scrim dismisses the dialog, with no ripple since the indication is
        // null.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.scrim().copy(alpha = 0.5f))
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onDismiss
                )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(620.dp)
                    .align(Alignment.BottomCenter)
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_16),
                            topEnd = dimensionResource(R.dimen.dp_16)
                        )
                    )
                    .background(ColorPalette.sheetBackground())
                    .clickable(enabled = false) {}
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .padding(
                        top = dimensionResource(R.dimen.dp_10),
                        bottom = dimensionResource(R.dimen.dp_18)
                    )
            ) {
                // The handle bar is only drawn; no drag gesture is attached, so the sheet closes
                // through a scrim tap or a dismiss request.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_60))
                            .height(dimensionResource(R.dimen.dp_6))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                            .background(ColorPalette.handleColor())
                    )
                }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
                Text(
                    text = title,
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_14)))
                Text(
                    text = summary,
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                CommonLine(color = ColorPalette.textPrimary().copy(alpha = 0.8f))
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_16)))
                // A weight with fill = false caps the body at the space left below the header, so
                // a long text scrolls while a short one keeps its natural height.
                Text(
                    text = body,
                    color = ColorPalette.textPrimary().copy(alpha = 0.92f),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState())
                )
            }
        }
    }
}

@Composable
internal fun TaskSummaryMessageItem(message: MainChatMessageItem, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = dimensionResource(R.dimen.dp_16)),
        horizontalAlignment = Alignment.Start
    ) {
        // The card gets a 16 dp start inset and is aligned to the start edge.
        RoomDetailTaskSummaryCard(
            taskName = message.taskSummaryTitle,
            summary = message.content,
            participants = message.taskSummaryParticipants,
            onSearchClick = onClick
        )
    }
}

@Composable
fun RoomDetailTaskSummaryCard(
    taskName: String,
    summary: String,
    participants: List<TaskSummaryParticipantItem>,
    onSearchClick: () -> Unit = {}
) {
    // Modifier order matters here: clip comes before background so the gradient gets the rounded
    // corners, border is drawn over the background, and padding comes last so content sits inside
    // the border.
    Box(modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_14)))
        .background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color(0x824E4E4E),
                    Color(0xA8000000),
                )
            )
        )
        .border(
            width = dimensionResource(R.dimen.dp_1),
            color = ColorPalette.textPrimary().copy(alpha = 0.12f),
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_14))
        )
        .padding(dimensionResource(R.dimen.dp_12))
    ) {
        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This line and the mirrored one after the title fade in toward the title and out
                // away from it; equal weights keep the title centred.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Brush.horizontalGradient(listOf(ColorPalette.textPrimary().copy(0f), ColorPalette.textPrimary()))),
                )
                Text(
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_16)),
                    text = "任务总结提示",
                    color = ColorPalette.textPrimary().copy(alpha = 0.95f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Brush.horizontalGradient(listOf(ColorPalette.textPrimary(), ColorPalette.textPrimary().copy(0f)))),
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .background(ColorPalette.textPrimary().copy(alpha = 0.12f))
                    .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_6))
            ) {
                Text(
                    text = "任务：$taskName",
                    color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_10)))
            // Longer summaries are cut off after six lines instead of growing the card.
            Text(
                text = summary,
                color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 6
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "共创者：",
                    color = ColorPalette.textPrimary().copy(alpha = 0.9f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                // An empty list draws no avatars. A gap goes only between avatars, so three
                // participants get two gaps and none trails the last one.
                participants.forEachIndexed { index, item ->
                    RoundedImage(
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_24)).clip(CircleShape),
                        imageUrl = item.avatarUrl.ifBlank { null },
                        errorRes = R.drawable.ic_default_head,
                        cornerRadius = dimensionResource(R.dimen.dp_14),
                        contentDescription = item.nickname,
                        placeholderRes = R.drawable.ic_default_head)
                    if (index != participants.lastIndex) {
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                    }
                }
                // Takes the leftover width so the search icon always sits at the right end of the
                // row.
                Spacer(modifier = Modifier.weight(1f))
                // A null contentDescription means accessibility services give the icon no label.
                Image(
                    painter = painterResource(R.drawable.ic_magnify_white),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)).debouncedClick { onSearchClick() }
                )
            }
        }
    }
}

/** The task badge's menu: end the task, or publish a new one. */
@Composable
private fun RoomDetailTaskMenu(onEndTask: () -> Unit, onPublishTask: () -> Unit) {
    Column(
        modifier = Modifier
            .width(dimensionResource(R.dimen.dp_140))
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
            .background(Color(0xFF333333))
            .padding(dimensionResource(R.dimen.dp_12)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_10)),
    ) {
        RoomDetailTopMenuItem(text = "结束任务", iconRes = R.drawable.ic_task_small, onClick = onEndTask)
        RoomDetailTopMenuItem(text = "发布新任务", iconRes = R.drawable.ic_pub_small_white, onClick = onPublishTask)
    }
}

/** The avatars of the users who voted, overlapping. */
@Composable
private fun VoteAvatarStack(voters: List<TaskSummaryParticipantItem>) {
    Box {
        voters.take(3).forEachIndexed { index, voter ->
            RoundedImage(
                modifier = Modifier
                    .offset(x = (index * 10).dp)
                    .size(dimensionResource(R.dimen.dp_16))
                    .clip(CircleShape),
                imageUrl = voter.avatarUrl.ifBlank { null },
                placeholderRes = voter.avatarRes,
                errorRes = R.drawable.ic_default_head,
                cornerRadius = dimensionResource(R.dimen.dp_8),
            )
        }
    }
}

/** One option of the task vote: its label, its note, and whether it is chosen. */
@Composable
private fun TaskVoteOptionRow(title: String, sub: String, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(if (selected) Color(0x338C86F4) else Color(0x14FFFFFF))
            .border(
                1.dp,
                if (selected) Color(0xFF8C86F4) else Color.Transparent,
                RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
            )
            .debouncedClick(onClick = onClick)
            .padding(dimensionResource(R.dimen.dp_14)),
    ) {
        Text(text = title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        if (sub.isNotBlank()) {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))
            Text(text = sub, color = Color(0xB3FFFFFF), fontSize = 12.sp)
        }
    }
}
