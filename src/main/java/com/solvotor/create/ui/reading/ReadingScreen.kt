/*
 * Builds the Compose UI of the chapter reading page and the smaller pieces it reuses. These are a
 * top bar, a scrolling chapter body with overlaid next and previous chapter buttons, a bottom bar
 * with discussion, vote and reward entries, and rows and bars for discussion replies.
 * ReadingScreen keeps the visibility flags for the discussion sheet, the vote dialog, the
 * get-more-cards dialog and the vote prompt. Reader actions go out through its callback
 * parameters, and new data comes back only as new parameter values. The vote button starts a chain
 * of callback answers, first onCheckCanVote and then onLoadVoteCount, which decides which dialog
 * opens. Top-level helpers format relative times, parse timestamps and write boolean states for
 * these composables.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeEffectScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import com.solvotor.common.model.vo.CooperatorInfo
import com.solvotor.common.model.vo.DailyTaskItemVO
import com.solvotor.create.ui.vote.showGetMoreCardsDialog
import com.solvotor.create.ui.vote.showVoteDialog
import com.solvotor.ui.widget.CenterDialog
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.debouncedClick as debouncedClickable

/**
 * Draws one reply: avatar, nickname, body (with an optional tappable "回复 nickname" prefix), a
 * time/address line and a "回复" action. It also shows a confirm dialog while the local showDialog
 * state is true. selectedId is compared as a string against discussion.userId. isSelected picks
 * which callback the "回复" action fires.
 */
@Composable
fun ReadingReplyRow(
        discussion: DiscussionRespVO,
        replyToId: Long? = null,
    onSelect: (DiscussionRespVO) -> Unit = {},
    onTextClick: (String) -> Unit = {},
    onLongPair: (Long, Long?) -> Unit = { _, _ -> },
        selectedId: String = "",
    isSelected: Boolean = true,
        onAction: () -> Unit = {}
) {
        // Per-row flag for the confirm dialog. It is remembered so it survives recomposition, and
        // it is handed to replyGesture, confirmDiscussionId and collapseState.
        val showDialog: MutableState<Boolean> = remember() { mutableStateOf(false) }
        // A blank selectedId never matches, even when userId is null, because both sides must be
        // non-blank and equal; for example selectedId "42" matches userId 42.
        val isMatch = discussion.userId?.toString() == selectedId && selectedId.isNotBlank()

        // The whole row, not just the text, receives the pointer gestures set up below.
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(R.dimen.dp_6))
                        .pointerInput(isMatch, discussion.id) {
                                // pointerInput restarts this block whenever isMatch or
                                // discussion.id changes, so replyGesture always sees the current
                                // match state and discussion. Without those keys it would keep the
                                // values from the first composition.
                                awaitEachGesture { replyGesture(isMatch, discussion, showDialog) }
                        },
                verticalAlignment = Alignment.Top
        ) {
                // A blank avatar URL becomes null, so RoundedImage gets null rather than an empty
                // string alongside the ic_default_head placeholder.
                val userAvatar = discussion.userAvatar?.takeIf { it.isNotBlank() }

                RoundedImage(
                        Modifier
                                .size(dimensionResource(R.dimen.dp_30))
                                .debouncedClick {
                                        // The avatar tap goes through reportUserIdClick, while the
                                        // nickname tap below goes through reportUserIdTap.
                                        reportUserIdClick(discussion, onTextClick)
                                },
                        userAvatar,
                        R.drawable.ic_default_head,
                        cornerRadius = dimensionResource(R.dimen.dp_15)
                )

                Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))

                // weight(1f) lets the text column take all the width left after the 30dp avatar
                // and the 8dp spacer.
                Column(Modifier.weight(1f)) {
            Text(
                    text = discussion.userNickname ?: "",
                    color = ColorPalette.textPrimary(),
                    fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    modifier = Modifier.debouncedClick() {
                        reportUserIdTap(discussion, onTextClick)
                    }
            )
                        Spacer(Modifier.height(dimensionResource(R.dimen.dp_3)))

                        // The reply prefix needs a non-blank replyUserNickname.
                        val hasReplyUser = !discussion.replyUserNickname.isNullOrBlank()
                        // A reply whose replyDiscussionId equals the replyToId passed in counts as
                        // answering the shown parent. For example, with replyToId 5 and
                        // replyDiscussionId 5, only the plain content is shown, with no "回复 name："
                        // prefix. A null replyToId never matches, so the prefix then shows
                        // whenever a nickname exists.
                        val isReplyToSelf =  hasReplyUser && replyToId != null && discussion.replyDiscussionId == replyToId
            if (hasReplyUser && !isReplyToSelf) {
                                // The annotated string is built as a literal prefix, then the
                                // nickname in blue inside a "reply_user" annotation, then a
                                // full-width colon and the content. Only the nickname span carries
                                // the user id.
                                val annotatedText = buildAnnotatedString {
                                        append("回复 ")
                                        // The annotation item is the reply user's id as text, or
                                        // "" when replyUserId is null. dispatchReplyUserTag
                                        // ignores blank items, so tapping that nickname then does
                                        // nothing.
                                        pushStringAnnotation("reply_user", discussion.replyUserId?.toString() ?: "")
                                        withStyle(SpanStyle(color = Color(0xFF4A90E2))) {
                                                append(discussion.replyUserNickname)
                                        }
                                        // pop() closes the "reply_user" annotation here, so taps
                                        // on the colon and the content find no tag.
                                        pop()
                                        // A null content still leaves the colon in place.
                                        append("：${discussion.content ?: ""}")
                                }
                // ClickableText reports the character offset of the tap, and dispatchReplyUserTag
                // maps that offset back to the annotation, if any.
                ClickableText(
                                        text = annotatedText,
                    style = TextStyle(color = ColorPalette.textPrimary(), fontSize = 13.sp),
                                        onClick = { offset ->
                                                dispatchReplyUserTag(annotatedText, onTextClick, offset)
                                        }
                )
            } else {
                                Text(
                                        text = discussion.content ?: "",
                    color = ColorPalette.textPrimary(),
                    fontSize = 13.sp,
                )
            }
                        Spacer(Modifier.height(dimensionResource(R.dimen.dp_4)))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Time and address are merged by joinNonBlank.
                Text(
                    text = joinNonBlank(discussion.createTime, discussion.address),
                    color = ColorPalette.textSecondary(),
                    fontSize = 11.sp,
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.dp_12)))
                // The "回复" label calls selectReplyOrCancel. When isSelected is true it calls
                // onSelect with this discussion, otherwise it calls onAction.
                Text(
                    text = "回复",
                    color = ColorPalette.textSecondary(),
                    fontSize = 11.sp,
                    modifier = Modifier.debouncedClick() {
                        selectReplyOrCancel(isSelected, onSelect, discussion, onAction)
                    }
                )
            }
        }
    }

        // The dialog is placed after the Row, so it is emitted only while the flag is true.
        // Confirming goes through confirmDiscussionId, which hides the dialog and then reports the
        // ids. Dismissing only resets the flag.
        if (showDialog.isDialogShown()) {
                ReadingDeleteConfirmDialog(
                        onConfirm = { confirmDiscussionId(discussion,showDialog,onLongPair) },
                        onDismiss = { collapseState(showDialog) }
                )
        }
}





