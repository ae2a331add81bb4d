/*
 * Renders the reading screen's chapter header, comment rows with paged replies, the discussion
 * bottom sheet, the comment input bar and a delete confirmation dialog, plus helpers for dates and
 * counts. ReadingDiscussionSheet owns three pieces of state: the reply draft, the reply target and
 * whether the reply input is open. It clears all three together on a successful send, a tap on the
 * overlay or a cancel, and hands loading, liking, sending and deleting to the caller's callbacks.
 * ReadingCommentRow keeps per-comment state keyed by the comment id, and an effect widens the
 * visible reply count as the caller's replies list grows. ReadingCommentInputBar mirrors the
 * caller's text into a local TextFieldValue so the cursor position survives recomposition.
 */
package com.solvotor.create.ui.reading

import androidx.compose.runtime.derivedStateOf
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.IntSize
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.utils.CountFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import com.solvotor.common.model.vo.CooperatorInfo
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.combinedClickable
import com.solvotor.ui.widget.LikeIcon
import com.solvotor.ui.ext.debouncedClick as customClickable
import com.solvotor.ui.widget.RoundedImage as AvatarImage






// Dates of the current year drop the year; unparsable input is returned unchanged.
fun formatDate(timeStr: String?): String {
    // parseTimestamp yields milliseconds for Date, or null. On null the raw input is returned
    // unchanged, or an empty string when the input itself was null.
    val millis = parseTimestamp(timeStr) ?: return timeStr ?: ""
    val date = Date(millis)
    // Both calendars use the device's default time zone, so the year comparison below follows the
    // local year, not UTC.
    val now = Calendar.getInstance()
    val cal = Calendar.getInstance().apply { time = date }

    // Only the year decides the pattern. A timestamp from the current year gives two-digit
    // month/day; any other year puts the four-digit year in front. Locale.CHINA is fixed, so the
    // output does not change with the device locale.
    return when {
        cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) ->
            SimpleDateFormat("MM/dd", Locale.CHINA).format(date)

        else ->
            SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(date)
    }
}


/**
 * Every like and reply count in this file goes through here, so changing the compact style in
 * CountFormatter changes all of them together.
 */
fun formatCount(count: Int): String {
    return CountFormatter.formatCompactInt(count)
}























/**
 * Shows a modal confirmation with a cancel half and a confirm half. The dialog never hides itself:
 * back, outside tap and cancel all call onDismiss, and confirm only calls onConfirm. The caller
 * must stop composing this dialog on both paths.
 */
@Composable
internal fun ReadingDeleteConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // With usePlatformDefaultWidth off, the platform width cap is dropped. The card then spans the
    // screen minus the 32dp side padding below.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The outer box supplies the side margins and centres the card; the inner column draws the
        // rounded dark card itself.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_32)),
            contentAlignment = Alignment.Center,
        ) {
            // The clip comes before the background so the fill takes the rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .background(Color(0xFF2A2A2A)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The spacer heights set the vertical rhythm: 24 above the title, 12 between the
                // texts and 20 before the divider.
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_24)))
                Text(
                    text = "删除评论",
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
                Text(
                    text = "确认删除该评论吗？",
                    color = ColorPalette.textSecondary(),
                    fontSize = 14.sp,
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))
                // A 1dp full-width line separates the message from the button row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_1))
                        .background(Color(0xFF3A3A3A)),
                )
                // The button row has a fixed 48dp height. Each half fills that height, so the
                // whole half is the tap target, not just its text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_48)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Weight 1 on both halves plus a 1dp divider gives two equal buttons. The
                    // debounced click keeps a quick double tap from firing onDismiss twice.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .debouncedClick(onClick = onDismiss),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "取消",
                            color = ColorPalette.textSecondary(),
                            fontSize = 16.sp,
                        )
                    }
                    // The vertical divider has a fixed width and takes no weight, so the two
                    // weighted halves share the remaining width equally.
                    Box(
                        modifier = Modifier
                            .width(dimensionResource(R.dimen.dp_1))
                            .fillMaxHeight()
                            .background(Color(0xFF3A3A3A)),
                    )
                    // The confirm half is also debounced, so a double tap does not send onConfirm
                    // twice while the caller is still removing the dialog.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .debouncedClick(onClick = onConfirm),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The confirm label is red so the destructive action stands out from the
                        // grey cancel label.
                        Text(
                            text = "确认",
                            color = Color(0xFFFF4444),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
            }
        }
    }
}

