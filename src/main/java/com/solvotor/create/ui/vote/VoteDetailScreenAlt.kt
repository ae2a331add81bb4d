/*
 * Renders a vote detail page in Compose: a top bar, a lazy list of the work header, description,
 * rating, a pinned comment-count header and the discussions, then a bottom discuss bar, with a
 * text input dialog drawn over everything. VoteDetailScreen owns the draft state (text, whether
 * the input is open, which discussion is being answered) and the vote dialog flag. CommentRow and
 * replyRow set the reply target through their callbacks, and the input dialog reads it when
 * sending. Like status and loaded replies arrive as maps keyed by discussion id, and every like,
 * load, delete and send leaves through caller callbacks, so shown likes, replies and deletions
 * change only when the caller passes new data. Each row keeps its own expand and delete-dialog
 * flags and turns its publish time into a relative or dated label.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.DiscussionRespVO
import app.theme.ColorPalette
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.wrapContentWidth
import app.theme.AppColors
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.compose.foundation.layout.wrapContentHeight
import com.solvotor.common.utils.CountFormatter
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone


// A second VoteDetailScreen of another shape (VoteDetailItem with subtitle/categoryText/voteOptions); the
// activity uses the one in VoteDetailScreenKt.kt. Kept out of the build (see README).

val sampleReplies = listOf(
    ReplyItem(
        id = "r1",
        userName = "Lumi",
        content = "是的，我一直追了很久，喜欢不要烂尾",
        time = "3小时前",
        location = "浙江",
    ),
    ReplyItem(
        id = "r2",
        userName = "不知不知",
        replyToName = "Lumi",
        content = "是的，我一直追了很久，喜欢不要烂尾",
        time = "3小时前",
        location = "浙江",
    ),
)

/**
 * Fallback content passed as item by the preview.
 */
val defaultParams = VoteDetailItem(
    id = "1",
    title = "《谁在瞎说话》",
    status = "连载中",
    subtitle = "3天前更新",
    categoryText = "@Lumi @晴川",
    tags = listOf("反转", "推理", "青春校园"),
    commentCount = 1234,
    description = "夜幕低垂，林小雨收到一个雕刻着复杂花纹de的漆盒，盒内只有一封无署名的信函：你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。",
    voteOptions = listOf("", "", ""),
    voteTitle = "2.8W",
    comments = listOf(
        CommentItem(
            id = "c1",
            userName = "Lumi.",
            content = "经典青春文案疼痛篇经典青春文案疼痛篇篇",
            time = "3小时前",
            location = "浙江",
            likeCount = 234200,
            isLiked = false,
            replies = emptyList(),
        ),
        CommentItem(
            id = "c2",
            userName = "Lumi.",
            content = "经典青春文案疼痛篇",
            time = "3小时前",
            location = "浙江",
            likeCount = 542342,
            isLiked = true,
            replies = sampleReplies,
        ),
    ),
)