/**
 * Chooses between two callbacks on a flag. True calls onReply with the discussion, false calls
 * onCancel with no arguments.
 */
fun selectReplyOrCancel(
    isReply: Boolean,
    onReply: (DiscussionRespVO) -> Unit,
    discussion: DiscussionRespVO,
    onCancel: () -> Unit
) {
    if (isReply) {
        onReply(discussion)
    } else {
        onCancel()
    }
}


/**
 * Writes false through setToggleState, hiding whatever this boolean state controls.
 */
fun collapseState(state: MutableState<Boolean>) {
    setToggleState(state, false)
}



/**
 * Writing state.value triggers recomposition of readers of the state, such as isDialogShown inside
 * a composable.
 */
fun setSheetShown(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}




/**
 * Turns a timestamp string into a short relative label. It uses minutes under an hour, hours under
 * a day and days under a week, and otherwise a full date. An unparsable or blank input returns "".
 */
fun formatRelativeTime(timestamp: String?): String {
    val millis = parseTimestamp(timestamp) ?: return ""
    val now = System.currentTimeMillis()
    // Future timestamps are clamped to a zero difference, so they show as the under-a-minute label
    // rather than a negative count.
    val diff = (now - millis).coerceAtLeast(0)
    val oneMinute = 60 * 1000L
    val oneHour = 60 * oneMinute
    val oneDay = 24 * oneHour
    // Each branch uses whole-unit integer division. For example, a 90-minute difference is
    // 5,400,000 ms, which is below oneDay, and 5,400,000 / 3,600,000 = 1, giving "1小时前".
    return when {
        diff < oneMinute -> "刚刚"
        diff < oneHour -> "${diff / oneMinute}分钟前"
        diff < oneDay -> "${diff / oneHour}小时前"
        // Seven days or more falls through to an absolute date in the Chinese locale, computed in
        // the device's default time zone.
        diff < oneDay * 7 -> "${diff / oneDay}天前"
        else -> SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date(millis))
    }
}

/**
 * Accepts either an epoch number or a date-time text. It returns milliseconds, or null for blank,
 * non-positive or unparsable input.
 */