// ── 章节头部 ────────────────────────────────────────────────────

@Composable
fun ReadingChapterHeader(
    chapterIndex: Int,
    title: String,
    cooperators: List<CooperatorInfo>,
    date: String
) {
    // The palette here is read through properties, while the dialog above calls palette functions.
    val palette = ColorPalette

    // The header is a tag-and-title row, a publisher-and-date row, then a thin divider, all inside
    // 16dp side padding and 12dp top padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(com.solvotor.resource.R.dimen.dp_16))
            .padding(top = dimensionResource(com.solvotor.resource.R.dimen.dp_12))
    ) {
        // 第N篇 + 标题
        Row(verticalAlignment = Alignment.CenterVertically) {
            // 篇号标签
            Box(
                modifier = Modifier
                    .background(palette.dialogBrush, RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                // chapterIndex is printed as given, with no offset, so the caller must pass the
                // number to display.
                Text(
                    text = "第${chapterIndex}篇",
                    color = palette.textPrimary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(com.solvotor.resource.R.dimen.dp_8)))
            // The title has no maxLines or overflow setting, so a long title wraps inside the row.
            Text(
                text = title,
                color = palette.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(modifier = Modifier.height(dimensionResource(com.solvotor.resource.R.dimen.dp_8)))

        // 发布者 + 日期
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The publisher label and avatars appear only when cooperators is non-empty. Otherwise
            // the row holds just the date.
            if (cooperators.isNotEmpty()) {
                Text(
                    text = "发布者：",
                    color = palette.textSecondary,
                    fontSize = 12.sp
                )
                CooperatorAvatarStack(users = cooperators)
            }
            // The weighted spacer pushes the date to the right edge whether or not the publisher
            // part is present.
            Spacer(modifier = Modifier.weight(1f))
            // date goes through formatDate, so a value that cannot be parsed is shown raw.
            Text(
                text = formatDate(date),
                color = palette.textSecondary,
                fontSize = 12.sp
            )
        }

        // The 0.5dp line under the header separates it from the content below.
        Spacer(modifier = Modifier.height(dimensionResource(com.solvotor.resource.R.dimen.dp_12)))

        // 分隔线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Color(0xFF2A2A2A))
        )
    }
}

// ── 头像堆叠 ────────────────────────────────────────────────────

@Composable
fun CooperatorAvatarStack(
    users: List<CooperatorInfo>,
    avatarSize: Dp = dimensionResource(com.solvotor.resource.R.dimen.dp_24),
    spacing: Dp = dimensionResource(com.solvotor.resource.R.dimen.dp_3)
) {
    // The avatar border uses the primary text colour at 30% alpha.
    val palette = ColorPalette

    // Avatars are placed side by side with no overlap. A spacer follows every avatar, including
    // the last. With 3 users at the default 24dp size and 3dp spacing, the row is 3×24 + 3×3 =
    // 81dp wide.
    Row {
        // An empty list renders an empty Row of zero width.
        users.forEach { user ->
            AsyncImage(
                model = user.avatar,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(avatarSize)
                    .clip(CircleShape)
                    .border(1.dp, palette.textPrimary.copy(alpha = 0.3f), CircleShape)
            )
            // The trailing spacer after the last avatar adds one extra spacing width at the row's
            // end.
            Spacer(modifier = Modifier.width(spacing))
        }
    }
}