/**
 * item supplies fallbacks for any field that detail lacks. With detail null the header uses item
 * alone, while the rating shows zeros and no options.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VoteDetailScreen(
    item: VoteDetailItem,
    detail: RoomDetailDto? = null,
    discussionCount: Long = 0L,
    isLoggedIn: Boolean = false,
    discussions: List<DiscussionRespVO>,
    topVoterNames: List<String> = emptyList(),
    repliesMap: Map<Long, List<DiscussionRespVO>> = emptyMap(),
    likeStatusMap: Map<Long, Boolean> = emptyMap(),
    loggedInAvatarUrl: String = "",
    userScore: Int = 0,
    onBack: () -> Unit = {},
    onShareClick: (roomId: String, replyId: Long?) -> Unit = { _, _ -> },
    onFollowClick: () -> Unit = {},
    onUpvoteClick: (discussionId: Long, isLike: Boolean) -> Unit = { _, _ -> },
    onCollectClick: () -> Unit = {},
    onReportClick: () -> Unit = {},
    onSendDiscussion: (content: String, parentReplyId: Long?, toUserId: Long?, replyId: Long?) -> Unit = { _, _, _, _ -> },
    onDeleteDiscussion: () -> Unit = {},
    onUserAvatarClick: (userId: String) -> Unit = {},
    onReplyUserClick: (userId: String) -> Unit = {},
    onAllCommentsClick: () -> Unit = {},
    onLoginRequired: () -> Unit = {},
    isLoadingMore: Boolean = false,
    onLoadReplies: (discussionId: Long) -> Unit = {},
    onDeleteComment: (discussionId: Long, parentId: Long?) -> Unit = { _, _ -> },
    currentUserId: String = "",
) {
    // One list state is both handed to the LazyColumn and read by showTopBarTitle, so scrolling
    // past the first item is what reveals the top bar title.
    val listState = rememberLazyListState()
    // inputText, showInput and replyTarget together form the draft. A row's reply tap sets the
    // target and opens the input, and both send and dismiss clear all three, so a later plain
    // comment never inherits an earlier target.
    var inputText by remember { mutableStateOf("") }
    var showInput by remember { mutableStateOf(false) }
    var replyTarget by remember { mutableStateOf<DiscussionRespVO?>(null) }
    // The flag lives here but the dialog is drawn by VoteDiscussBar, which reports closing through
    // onVoteDialogDismiss; only an option tap by a logged-in user sets it to true.
    var showVoteDialog by remember { mutableStateOf(false) }
    // The index stays at its last value after the dialog is dismissed.
    var selectedOptionIndex by remember { mutableStateOf(0) }
    // derivedStateOf makes the top bar recompose only when the boolean flips, not on every scroll
    // offset.
    val showTopBarTitle by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }

    // The ime inset pads the whole column by the keyboard height, so the bottom discuss bar is
    // pushed up above the keyboard instead of being covered.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.appBg)
            .windowInsetsPadding(WindowInsets.ime)
    ) {
        // Sharing passes item.id with a null reply id, so the share always refers to the page as a
        // whole and never to a single discussion, even after detail has loaded.
        VoteDetailTopBar(
            title = item.title,
            showTitle = showTopBarTitle,
            onBack = onBack,
            onShare = { onShareClick(item.id, null) },
            onFollow = onFollowClick,
            onMore = onReportClick,
        )

        // weight(1f) gives the list only the height left over after the top bar and the discuss
        // bar, so both bars stay fixed while the list scrolls.
        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f)
        ) {
            item {
                // Each field prefers detail and falls back to item, except coverUrl, which stays
                // null without detail. Tags come from the comma-separated label: "a,,b" gives
                // ["a", "b"]. An empty label gives an empty list rather than item.tags, because
                // only a null label falls back.
                VoteDetailHeader(
                    title = detail?.name ?: item.title,
                    coverUrl = detail?.cover,
                    contributors = detail?.remark ?: item.categoryText,
                    status = detail?.recordStatus ?: item.subtitle,
                    tags = detail?.label?.split(",")?.filter { it.isNotEmpty() } ?: item.tags,
                )
            }

            // The same remark is used as contributors in the header and as the description. An
            // empty or blank remark skips the description item.
            val remark = detail?.remark ?: ""
            if (remark.isNotBlank()) {
                item {
                    DescriptionSection(remark)
                }
            }

            // When detail is null the counts are 0 and there are no options; a tap anywhere the
            // section handles goes to onAllCommentsClick.
            item {
                // Vote & comment count
                RatingSection(
                    topVoterNames = topVoterNames,
                    votedCount = detail?.voteCount ?: 0,
                    commentedCount = detail?.discussCount ?: 0,
                    voteOptions = detail?.vote ?: emptyList(),
                    onClick = onAllCommentsClick,
                )
            }

            // The opaque background keeps list rows from showing through while this header is
            // pinned.
            stickyHeader {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.appBg)
                        .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The count comes from the discussionCount parameter, not detail.discussCount,
                    // so this header and the rating section can show different numbers if the
                    // caller passes different values.
                    Text(
                        text = "$discussionCount 条评论",
                        style = UikitFont.QikaiiTypo.Title1Bold.style(),
                        color = ColorPalette.textPrimary,
                        modifier = Modifier.weight(1f),
                    )
                    // Logged-in users see only the count; the login hint appears otherwise and its
                    // tap goes to onLoginRequired.
                    if (!isLoggedIn) {
                        Text(
                            text = "登录后参与讨论",
                            style = UikitFont.QikaiiTypo.Title3.style(),
                            color = ColorPalette.taskIconSlotBg,
                            modifier = Modifier.clickable { onLoginRequired() },
                        )
                    }
                }
            }

            // The placeholder item replaces the whole discussion list when it is empty, and in
            // that case the loading item below is also left out.
            if (discussions.isEmpty()) {
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(BoxBg)
                            .height(80.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "暂无评论",
                            style = UikitFont.QikaiiTypo.Title3.style(),
                            color = TextSec,
                        )
                    }
                }
            } else {
                items(discussions) { discussion ->
                    val replies = discussion.id?.let { repliesMap[it] } ?: emptyList()
                    // A missing id or a missing map entry both count as not upvoted, so the heart
                    // starts grey until the caller fills likeStatusMap.
                    val isUpvoted = discussion.id?.let { likeStatusMap[it] } ?: false
                    // The reply lambda only records the target and opens the input; nothing is
                    // sent until the input dialog's send, which reads replyTarget to build the
                    // ids.
                    CommentRow(
                        discussion = discussion,
                        replies = replies,
                        onReplyClick = { target ->
                            replyTarget = target
                            showInput = true
                        },
                        onUpvoteClick = onUpvoteClick,
                        onUserClick = onUserAvatarClick,
                        onReplyUserClick = onReplyUserClick,
                        isLoggedIn = isLoggedIn,
                        onLoginRequired = onLoginRequired,
                        onDeleteClick = onDeleteComment,
                        currentUserId = currentUserId,
                        isUpvoted = isUpvoted,
                        onLoadReplies = onLoadReplies,
                    )
                }
            }

            // This item is present whenever there are discussions. It is empty unless
            // isLoadingMore is true.
            if (discussions.isNotEmpty()) {
                item {
                    if (isLoadingMore) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }
            }

            // A trailing 16dp spacer keeps the last row, or the loading indicator, from sitting
            // flush against the discuss bar.
            item {
                Spacer(Modifier.height(16.dp))
            }
        }

        // The bar receives the remembered selectedOptionIndex, so reopening the dialog shows the
        // option picked last time unless a new tap replaces it.
        VoteDiscussBar(
            avatarUrl = loggedInAvatarUrl,
            userScore = userScore,
            selectedOptionIndex = selectedOptionIndex,
            showVoteDialog = showVoteDialog,
            onVoteDialogDismiss = { showVoteDialog = false },
            onOptionClick = { index ->
                if (isLoggedIn) {
                    selectedOptionIndex = index
                    showVoteDialog = true
                    // The index is set before the dialog opens. onCollectClick fires on every
                    // option tap, not on dialog confirm.
                    onCollectClick()
                } else {
                    // A logged-out tap neither opens the dialog nor changes the selected index,
                    // and onCollectClick is not called.
                    onLoginRequired()
                }
            },
            onInputClick = { showInput = true },
        )
    }

    // This is drawn outside the Column, so it overlays the screen and not the list.
    if (showInput) {
        // Send and dismiss both reset the draft and the target; the difference is that send first
        // calls onSendDiscussion, and only when the text has non-whitespace content. A blank draft
        // closes the dialog without sending.
        DiscussionInputDialog(
            text = inputText,
            replyTarget = replyTarget,
            onTextChange = { inputText = it },
            onSend = {
                if (inputText.isNotBlank()) {
                    // Replies attach to the thread root: the target's parent if it has one, else the target itself.
                    val parentId = replyTarget?.parentId?.takeIf { it != 0L } ?: replyTarget?.id
                    // The text goes out as typed, not trimmed. Worked ids: replying to a reply
                    // with id 42 and parentId 7 sends parent 7, that reply's userId and reply id
                    // 42. Replying to a top-level comment with id 7 and parentId 0 or null sends
                    // parent 7 and reply id 7. With no target, all three ids are null.
                    onSendDiscussion(inputText, parentId, replyTarget?.userId, replyTarget?.id)
                }
                showInput = false
                inputText = ""
                replyTarget = null
            },
            onDismiss = {
                showInput = false
                inputText = ""
                replyTarget = null
            },
        )
    }
}

/**
 * The preview passes only item and an empty list, so detail is null and every header field falls
 * back to defaultParams.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun VoteDetailScreenPreview() {
    // An empty discussions list shows the "暂无评论" placeholder.
    VoteDetailScreen(item = defaultParams, discussions = emptyList())
}

/**
 * A top-level comment with its expandable replies. Reply and delete actions go through the caller.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun CommentRow(
    discussion: DiscussionRespVO,
    replies: List<DiscussionRespVO>,
    onReplyClick: (DiscussionRespVO) -> Unit,
    onUpvoteClick: (discussionId: Long, isLike: Boolean) -> Unit,
    onUserClick: (userId: String) -> Unit,
    onReplyUserClick: (userId: String) -> Unit,
    isLoggedIn: Boolean,
    onLoginRequired: () -> Unit = {},
    onDeleteClick: (discussionId: Long, parentId: Long?) -> Unit,
    currentUserId: String,
    isUpvoted: Boolean,
    onLoadReplies: (discussionId: Long) -> Unit,
) {
    // items(discussions) is given no key, so this remembered expand state follows list position,
    // not discussion id.
    var showReplies by remember { mutableStateOf(false) }
    // Each row owns its delete-dialog flag, so a long press on one comment never opens the dialog
    // of another.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Only the author may delete a comment.
    val isMine = currentUserId.isNotEmpty() && discussion.userId?.toString() == currentUserId
    // Null fields turn into empty strings here, so an absent publishTime leads straight to an
    // empty date label through the early return below.
    val userName = discussion.userName.orEmpty()
    val content = discussion.content.orEmpty()
    val location = discussion.location.orEmpty()
    val publishTime = discussion.publishTime.orEmpty()
    // Coil loads the avatar from discussion.userAvatar asynchronously, and the painter is
    // remembered across recompositions of this row.
    val avatarPainter = rememberAsyncImagePainter(discussion.userAvatar)
    // Keyed on location, so getProvinceName runs again only when the location changes.
    val resolvedLocation = remember(location) {
        // An empty location skips getProvinceName and yields an empty string.
        if (location.isEmpty()) "" else getProvinceName(location)
    }

    // The ISO format (with the 'T') is tried first, then the space-separated form. If neither
    // parses, the first 10 characters are shown as they are, which is the whole string if it is
    // shorter.
    val dateStr: String = remember(publishTime) {
        if (publishTime.isEmpty()) return@remember ""
        val pt = try {
            java.time.LocalDateTime.parse(
                publishTime,
                java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME,
            )
        } catch (_: Exception) {
            // The fallback pattern requires seconds, so a value such as "yyyy-MM-dd HH:mm" with no
            // seconds fails both parsers and reaches the 10-character slice.
            try {
                java.time.LocalDateTime.parse(
                    publishTime,
                    java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
                )
            } catch (_: Exception) {
                return@remember publishTime.take(10)
            }
        }
        // Both today and now come from the device's default time zone, and pt carries no zone, so
        // the publish time is treated as local time on the device.
        val today = java.time.LocalDate.now()
        when {
            // Only a time on today's date gets a relative label. A post from 23:50 viewed at 00:10
            // shows yesterday's date, not "20分钟前".
            pt.toLocalDate().isEqual(today) -> {
                // The duration runs from the publish time to now, so a post 45 minutes old gives
                // toMinutes() = 45 and the label "45分钟前".
                val d = java.time.Duration.between(pt, java.time.LocalDateTime.now())
                when {
                    // A publish time later than now gives a negative duration, so it falls into
                    // "刚刚".
                    d.toMinutes() < 1 -> "刚刚"
                    // toHours truncates, so 90 minutes shows "1小时前". The label is remembered per
                    // publishTime and does not advance while the row stays composed.
                    d.toMinutes() < 60 -> "${d.toMinutes()}分钟前"
                    else -> "${d.toHours()}小时前"
                }
            }
            else -> pt.toLocalDate().toString()
        }
    }

    // A tap replies when logged in and otherwise asks for login. A long press opens delete only
    // for the author's own comment.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BoxBg, RoundedCornerShape(12.dp))
            .combinedClickable(
                onClick = {
                    if (isLoggedIn) {
                        // A tap on the row itself, rather than on the avatar, name or heart,
                        // replies to this top-level comment, making it the reply target with its
                        // own id as the thread root.
                        onReplyClick(discussion)
                    } else {
                        onLoginRequired()
                    }
                },
                onLongClick = {
                    if (discussion.id != null && isMine) {
                        // The long press only raises the dialog flag; nothing is deleted until the
                        // dialog's confirm.
                        showDeleteDialog = true
                    }
                },
            )
            .padding(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The avatar and the user name both open the profile by userId; a discussion with a null
        // userId ignores those taps.
        Image(
            painter = avatarPainter,
            contentDescription = "头像",
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(100))
                .clickable { discussion.userId?.let { onUserClick(it.toString()) } },
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = userName,
                    style = UikitFont.QikaiiTypo.Subtitle.style(),
                    color = TextPri,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.clickable { discussion.userId?.let { onUserClick(it.toString()) } },
                )
                Spacer(Modifier.width(6.dp))
                // The two parts are joined without checking for blanks: an empty location with
                // dateStr "刚刚" shows " · 刚刚", and both empty shows " · ".
                Text(
                    text = "$resolvedLocation · $dateStr",
                    style = UikitFont.QikaiiTypo.Caption.style(),
                    color = TextSec,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The weighted spacer takes the remaining width, pushing the heart to the row's
                // right edge.
                Spacer(Modifier.weight(1f))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.clickable {
                        // This sends the inverted current state. The icon tint follows
                        // likeStatusMap, so it changes only once the caller updates that map.
                        discussion.id?.let { onUpvoteClick(it, !isUpvoted) }
                    },
                ) {
                    // Only the tint reflects the like state; no like count is drawn in this row.
                    Icon(
                        imageVector = Icons.Filled.Favorite,
                        contentDescription = "点赞",
                        tint = if (isUpvoted) PinkAccent else TextSec,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text = content,
                style = UikitFont.QikaiiTypo.Body.style(),
                color = TextPri,
                modifier = Modifier.fillMaxWidth(),
            )
            // The expand controls appear only when repliesMap already holds entries for this id.
            // An empty list shows no toggle at all.
            if (replies.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                if (showReplies) {
                    // While expanded, a "收起" link appears both above the replies and beside "加载更多"
                    // below them, and either one only hides the replies.
                    Text(
                        text = "收起",
                        style = UikitFont.QikaiiTypo.Caption.style(),
                        color = PinkAccent,
                        modifier = Modifier.clickable { showReplies = false },
                    )
                    // Every reply is labelled as answering the top-level author. The reply's own
                    // reply target is not used here.
                    replies.forEach { reply ->
                        replyRow(
                            discussion = reply,
                            replyToUserId = discussion.userId,
                            onReplyClick = { onReplyClick(it) },
                            onUserClick = onReplyUserClick,
                            isLoggedIn = isLoggedIn,
                            onLoginRequired = onLoginRequired,
                            onDeleteClick = onDeleteClick,
                            currentUserId = currentUserId,
                        )
                    }
                    // The load-more control is shown whenever the replies are expanded, because
                    // this row has no notion of whether more pages exist.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "加载更多",
                            style = UikitFont.QikaiiTypo.Caption.style(),
                            color = PinkAccent,
                            modifier = Modifier.clickable {
                                // This uses the same callback as expanding. Which page is loaded
                                // next is left to the caller.
                                discussion.id?.let { onLoadReplies(it) }
                            },
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            text = "收起",
                            style = UikitFont.QikaiiTypo.Caption.style(),
                            color = PinkAccent,
                            modifier = Modifier.clickable { showReplies = false },
                        )
                    }
                } else {
                    Text(
                        text = "展开",
                        style = UikitFont.QikaiiTypo.Caption.style(),
                        color = PinkAccent,
                        modifier = Modifier.clickable {
                            showReplies = true
                            // Expanding also requests replies. Collapsing keeps what is already in
                            // repliesMap.
                            discussion.id?.let { onLoadReplies(it) }
                        },
                    )
                }
            }
        }
    }

    // Confirming closes the dialog first and then deletes with the comment's parentId, which for a
    // top-level comment is whatever the server returned there, possibly null. A null id closes the
    // dialog without deleting.
    if (showDeleteDialog) {
        DeleteConfirmDialog(
            onConfirm = {
                showDeleteDialog = false
                discussion.id?.let { onDeleteClick(it, discussion.parentId) }
            },
            onDismiss = { showDeleteDialog = false },
        )
    }
}

/**
 * A single reply line. Tapping the "回复 " prefix opens the top-level author, not this reply's user.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun replyRow(
    discussion: DiscussionRespVO,
    replyToUserId: Long?,
    onReplyClick: (DiscussionRespVO) -> Unit = {},
    onUserClick: (userId: String) -> Unit = {},
    isLoggedIn: Boolean,
    onLoginRequired: () -> Unit = {},
    onDeleteClick: (discussionId: Long, parentId: Long?) -> Unit = { _, _ -> },
    currentUserId: String,
) {
    // Like CommentRow, each reply owns its delete flag. Here the long press checks only
    // authorship, so a reply with a null id can open the dialog, but confirming then deletes
    // nothing.
    var showDeleteDialog by remember { mutableStateOf(false) }
    val isMine = currentUserId.isNotEmpty() && discussion.userId?.toString() == currentUserId
    val userName = discussion.userName.orEmpty()
    val content = discussion.content.orEmpty()
    val location = discussion.location.orEmpty()
    val publishTime = discussion.publishTime.orEmpty()
    // The same location rule as CommentRow: an empty location skips getProvinceName and gives an
    // empty string.
    val resolvedLocation = remember(location) {
        if (location.isEmpty()) "" else getProvinceName(location)
    }
    // Same date rules as CommentRow: ISO, then "yyyy-MM-dd HH:mm:ss", then the first 10
    // characters; relative labels only for today.
    val dateStr: String = remember(publishTime) {
        if (publishTime.isEmpty()) return@remember ""
        val pt = try {
            java.time.LocalDateTime.parse(
                publishTime,
                java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME,
            )
        } catch (_: Exception) {
            try {
                java.time.LocalDateTime.parse(
                    publishTime,
                    java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
                )
            } catch (_: Exception) {
                return@remember publishTime.take(10)
            }
        }
        val today = java.time.LocalDate.now()
        when {
            pt.toLocalDate().isEqual(today) -> {
                val d = java.time.Duration.between(pt, java.time.LocalDateTime.now())
                when {
                    d.toMinutes() < 1 -> "刚刚"
                    d.toMinutes() < 60 -> "${d.toMinutes()}分钟前"
                    else -> "${d.toHours()}小时前"
                }
            }
            else -> pt.toLocalDate().toString()
        }
    }
    // The "reply_user" annotation carries the id of the user being replied to.
    val replyText = buildAnnotatedString {
        // The annotation covers only the "回复 " prefix, and its value is the top-level author's id.
        // When that id is null the value is empty, and the click handler ignores it.
        pushStringAnnotation(tag = "reply_user", annotation = replyToUserId?.toString().orEmpty())
        // The pink style and the annotation both wrap exactly the three characters of "回复 ", from
        // offset 0 to 2.
        withStyle(SpanStyle(color = PinkAccent)) { append("回复 ") }
        // pop closes the annotation before the content is appended, so taps on the content find no
        // "reply_user" annotation and do nothing here.
        pop()
        append(content)
    }

    // A tap on the row answers this reply; since the row's callback is wired to CommentRow's
    // onReplyClick, the reply becomes the target and its parentId becomes the thread root.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .combinedClickable(
                onClick = {
                    if (isLoggedIn) {
                        onReplyClick(discussion)
                    } else {
                        onLoginRequired()
                    }
                },
                onLongClick = {
                    if (isMine) {
                        showDeleteDialog = true
                    }
                },
            ),
        verticalAlignment = Alignment.Top,
    ) {
        // Replies always use the bundled default avatar, never the reply's userAvatar.
        Image(
            painter = painterResource(com.solvotor.common.R.drawable.vote_user_default_avatar),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .clip(RoundedCornerShape(100))
                .clickable { discussion.userId?.let { onUserClick(it.toString()) } },
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(4.dp))
        Column(Modifier.weight(1f)) {
            // The reply author's name is pink and opens that author's own profile, unlike the "回复
            // " prefix, which opens the top-level author's.
            Text(
                text = userName,
                style = UikitFont.QikaiiTypo.Body.style(),
                color = PinkAccent,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.clickable { discussion.userId?.let { onUserClick(it.toString()) } },
            )
            // The range lookup at a single offset returns the annotations covering the tapped
            // character: offsets 0 to 2 match "reply_user", and any offset inside the content
            // returns an empty list.
            ClickableText(
                text = replyText,
                style = UikitFont.QikaiiTypo.Body.style(),
                onClick = { offset ->
                    val annotation = replyText.getStringAnnotations("reply_user", offset, offset).firstOrNull()
                    if (annotation != null && annotation.item.isNotBlank()) {
                        // annotation.item is the user id as a string, so it goes to onUserClick
                        // unchanged, just as the avatar and name taps pass userId.toString().
                        onUserClick(annotation.item)
                    }
                },
            )
            // Replies use the tertiary text colour for location and time, a step dimmer than the
            // top-level comment's TextSec.
            Text(
                text = "$resolvedLocation · $dateStr",
                style = UikitFont.QikaiiTypo.Caption.style(),
                color = TextTer,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    if (showDeleteDialog) {
        DeleteConfirmDialog(
            onConfirm = {
                showDeleteDialog = false
                discussion.id?.let { onDeleteClick(it, discussion.parentId) }
            },
            onDismiss = { showDeleteDialog = false },
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun ReplyRowPreview() {
    // Real current time is used, so the preview's input is relative to when it is rendered.
    val now = System.currentTimeMillis()
    // Nine days earlier is 9 × 86,400 × 1000 = 777,600,000 ms, passed as a millisecond string.
    val time = (now - 9 * 24 * 3600 * 1000L).toString()
    val reply = DiscussionRespVO(
        userId = 2,
        nickName = "不知不知",
        time = time,
        messageContent = "是的，我一直追了很久，喜欢不要烂尾",
        address = "广东深圳",
        userName = "Nova."
    )
    // With replyToUserId null, the annotation value is empty and a tap on "回复 " does nothing.
    // Since isLoggedIn is false, a row tap calls the default no-op onLoginRequired.
    replyRow(
        discussion = reply,
        replyToUserId = null,
        isLoggedIn = false,
        currentUserId = "",
    )
}