fun parseTimestamp(value: String?): Long? {
    val text = value?.trim().orEmpty()
    if (text.isBlank()) return null
    // A purely numeric string, including one with a leading minus sign, is handled here. Zero and
    // negatives return null before any unit guess.
    val numberValue = text.toLongOrNull()
    if (numberValue != null) {
        if (numberValue <= 0) return null
        // Ten digits or fewer are taken as seconds, longer values as milliseconds.
        return if (text.length <= 10) numberValue * 1000 else numberValue
    }
    // Turns an ISO-style "T" into a space and drops any fractional seconds and any "+" or "Z"
    // suffix. The remaining wall-clock time is then read in the device's default time zone.
    val normalized = text.replace('T', ' ')
        .substringBefore(".")
        .substringBefore("+")
        .substringBefore("Z")
        .trim()
    // The longest patterns come first. SimpleDateFormat.parse(String) accepts a prefix of the
    // text, so trying "yyyy-MM-dd" first would succeed on a full date-time string and silently
    // drop its time.
    val patterns = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy/MM/dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd"
    )
    // The first pattern that parses wins, and the forEach returns straight out of parseTimestamp.
    patterns.forEach { pattern ->
        val millis = runCatching {
            // A new formatter is built for each attempt, and runCatching turns a ParseException
            // into null so the next pattern is tried.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(normalized)?.time
        }.getOrNull()
        // A millis value of 0 would still be returned here. Only a null result moves on to the
        // next pattern.
        if (millis != null) return millis
    }
    return null
}

/**
 * Despite its name, listState is a LazyListScope. The whole chapter text is added as a single list
 * item with 8dp vertical padding.
 */
fun addHeaderItem(title: String, listState: LazyListScope) {
    // Because the full text is one item, the list can only report canScrollForward changes for
    // scrolling inside that one item.
    listState.item {
        Text(
            text = title,
            fontSize = 14.sp,
            color = ColorPalette.iconTint(),
            modifier = Modifier.padding(vertical = 8.dp)
        )
    }
}



/**
 * A back icon row placed below the status bar. Only the 16dp icon itself is clickable.
 */
@Composable
fun ReadingTopBar(onBack: () -> Unit) {
    // statusBarsPadding keeps the row below the system status bar before the 16/12 padding is
    // applied.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = dimensionResource(id = R.dimen.dp_16),
                vertical = dimensionResource(id = R.dimen.dp_12)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "返回",
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.dp_16))
                .debouncedClick { onBack() },
            tint = ColorPalette.iconTint()
        )
    }
}

/**
 * A short 20 by 1 dp line drawn in the given color, used as the leading mark of the reply expand
 * and collapse rows.
 */
@Composable
fun ReadingReplyShortDivider(color: Color) {
    Box(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_20))
            .height(dimensionResource(id = R.dimen.dp_1))
            .background(color)
    )
}

/**
 * Looks up "reply_user" annotations covering exactly the tapped offset. The first one is used if
 * its item is non-blank, otherwise nothing is called.
 */
fun dispatchReplyUserTag(text: AnnotatedString, onOpenUserSpace: (String) -> Unit, offset: Int) {
    text.getStringAnnotations("reply_user", offset, offset)
        .firstOrNull()
        ?.takeIf { it.item.isNotBlank() }
        ?.let { onOpenUserSpace(it.item) }
}


/**
 * A null userId produces no callback, and otherwise the id is passed on as its decimal string.
 */
fun reportUserIdTap(vo: DiscussionRespVO, onOpenUserSpace: (String) -> Unit) {
    vo.userId?.let { onOpenUserSpace(it.toString()) }
}




/** 有 id 才通知关联方。 */
fun confirmDiscussionId(vo: DiscussionRespVO, setSharePosition: MutableState<Boolean>, onOpenRelated: (Long, Long?) -> Unit) {
    // The dialog is hidden before the callback runs, so it closes even when vo.id is null. The
    // parent id is passed as-is, including null.
    setSheetShown(setSharePosition, false)
    vo.id?.let { onOpenRelated(it, vo.parentId) }
}


/**
 * Reads value, so a composable that calls this recomposes when the state changes.
 */
fun MutableState<Boolean>.isDialogShown(): Boolean = value

/**
 * Used as the default for content and discussions in ReadingScreen.
 */
val defaultTitle: String = ""
val defaultDiscussions: List<DiscussionRespVO> = emptyList()