// ── 工具函数 ────────────────────────────────────────────────────


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadingDiscussionSheet(
    sheetState: SheetState,
    discussionCount: Long,
    discussions: List<DiscussionRespVO>,
    replies: Map<Long, List<DiscussionRespVO>>,
    expandedReplies: Map<Long, Boolean>,
    replyPages: Map<Long, Int>,
    replyCounts: Map<Long, Int>,
    canReply: Boolean,
    /** No further page of discussions exists. */
    isLoading: Boolean,
    isLoadingMore: Boolean,
    currentUserName: String,
    onLikeClick: (Long, Boolean) -> Unit,
    onSendReply: (text: String, parentId: Long?, replyUserId: Long?, replyId: Long?, callback: (Boolean) -> Unit) -> Unit,
    onRefresh: () -> Unit,
    onLoadReplies: (Long) -> Unit,
    onLoadMoreReplies: (Long) -> Unit,
    onDeleteComment: (Long, Long?) -> Unit,
    onUserClick: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // These three values are the sheet's reply state. They live only as long as this composable
    // stays in composition, so a dismissed sheet does not keep a draft.
    var replyText by remember { mutableStateOf("") }
    var isReplying by remember { mutableStateOf(false) }
    // A null target means the input writes a new top-level discussion; non-null means a reply to
    // that item.
    var replyTarget by remember { mutableStateOf<DiscussionRespVO?>(null) }
    val focusManager = LocalFocusManager.current

    // dragHandle is an empty lambda, so the sheet draws no grab bar above its content.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        containerColor = Color(0xFF333333),
        dragHandle = {},
    ) {
        // The column is capped at 75% of the available height. The list below takes whatever the
        // top bar and the input leave over.
        Column(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(0.75f)
        ) {
            invokeReplyBar(discussionCount, canReply, onDismiss)

            // Weight 1 makes the list area fill the space between the top bar and the input. The
            // overlay box below is stacked inside this same area.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) {
                // The end check re-evaluates when the scroll state changes, not on every
                // recomposition.
                val listState = rememberLazyListState()
                // The next page of discussions loads when the list reaches its end, unless there
                // is none or one is loading.
                val atEnd by remember { derivedStateOf { !listState.canScrollForward } }
                // discussions.size is a key so that after a page arrives, a list still short
                // enough to end on screen fires one more load. An empty list never triggers a load
                // here, and neither does a load already in flight.
                LaunchedEffect(atEnd, discussions.size) {
                    if (atEnd && discussions.isNotEmpty() && !isLoading && !isLoadingMore) onRefresh()
                }
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(bottom = 8.dp),
                ) {
                    // An empty list still gets a 200dp spacer, which keeps the sheet from
                    // collapsing to just its top bar.
                    if (discussions.isEmpty()) {
                        item {
                            Spacer(modifier = Modifier.fillMaxWidth().height(200.dp))
                        }
                    } else {
                        // DiscussionItem reports a reply request through onReply. That stores the
                        // target and opens the input, which the replyDialog below then shows.
                        items(discussions) { discussion ->
                            DiscussionItem(
                                discussion = discussion,
                                replies = replies,
                                replyPages = replyPages,
                                expandedReplies = expandedReplies,
                                replyCounts = replyCounts,
                                onLikeClick = onLikeClick,
                                onLoadReplies = onLoadReplies,
                                onUserClick = onUserClick,
                                canReply = canReply,
                                onDismiss = onDismiss,
                                onLoadMoreReplies = onLoadMoreReplies,
                                currentUserName = currentUserName,
                                onDeleteComment = onDeleteComment,
                                onReply = { target ->
                                    replyTarget = target
                                    isReplying = true
                                },
                            )
                        }
                        // The progress row is always present as an item. It only shows a spinner
                        // while isLoadingMore is true.
                        item {
                            if (isLoadingMore) {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        strokeWidth = 2.dp
                                    )
                                }
                            }
                        }
                        // The 80dp trailing space keeps the last discussion clear of the input
                        // area at the bottom.
                        item {
                            Spacer(modifier = Modifier.height(80.dp))
                        }
                    }
                }

                // While replying, a tap outside the input closes the reply and hides the keyboard
                if (isReplying) {
                    // The overlay covers only the list area, not the top bar or the input. It has
                    // no ripple indication, so the tap is invisible.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .customClickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                // Closing by tap drops the draft and the target together, the same
                                // reset the cancel path performs.
                                isReplying = false
                                replyTarget = null
                                replyText = ""
                                focusManager.clearFocus()
                            }
                    )
                }
            }

            // replyDialog gets the draft and visibility from this sheet's state and reports edits,
            // cancel and send back through the lambdas.
            replyDialog(
                text = replyText,
                onTextChange = { replyText = it },
                isVisible = isReplying,
                target = replyTarget,
                canReply = canReply,
                onShow = { isReplying = true },
                onClose = onDismiss,
                onCancel = {
                    isReplying = false
                    replyText = ""
                    replyTarget = null
                },
                onSend = {
                    if (replyText.isNotBlank()) {
                        // Replies stay under the top-level discussion: use the target's parent, or the target itself
                        val parentId = replyTarget?.parentId?.takeIf { it != 0L } ?: replyTarget?.id
                        // parentId comes from the target. If the target has a non-zero parentId,
                        // that is used: a target with parentId 7 sends 7. If its parentId is 0 or
                        // null, the target's own id is used. With no target, parentId is null. The
                        // draft is cleared only when the callback reports success, so a failed
                        // send keeps the text for a retry.
                        onSendReply(replyText, parentId, replyTarget?.userId, replyTarget?.id) { success ->
                            if (success) {
                                isReplying = false
                                replyText = ""
                                replyTarget = null
                            }
                        }
                    }
                },
            )
        }
    }
}


/**
 * Switches between an editing panel, when canReply is true, and a grey join button otherwise. Both
 * sit above the navigation bar and the keyboard because of the insets paddings.
 */
@Composable
fun ReadingCommentInputBar(
    text: String,
    onTextChange: (String) -> Unit,
    canReply: Boolean,
    discussion: DiscussionRespVO? = null,
    unlocked: Boolean = true,
    onJoin: () -> Unit,
    onUnlockDone: () -> Unit = {},
    onCancel: () -> Unit,
    onSend: () -> Unit
) {
    // The focus requester is tied to the text field below, so the effect can focus it and raise
    // the keyboard.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // fieldValue holds the selection and cursor that a plain String would lose. onValueChange
    // keeps it and the caller's text in step.
    var fieldValue by remember { mutableStateOf(TextFieldValue(text)) }
    // 外部文本变化时同步输入框，光标移到末尾
    LaunchedEffect(text) {
        // Without this equality check, every keystroke echoed back through text would reset the
        // cursor to the end while the user edits mid-text.
        if (text != fieldValue.text) {
            fieldValue = TextFieldValue(text, TextRange(text.length))
        }
    }
    // Insets are applied in order: the navigation bar first, then the IME. The panel therefore
    // rides above the keyboard when it opens.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF333333))
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The focus effect below runs on each entry into this branch. Turning canReply from false
        // to true focuses the field and shows the keyboard again.
        if (canReply) {
            // 回复框获得焦点并弹起键盘
            LaunchedEffect(Unit) {
                // keyboardController can be null, so showing the keyboard is skipped when no
                // controller is available.
                focusRequester.requestFocus()
                keyboardController?.show()
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = ColorPalette.surfaceColor(),
                        shape = RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_10),
                            topEnd = dimensionResource(R.dimen.dp_10),
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_12)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // isEmpty reads the caller's text, not fieldValue, so the button styling follows
                // what the caller has accepted.
                val isEmpty = text.isBlank()
                // 取消为文字按钮，发送按钮背景 #8C86F4
                val cancelTextColor = if (isEmpty) ColorPalette.mutedTextColor() else ColorPalette.accentColor()
                // Both interaction sources are remembered so the debounced clicks keep the same
                // source across recompositions.
                val cancelInteractionSource = remember { MutableInteractionSource() }
                val sendInteractionSource = remember { MutableInteractionSource() }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "取消",
                        color = cancelTextColor,
                        fontSize = 14.sp,
                        modifier = Modifier.debouncedClick(interactionSource = cancelInteractionSource, indication = null) { onCancel() }
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // 发送按钮背景 #8C86F4，内容为空时 0.5 透明度
                    val sendBg = Color(0xFF8C86F4).copy(alpha = if (isEmpty) 0.5f else 1f)
                    // The click sits between the background and the inner padding, so the tappable
                    // area includes the padding around "发送".
                    Box(
                        modifier = Modifier
                            .height(28.dp)
                            .background(
                                sendBg,
                                RoundedCornerShape(dimensionResource(R.dimen.dp_20))
                            )
                            .debouncedClick(interactionSource = sendInteractionSource, indication = null) {
                                // A blank draft does nothing on tap. This matches the
                                // half-transparent look set above.
                                if (text.isNotBlank()) onSend()
                            }
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_20)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "发送",
                            color = ColorPalette.accentColor(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))

                // The field box has a fixed height, so a long draft scrolls inside the field
                // instead of growing the panel.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_84))
                        .background(
                            Color.White.copy(alpha = 0.2f),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_10))
                        )
                        .padding(
                            start = dimensionResource(R.dimen.dp_16),
                            top = dimensionResource(R.dimen.dp_10),
                            end = dimensionResource(R.dimen.dp_16),
                            bottom = dimensionResource(R.dimen.dp_4)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Each edit updates the local value first and then reports the plain text.
                    // That text comes back later through the sync effect above.
                    BasicTextField(
                        value = fieldValue,
                        onValueChange = {
                            fieldValue = it
                            onTextChange(it.text)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                        textStyle = TextStyle(color = ColorPalette.accentColor(), fontSize = 14.sp),
                        cursorBrush = SolidColor(ColorPalette.accentColor()),
                        decorationBox = { inner ->
                            if (fieldValue.text.isEmpty()) {
                                // While the field is empty, the hint names the user being replied
                                // to. It falls back to a generic prompt when no discussion is
                                // given, and a null nickname shows as empty after the @.
                                val hint = discussion?.let { "回复：@${it.userNickname.orEmpty()}" } ?: "请输入对话..."
                                Text(text = hint, color = ColorPalette.mutedTextColor(), fontSize = 14.sp)
                            }
                            inner()
                        }
                    )
                }
            }
        } else {
            // 参与讨论：灰底 #696969 + 图标 + 文字
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_10)
                    )
                    .background(
                        color = Color(0xFF696969),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .debouncedClick(onClick = { if (unlocked) onJoin() else onUnlockDone() })
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_20),
                        vertical = dimensionResource(R.dimen.dp_14)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The enclosing box's first padding is the outer margin around the grey pill; the
                // second is inner spacing inside the click area. A tap calls onJoin when unlocked,
                // otherwise onUnlockDone.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and text share the muted colour, so the pill reads as an inactive
                    // field.
                    Icon(
                        painter = painterResource(R.drawable.ic_quick_edit),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
                        tint = ColorPalette.mutedTextColor()
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(
                        text = "参与讨论",
                        color = ColorPalette.mutedTextColor(),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}










/**
 * Emits a text, a spacer and an icon with no container of its own. The caller must place it inside
 * a Row, as ReadingReplyExpandWithCollapseRow does, for the width spacer to separate them.
 */
@Composable
fun ReadingReplyExpandLabel(remaining: Int) {
    // The count goes through formatCount, so a large remaining number shows in compact form.
    Text(
        text = "展开${formatCount(remaining)}条回复",
        color = ColorPalette.labelColor(),
        fontSize = 12.sp
    )
    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
    Image(
        painter = painterResource(R.drawable.btn_party_intro_expand),
        contentDescription = "展开",
        modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
    )
}



/**
 * Draws one comment, its like control, its meta line and a reply section that pages through loaded
 * replies. Replies are revealed in steps of replyPageSize, and more are requested from the caller
 * once everything loaded is visible.
 */
@Composable
fun ReadingCommentRow(
    vo: DiscussionRespVO,
    replies: List<DiscussionRespVO> = emptyList(),
    onItemSelect: (DiscussionRespVO) -> Unit = {},
    onLikeToggle: (Long, Boolean) -> Unit = {_,_ ->},
    onReplyLongPress: (Long) -> Unit = {},
    onTextSubmit: (String) -> Unit = {},
    isVotable: Boolean = true,
    onDelete: () -> Unit = {},
    onReplyLike: (Long, Long?) -> Unit = { _, _ -> },
    currentUserId: String = "",
    isReplyInputOpen: Boolean = false,
    isRepliesLoading: Boolean = false,
    onReplyTap: (Long) -> Unit = {},
    replyBump: Int = 0
){
    // 回复列表是否展开
    val showReplies = remember(vo.id) { mutableStateOf(false) }
    // 已请求更多回复，数据到达后扩展可见数量
    val awaitingMoreReplies = remember(vo.id) { mutableStateOf(false) }
    // This state is keyed by the comment id, so a row reused for a different comment starts
    // collapsed with no visible replies. The delete flag below is not keyed.
    val visibleReplyCount = remember(vo.id) { mutableStateOf(0) }
    // 上次处理时的回复数量，用于判断列表是否增长
    val seenReplySize = remember(vo.id) { mutableStateOf(replies.size) }
    // deleteDialog is not keyed to the comment id, so an open dialog stays open if this row is
    // reused for a different comment.
    val deleteDialog = remember { mutableStateOf(false) }

    // 评论归属确认
    val commentOwner = vo.userId?.toString() == currentUserId && currentUserId.isNotBlank()
    // Null like state, like count and reply count fall back to false and 0. A comment whose
    // replyCount is missing therefore shows no reply section.
    val liked = vo.liked ?: false
    val likeCount = vo.likeCount ?: 0
    val replyCount = vo.replyCount ?: 0
    // 每页回复数
    val replyPageSize = maxInputLines
    // 讨论展开->自动展开评论
    LaunchedEffect(replyBump) {
        if (replyBump > 0) showReplies.value = true
    }

    // 回复列表加载更多->更新可见回复数
    LaunchedEffect(replies.size, showReplies.value) {
        // Growth is measured against the size seen on the previous run, and that size is updated
        // before any early return. A list that grows while collapsed is therefore not treated as
        // growth later.
        val repliesGrew = replies.size > seenReplySize.value
        seenReplySize.value = replies.size
        // Nothing is revealed while the replies are collapsed, even if data arrives.
        if (showReplies.value.not()) return@LaunchedEffect
        when {
            // This branch fires after a "more" tap sent a request. When the new page arrives, the
            // next page is revealed and the waiting flag is cleared.
            awaitingMoreReplies.value && replies.isNotEmpty() -> {
                visibleReplyCount.value = calculateReplyLoadCount(visibleReplyCount.value,replies.size,replyCount,replyPageSize)
                awaitingMoreReplies.value = false
            }
            // This branch fires on the first open with data present. The first page is revealed,
            // which also covers replies that arrived after onReplyLongPress.
            visibleReplyCount.value == 0 && replies.isNotEmpty() -> {
                visibleReplyCount.value = calculateReplyLoadCount(0,replies.size,replyCount,replyPageSize)
            }
            // Any other growth beyond what is visible, such as a reply just sent, reveals
            // everything loaded. With 10 visible and the list growing from 10 to 11, the visible
            // count becomes 11.
            showReplies.value && repliesGrew && replies.size > visibleReplyCount.value -> {
                visibleReplyCount.value = replies.size
            }
        }
    }

    // The outer column holds the comment row and, below it, the indented reply section.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_6)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(verticalAlignment = Alignment.Top){
            // A blank avatar URL becomes null, so RoundedImage gets no URL and can use its
            // placeholder resource instead.
            val avatarUrl = vo.userAvatar?.takeIf { it.isNotBlank() }
            AvatarImage(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_40))
                    .border(1.dp, Color.White, CircleShape)
                    .debouncedClick {
                        // Taps on the avatar and the nickname both pass the user id as a string to
                        // onTextSubmit. A null userId makes both taps do nothing.
                        vo.userId?.let { uid -> onTextSubmit(uid.toString()) }
                    },
                imageUrl = avatarUrl,
                placeholderRes = R.drawable.ic_default_head)
            Spacer(Modifier.width(dimensionResource(R.dimen.dp_10)))
            Column(modifier = Modifier.weight(1f)){
                Row(verticalAlignment = Alignment.CenterVertically){
                    Text(vo.userNickname ?: "",
                        color = ColorPalette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier
                            .weight(1f)
                            .debouncedClick {
                                vo.userId?.let { uid -> onTextSubmit(uid.toString()) }
                            })
                    // The like row is disabled without an id. It passes the id and the inverted
                    // current state, so the caller decides the new value.
                    Row(
                        modifier = Modifier.debouncedClick(enabled = vo.id != null) { vo.id?.let { onLikeToggle(it, !liked) } },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        LikeIcon(
                            isLiked = liked,
                            size = Dp(16f),
                            unlikedTint = ColorPalette.textPrimary
                        )
                        Spacer(Modifier.width(dimensionResource(R.dimen.dp_3)))
                        Text(formatCount(likeCount),
                            color = ColorPalette.textPrimary,
                            fontSize = 12.sp)
                    }
                }

                Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))

                // 评论气泡
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .combinedClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onLongClick = { if (commentOwner) deleteDialog.value = true },
                            onClick = { })
                ) {
                    // The enclosing box's long press opens the delete dialog only for the
                    // comment's owner. Ownership means a matching non-blank user id. Its onClick
                    // is empty, so a plain tap does nothing.
                    Box(
                        Modifier.background(
                            Color(0x1AFFFFFF),
                            RoundedCornerShape(6.dp)
                        ).padding(
                            horizontal = dimensionResource(R.dimen.dp_10), vertical = dimensionResource(R.dimen.dp_8)
                        )
                    ) {
                        Text(vo.content ?: "", color = ColorPalette.textPrimary, fontSize = 14.sp)
                    }
                }

                Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))

                Row(verticalAlignment = Alignment.CenterVertically){
                    // The time and address are combined into one line by formatTimeAndAddress.
                    Text(formatTimeAndAddress(vo.createTime, vo.address),
                        color = ColorPalette.textSecondary,
                        fontSize = 11.sp)
                    Spacer(Modifier.width(dimensionResource(R.dimen.dp_12)))
                    Text("回复",
                        color = ColorPalette.textSecondary,
                        fontSize = 11.sp,
                        modifier = Modifier.debouncedClick {
                            // "回复" calls onItemSelect with this comment when isVotable is true,
                            // otherwise onDelete.
                            if (isVotable) {
                                onItemSelect(vo)
                            } else onDelete()
                        })
                }
            } // Column 结束
        } // Row 结束 — 头像 + 内容

        // The reply section depends on the server's replyCount, not on how many replies are
        // loaded. A comment with replies shows the footer before any are fetched.
        if (replyCount > 0) {
            Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))

            // The 50dp start padding lines replies up past the avatar. The size animation smooths
            // the height change as pages are revealed or collapsed.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_50))
                    .animateContentSize(animationSpec = sizeAnimationSpec),
                verticalArrangement = Arrangement.Top
            ) {
                if (showReplies.value) {
                    // take clamps to the list size, so a visible count larger than the loaded list
                    // is harmless.
                    replies.take(visibleReplyCount.value).forEach { reply ->
                        ReadingReplyRow(reply,vo.id,onItemSelect,onTextSubmit,onReplyLike,currentUserId,isVotable,onDelete)
                    }
                }

                // ReplyFooter gets three actions: expand, show more and collapse. The counts it
                // receives let it choose which one to offer.
                ReplyFooter(replyCount,visibleReplyCount.value,replies.size,isRepliesLoading,showReplies.value,{
                    showReplies.value = true
                    // Expanding with nothing loaded and the input closed asks the caller for
                    // replies. The effect's first-page branch reveals them once they arrive.
                    // Otherwise the first page is revealed from what is already loaded.
                    if (!isReplyInputOpen && replies.isEmpty()) {
                        vo.id?.let { onReplyLongPress(it) }
                    } else {
                        visibleReplyCount.value = calculateReplyLoadCount(0,replies.size,replyCount,replyPageSize)
                    }
                },{
                    // "More" first reveals hidden replies that are already loaded. A network
                    // request happens only when all loaded replies are visible, fewer than
                    // replyCount are loaded, and no load is running.
                    if (visibleReplyCount.value < replies.size) {
                        visibleReplyCount.value = calculateReplyLoadCount(visibleReplyCount.value,replies.size,replyCount,replyPageSize)
                    } else if (!isRepliesLoading && replies.size < replyCount) {
                        // The flag is set before the request, so the effect knows the next growth
                        // belongs to this tap.
                        awaitingMoreReplies.value = true
                        vo.id?.let { onReplyTap(it) }
                    }
                }) {
                    // Collapsing resets all three pieces of paging state, so the next expand
                    // starts again from the first page.
                    showReplies.value = false
                    visibleReplyCount.value = 0
                    awaitingMoreReplies.value = false
                }
            }
        }
    } // Column 结束 — 头像列 + 回复列

    // Confirming closes the dialog first, then passes the comment id with null to onReplyLike.
    // Dismissing only closes it.
    if (deleteDialog.value) DeleteCommentDialog({
        deleteDialog.value = false
        vo.id?.let { onReplyLike(it, null) }
    }) { deleteDialog.value = false }
}