/**
 * Hosts the reading page. It keeps four local flags that control the discussion sheet, the vote
 * dialog, the get-more-cards dialog and the vote prompt. It lays out the top bar, the chapter
 * header, a divider, the chapter list with overlay buttons, and the bottom bar, which starts the
 * discussion and vote flows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReadingScreen(
    /**
     * 章节序号
     */
    chapterIndex: Int = 1,
    /**
     * 章节标题
     */
    title: String = "往前走，莫回头",
    /**
     * 章节合作作者
     */
    cooperatorInfos: List<CooperatorInfo> = emptyList(),
    /**
     * 章节发布日期
     */
    chapterDate: String = "09/09",
    /**
     * 小说正文
     */
    content: String = defaultTitle,
    /**
     * 当前章节ID
     */
    chapterId: Long = 28000L,
    /**
     * 章节评论
     */
    discussions: List<DiscussionRespVO> = defaultDiscussions,
    /**
     * 评论的回复
     */
    discussionReplyMap: Map<Long, List<DiscussionRespVO>> = emptyMap(),
    discussionReplyLikeMap: Map<Long, Boolean> = emptyMap(),
    discussionPublishedCountMap: Map<Long, Int> = emptyMap(),
    discussionCountMap: Map<Long, Int> = emptyMap(),
    chapterTotal: String = "",
    /**
     * 投票币
     */
    voteCoin: Int = 273,
    coin: Long = 0L,
    /**
     * 图片地址
     */
    bgImages: List<String> = emptyList(),
    /**
     * 任务列表
     */
    taskList: List<DailyTaskItemVO> = emptyList(),
    author: Boolean = true,
    isVote: Boolean = false,
    isAllowance: Boolean = false,
    openDiscussionRequestId: Int = 0,
    onBack: () -> Unit = { },
    onVoteSend: (String, Int) -> Unit = { _, _ -> },
    toNextChapter: () -> Unit = { },
    onSummaryToggle: (Long, Boolean) -> Unit = { _, _ -> },
    onUserClick: (String, Long?, Long?, Long?, (Boolean) -> Unit) -> Unit = { _, _, _, _, _ -> },
    loadMoreDiscussion: () -> Unit = { },
    onReplyListCollapse: (Long) -> Unit = { _ -> },
    onReplyListFolding: (Long) -> Unit = { _ -> },
    onReplyListReplyMore: (Long, Long?) -> Unit = { _, _ -> },
    url: String = "",
    /**
     * 加载下一章
     */
    onNextChapter: () -> Unit = { },
    /**
     * 加载上一篇
     */
    onPreviousChapter: () -> Unit = { },
    hasPreviousChapter: Boolean = false,
    onDiscussionItemSend: (String) -> Unit = { _ -> },
    onLoadVoteCount: ((Int) -> Unit) -> Unit = { },
    onRankingClick: () -> Unit = { },
    onMoreClick: () -> Unit = { },
    onDiscussionClick: () -> Unit = { },
    onCheckCanVote: ((Boolean) -> Unit) -> Unit = { },
) {
    // Opened from the bottom bar's discussion entry or by a new openDiscussionRequestId, and
    // closed by the sheet's own close callback.
    var showDiscussionSheet by remember { mutableStateOf(false) }
    var showReplySheet by remember { mutableStateOf(false) }
    // Shows the get-more-cards dialog. It opens when the vote count is zero or less, or when the
    // vote dialog asks for more cards.
    var showVoteCards by remember { mutableStateOf(false) }
    // Controls the CenterDialog vote prompt shown when onCheckCanVote answers false. Cancel,
    // confirm and outside taps only clear it.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // skipPartiallyExpanded = true makes the discussion sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Shared by the chapter list (hazeSource) and the next-chapter button (hazeEffect), so the
    // button blurs whatever list content lies under it.
    val hazeState = remember { HazeState() }
    // 有打开评论的请求时展开评论Sheet
    LaunchedEffect(openDiscussionRequestId) {
        // The effect reruns only when the request id changes. Passing a new positive id opens the
        // sheet each time, while repeating the same id, or passing zero or a negative, does
        // nothing.
        if (openDiscussionRequestId > 0) {
            showDiscussionSheet = true
        }
    }
    // Drives the end-of-list check and is passed as the LazyColumn state.
    val listState = rememberLazyListState()
    // derivedStateOf recomposes readers only when the boolean flips, not on every scroll frame. It
    // is also true when the content fits without scrolling.
    val isAtListEnd by remember { derivedStateOf { !listState.canScrollForward } }
    // The previous-chapter bar needs both the end of the list and hasPreviousChapter.
    val displayPreviousBar = isAtListEnd && hasPreviousChapter
    // 评论Sheet
    if (showDiscussionSheet) {
        // The sheet receives the chapter's discussion data and callbacks, and its last argument
        // clears showDiscussionSheet when it closes.
        ReadingDiscussionSheet(
            sheetState,
            chapterId,
            discussions,
            discussionReplyMap,
            discussionReplyLikeMap,
            discussionPublishedCountMap,
            discussionCountMap,
            author,
            isVote,
            isAllowance,
            url,
            onSummaryToggle,
            onUserClick,
            loadMoreDiscussion,
            onReplyListCollapse,
            onReplyListFolding,
            onReplyListReplyMore,
            onDiscussionItemSend,
            { showDiscussionSheet = false }
        )
    }
    // 投票弹窗
    if (showReplySheet) {
        // Arguments in order: the total label, voteCoin, a fixed 1, a close callback, a send
        // callback that forwards announce and vote to onVoteSend before closing, and a callback
        // that swaps this dialog for the get-more-cards dialog.
        showVoteDialog(
            chapterTotal.orEmpty(),
            voteCoin,
            1,
            { showReplySheet = false },
            { announce, vote ->
                onVoteSend?.invoke(announce, vote)
                // The dialog closes after onVoteSend returns, whatever the send outcome.
                showReplySheet = false
            },
            {
                // Closing this flag and setting showVoteCards in the same callback means only one
                // of the two dialogs is composed afterwards.
                showReplySheet = false
                showVoteCards = true
            }
        )
    }
    // Three of its callbacks (dismiss, ranking, more) close the dialog, and the ranking and more
    // callbacks first call onRankingClick or onMoreClick. The empty lambda does nothing.
    if (showVoteCards) {
        // Receives voteCoin and the daily task list.
        showGetMoreCardsDialog(
            voteCoin,
            taskList.orEmpty(),
            {
                showVoteCards = false
            },
            {},
            {
                onRankingClick?.invoke()
                showVoteCards = false
            },
            {
                onMoreClick?.invoke()
                showVoteCards = false
            })
    }
    // 投票提示弹窗
    CenterDialog(
        visible = showDeleteDialog,
        onDismiss = { showDeleteDialog = false },
        title = "提示",
        message = "好作品值得细细品味～\n请完成阅读一定时间后再来投票支持",
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        cancelText = "取消",
        confirmText = "确定",
        onCancel = { showDeleteDialog = false },
        onConfirm = { showDeleteDialog = false },
    )

    // A full-size dark background box. The page column sits inside it, and the next/previous
    // buttons are overlaid on the list area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0D0D0D))
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 顶部栏
            ReadingTopBar(
                onBack = onBack
            )

            // Shows chapter number, title, cooperators and date above the divider.
            ReadingChapterHeader(
                chapterIndex = chapterIndex,
                title = title,
                cooperators = cooperatorInfos,
                date = chapterDate
            )

            // 分割线
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.dp_16))
                    .height(dimensionResource(R.dimen.dp_1))
                    .background(Color(0x1AFFFFFF))
            )
            // 内容区
            Box(modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
            ) {
                // The list is the haze source for the blurred next-chapter button. Its bottom
                // content padding keeps the end of the text above the overlay buttons.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .hazeSource(hazeState),
                    state = listState,
                    contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_72)),
                ) {
                    // The whole content string becomes the only list item.
                    addHeaderItem(content, this)
                }
                // The next-chapter button appears only once the list cannot scroll forward.
                if (isAtListEnd) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(bottom = dimensionResource(R.dimen.dp_16))
                    ) {
                        // Rounded only on its start corners so it sits flush against the right
                        // edge. hazeEffect blurs the list behind it, and a tap calls
                        // onNextChapter.
                        Image(
                            painter = painterResource(R.drawable.btn_nextchapter),
                            contentDescription = "下一章",
                            modifier = Modifier
                                .clip(
                                    RoundedCornerShape(
                                        topStart = dimensionResource(R.dimen.dp_18),
                                        bottomStart = dimensionResource(R.dimen.dp_18)
                                    )
                                )
                                .hazeEffect(state = hazeState) {
                                    // Enables blur inside the haze effect block for this button
                                    // only.
                                    blurEnabled = true
                                }
                                .debouncedClick { onNextChapter?.invoke() }
                        )
                    }
                }
                // Anchored at BottomStart, opposite the next-chapter button, with top and bottom
                // end corners rounded to 20dp.
                if (displayPreviousBar) {
                    // 底部显示容器
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(bottom = dimensionResource(R.dimen.dp_16)),
                    ) {
                        // Order matters here: clip and background come before the click and the
                        // padding, so the whole rounded pill, padding included, is tappable and
                        // tinted.
                        Box(
                            modifier = Modifier
                                .height(36.dp)
                                .clip(RoundedCornerShape(topEnd = 20.dp, bottomEnd = 20.dp))
                                .background(Color(0x4DFFFFFF))
                                .debouncedClick { onPreviousChapter?.invoke() }
                                .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                            contentAlignment = Alignment.Center
                        ) {

                            Text(
                                text = "上一篇",
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
            // 底部栏
            ReadingBottomBar(
                voteCoin,
                coin,
                bgImages,
                author,
                {
                    // This lambda is the fifth positional argument, onDiscussClick. Before it,
                    // voteCoin, coin, bgImages and author fill index, voteCount, rewards and
                    // isVoted; after it, toNextChapter fills onRewardClick and the vote chain
                    // fills onVoteClick.
                    onDiscussionClick?.invoke()
                    showDiscussionSheet = true
                },
                toNextChapter,
                {
                    // First asks the host whether voting is allowed. The answer arrives through
                    // the callback, possibly later, and then writes a state flag.
                    onCheckCanVote?.invoke { canVote ->
                        if (!canVote) {
                            // Not allowed means the reading-time prompt dialog is shown.
                            showDeleteDialog = true
                        } else {
                            // Allowed means asking for the vote count next, so the count decides
                            // the dialog.
                            onLoadVoteCount?.invoke { count ->
                                if (count > 0) {
                                    // A positive count opens the vote dialog.
                                    showReplySheet = true
                                } else {
                                    // A count of zero or less opens the get-more-cards dialog
                                    // instead.
                                    showVoteCards = true
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * An icon with a 10sp label under it, centred in a column. A tap anywhere in the column calls
 * onClick, and the label doubles as the icon's content description.
 */
@Composable
fun VoteEmojiItem(
    iconRes: Int,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.debouncedClickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = label
        )
        Text(
            text = label,
            color = ColorPalette.textColor(),
            fontSize = 10.sp
        )
    }
}

/**
 * Draws up to five cooperator avatars as an overlapping row, with each circle shifted by a fixed
 * step. For example, 20dp avatars with overlap 0.35 give a step of 13dp, so three avatars need 20
 * + 13 × 2 = 46dp. An empty list still reserves one 20dp square and draws nothing in it.
 */
@Composable
fun CooperatorAvatarStack(
    list: List<CooperatorInfo>,
    avatarSize: Dp = 20.dp,
    overlapFraction: Float = 0.35f  // 重叠比例：0~1
) {
    // 实际显示的用户数量（避免溢出）
    val displayList = list.take(5)

    // 每个头像之间的水平偏移
    val step = avatarSize - avatarSize * overlapFraction

    // 整体宽度：第0个头像 + 剩余头像的偏移
    val totalWidth = avatarSize + step * (displayList.size - 1).coerceAtLeast(0)

    // The box is sized to the computed total width, so parents lay it out at the stack's real
    // width rather than the width of one avatar.
    Box(
        modifier = Modifier.size(totalWidth, avatarSize),
        contentAlignment = Alignment.TopStart
    ) {
        // Later avatars are drawn after earlier ones, so each sits on top of the previous one's
        // overlapped part. The white 1dp ring separates them visually.
        displayList.forEachIndexed { index, user ->
            RoundedImage(
                imageUrl = user.avatar?.takeIf { it.isNotBlank() },
                placeholderRes = R.drawable.ic_default_head,
                cornerRadius = avatarSize,
                modifier = Modifier
                    .size(avatarSize)
                    .offset(x = step * index, y = 0.dp)
                    .clip(CircleShape)
                    .border(1.dp, Color.White, CircleShape),
                contentDescription = user.nickname,
                contentScale = ContentScale.Crop
            )
        }
    }
}


/**
 * Thin wrapper over ReadingCommentInputBar with renamed parameters. isVisible becomes canReply,
 * canReply becomes unlocked, onShow becomes onJoin, and onClose is not passed on.
 */
@Composable
fun replyDialog(
    text: String,
    onTextChange: (String) -> Unit,
    isVisible: Boolean,
    target: DiscussionRespVO?,
    canReply: Boolean,
    onShow: () -> Unit,
    onClose: () -> Unit,
    onCancel: () -> Unit,
    onSend: () -> Unit,
) {
    // The input shows while a reply is open; otherwise the "参与讨论" entry, which opens it when the
    // reader may discuss and otherwise tells them to read on first.
    ReadingCommentInputBar(
        text = text,
        onTextChange = onTextChange,
        canReply = isVisible,
        discussion = target,
        unlocked = canReply,
        onJoin = onShow,
        onUnlockDone = {
            ToastUtils.show("好作品值得细细品味～请完成阅读一定时间后再来讨论")
        },
        onCancel = onCancel,
        onSend = onSend,
    )
}


// Bottom bar of the reading page, with its discussion, vote and reward entries.
@Composable
fun ReadingBottomBar(
    index: Int,
    voteCount: Long,
    rewards: List<String>,
    isVoted: Boolean,
    onDiscussClick: () -> Unit,
    onRewardClick: () -> Unit,
    onVoteClick: () -> Unit,
) {
    // Local haze state for the vote card: its image is the source, and the badge below blurs the
    // part of the image under it.
    val hazeState = remember { HazeState() }
    // Top corners are rounded with different radii, 10dp at start and 20dp at end. The navigation
    // bar padding is applied inside the grey background, so the colour reaches the screen edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = dimensionResource(R.dimen.dp_10),
                    topEnd = dimensionResource(R.dimen.dp_20)
                )
            )
            .background(Color(0xFF444444))
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // top border line
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.dp_20))
                .height(dimensionResource(R.dimen.dp_1))
                .background(Color(0x1AFFFFFF))
        )

        // A fixed 72dp-resource row with bottom alignment, so the 40dp discussion pill and the
        // 48dp image buttons line up along their bottoms.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.dp_72))
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_20),
                    vertical = dimensionResource(R.dimen.dp_10)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {


            // Discussion entry
            val editSource = remember { MutableInteractionSource() }
            // Takes all width not used by the two image buttons. indication = null removes the
            // press ripple, while the remembered interaction source still tracks presses.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        Color(0xFF696969),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .debouncedClick(interactionSource = editSource, indication = null) {
                        invokeCallback(onDiscussClick)
                    }
                    .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(R.drawable.ic_quick_edit),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
                        tint = ColorPalette.accent
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(
                        "参与讨论",
                        color = ColorPalette.accent,
                        fontSize = 14.sp
                    )
                }

            }


            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
            // Vote button
            val voteSource = remember { MutableInteractionSource() }
            // IntrinsicSize.Min keeps the box as narrow as the vote image, so the 56dp badge
            // aligned BottomCenter centres under the image.
            Box(
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .height(dimensionResource(R.dimen.dp_48))
                    .width(IntrinsicSize.Min)
                    .debouncedClick(interactionSource = voteSource, indication = null) {
                        runCallback(onVoteClick)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // fillMaxHeight with wrapContentWidth lets the image scale to the 48dp height and
                // take its natural width. This image is what the haze source captures.
                Image(
                    painter = painterResource(R.drawable.btn_read_vote_card),
                    contentDescription = "立即投票",
                    modifier = Modifier.fillMaxHeight().wrapContentWidth().hazeSource(hazeState)
                )
                // 发光层：底部居中，模糊背景 + 半透明底色
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .width(56.dp)
                        .height(18.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .hazeEffect(hazeState) {
                            // The blur settings for the badge are filled in by applyHazeEffect on
                            // the effect scope.
                            applyHazeEffect(this)
                        }

                        .background(
                            color = Color(0xFF7A7A7A).copy(alpha = 0.9f),
                        ),

                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        painter = painterResource(R.drawable.ic_to_vote),
                        contentDescription = null
                    )

                    // Shows the voteCount parameter, which ReadingScreen fills with coin, in one
                    // line centred in the 18dp pill.
                    Text(
                        text = "$voteCount",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center, // 居中对齐，而非默认的 Start
                        maxLines = 1,
                        // 去除字体自带的内边距
                        style = TextStyle(
                            platformStyle = PlatformTextStyle(
                                includeFontPadding = false // 砍掉字体顶端/底端预留的空白
                            ),
                            lineHeightStyle = LineHeightStyle(
                                alignment = LineHeightStyle.Alignment.Center, // 上下居中
                                trim = LineHeightStyle.Trim.Both // 剔除首行顶部和末行底部的行高留白
                            )
                        ),

                        )

                }
            }

            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
            // 打赏榜
            val rewardSource = remember { MutableInteractionSource() }
            // The reward entry calls onRewardClick through runAction2 with no ripple.
            Box(
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .height(dimensionResource(R.dimen.dp_48))
                    .wrapContentWidth()
                    .debouncedClick(interactionSource = rewardSource, indication = null) { runAction2(onRewardClick) },
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painter = painterResource(R.drawable.icon_rewardrank),
                    contentDescription = "打赏榜",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_48))
                        .wrapContentWidth()
                )
                // 头像行：底部居中，向上偏移 28dp
                if (rewards.isNotEmpty()) {
                    // The avatars sit at the bottom centre of the reward image and are raised
                    // 28dp, so they overlap the image instead of hanging below it. spacedBy(0.dp)
                    // keeps them touching.
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .offset(y = (-28).dp)
                            .wrapContentSize(),
                        horizontalArrangement = Arrangement.spacedBy(
                            0.dp,
                            Alignment.CenterHorizontally
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 1个头像:居中 | 2个:第2个+第1个 | 3+个:第2个+第1个+第3个
                        val displayRewards = when (rewards.size) {
                            // One avatar gets empty slots on both sides, so it stays in the middle
                            // slot of three.
                            1 -> listOf<String?>(null, rewards[0], null)
                            // Two avatars put the second first and the first in the middle. The
                            // empty third slot keeps the centre slot centred.
                            2 -> listOf(rewards[1], rewards[0], null)
                            else -> listOf(rewards[1], rewards[0], rewards[2])
                        }
                        // The list always has three slots, so the row width is fixed at three 16dp
                        // cells. Any rewards after the third are not shown.
                        displayRewards.forEach { rewardUrl ->
                            if (rewardUrl != null) {
                                RoundedImage(
                                    modifier = Modifier
                                        .size(dimensionResource(R.dimen.dp_16))
                                        .border(1.dp, Color.White, CircleShape),
                                    imageUrl = rewardUrl.takeIf { it.isNotBlank() },
                                    placeholderRes = R.drawable.ic_default_head,
                                    cornerRadius = 1000.dp,
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                // An empty 16dp cell keeps the row width and the centre position
                                // the same whatever the number of avatars.
                                Spacer(modifier = Modifier.size(dimensionResource(R.dimen.dp_16)))
                            }
                        }
                    }
                }
            }
        }


    }
}


/**
 * Writes the given value into the boolean state, notifying its readers.
 */
private fun setBooleanState3(
    state: androidx.compose.runtime.MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}


/**
 * False while the list can still scroll forward. It is also true when the content fits without
 * scrolling.
 */
private fun isAtListEnd(listState: LazyListState): Boolean {
    return !listState.canScrollForward
}






/**
 * A full-width tappable row with the short divider, the "收起" label and a collapse icon. Any tap on
 * the row calls onClick.
 */
@Composable
private fun ReadingReplyCollapseOnlyRow(
    closeLabelColor: Color,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6))
            .debouncedClick { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        ReadingReplyShortDivider(closeLabelColor)
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
        Text(
            text = "收起",
            color = ColorPalette.collapseTextColor(),
            fontSize = 12.sp
        )
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_4)))
        Image(
            painter = painterResource(R.drawable.btn_party_intro_collapse),
            contentDescription = "收起",
            modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
        )
    }
}

/**
 * A full-width tappable row with the short divider followed by the expand label built from
 * firstLoadSize.
 */
@Composable
private fun ReadingReplyExpandEntryRow(
    closeLabelColor: Color,
    firstLoadSize: Int,
    onExpand: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(R.dimen.dp_6))
            .debouncedClick { onExpand() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        ReadingReplyShortDivider(closeLabelColor)
        Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))
        ReadingReplyExpandLabel(firstLoadSize)
    }
}