/**
 * Places the expand control and the collapse control side by side as two separate tap targets with
 * a 16dp gap.
 */
@Composable
internal fun ReadingReplyExpandWithCollapseRow(
    segmentColor: Color,
    replyCount: Int,
    onExpandClick: () -> Unit,
    onCollapseClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The divider and the label share one debounced click area, so tapping either one expands.
        Row(
            modifier = Modifier.debouncedClick(onClick = { onExpandClick() }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ReadingReplyShortDivider(segmentColor)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
            // The label shows replyCount exactly as the caller passes it; no subtraction is done
            // here.
            ReadingReplyExpandLabel(replyCount)
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
        // Collapse has its own debounced area, so its taps never reach the expand handler.
        Row(
            modifier = Modifier.debouncedClick(onClick = { onCollapseClick() }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "收起",
                color = ColorPalette.secondaryText(),
                fontSize = 12.sp,
            )
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
            Image(
                painter = painterResource(R.drawable.btn_party_intro_collapse),
                contentDescription = "收起",
                modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
            )
        }
    }
}






/** Replies shown per page under a comment. */
internal const val maxInputLines = 10

/**
 * The spec is built once at file level and shared by every comment row. It gives the reply
 * section's height changes a 350ms ease-out curve.
 */
private val sizeAnimationSpec: TweenSpec<IntSize> = tween(durationMillis = 350, easing = FastOutSlowInEasing)