/**
 * Writes the given value. collapseState uses this with false.
 */
private fun setToggleState(
    state: androidx.compose.runtime.MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}


/**
 * Writes the given value into the boolean state, notifying its readers.
 */
private fun setVisibilityState(
    state: androidx.compose.runtime.MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

/**
 * Chooses one of three footers for a comment's reply list. While the list cannot be collapsed, it
 * shows an expand entry. While more replies can be loaded, it shows load-more with collapse. When
 * nothing is left to load but replies are loaded, it shows collapse only.
 */
@Composable
internal fun ReadingCommentReplyExpandBar(
    replyCount: Int,
    firstLoadSize: Int,
    loadPageSize: Int,
    canReplyLoad: Boolean,
    canCollapseRpl: Boolean,
    onExpand: () -> Unit,
    onLoadMore: () -> Unit,
    onCollapse: () -> Unit
) {
    // One color shared by the short divider in all three rows.
    val closeLabelColor = ColorPalette.replyBarColor()
    // Replies not yet loaded, never below zero. For example, 25 replies with 10 loaded leaves 15.
    val remaining = (replyCount - firstLoadSize).coerceAtLeast(0)
    // The next load fetches between 1 and 10 replies.
    val nextLoadCount = remaining.coerceAtMost(10).coerceAtLeast(1)
    // More can load only while fewer than replyCount are loaded, and then either the first page is
    // not full yet or the caller allows further loads. For example, 25 replies, 10 loaded, page
    // size 10 and canReplyLoad true gives true.
    val canLoadMore = firstLoadSize < replyCount && (firstLoadSize < loadPageSize || canReplyLoad)
    val loadedCount = firstLoadSize
    // The expand label gets at least 1, so a reply count of 0 still shows "1" rather than 0.
    if (!canCollapseRpl) {
        ReadingReplyExpandEntryRow(
            closeLabelColor,
            replyCount.coerceAtLeast(1),
            onExpand
        )
        // Returns early, so the load-more and collapse rows never show together with the expand
        // entry.
        return
    }

    // The label count is capped at 10 and raised to at least 1. For example, 15 remaining gives
    // 10, and 3 remaining gives 3.
    if (canLoadMore) {
        ReadingReplyExpandWithCollapseRow(
            closeLabelColor,
            nextLoadCount,
            onLoadMore,
            onCollapse
        )
    } else if (loadedCount > 0) {
        // Reached when the list is collapsible and nothing is left to load. With zero loaded
        // replies, this bar draws nothing.
        ReadingReplyCollapseOnlyRow(
            closeLabelColor,
            onCollapse
        )
    }
}
