package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import com.solvotor.common.utils.CountFormatter
import com.solvotor.create.ui.reading.ReadingReplyRow
import com.solvotor.create.ui.reading.parseTimestamp
import com.solvotor.resource.R

// The pieces that VoteDetailScreen and its comment rows call: the list builder, the small state
// helpers its lambdas go through, the reply row and the delete confirmation.

/** The work detail of the page as the header shows it. */
fun RecommendWorkDetailRespVO.toWorkDetailState(): VoteDetailItem = VoteDetailItem(
    id = id?.toString().orEmpty(),
    title = name.orEmpty(),
    tags = tags.orEmpty(),
    cover = cover.orEmpty(),
    userId = userId?.toString().orEmpty(),
    nickname = nickname.orEmpty(),
    collects = (collects ?: 0L).toInt(),
    prologue = prologue ?: remark.orEmpty(),
    authors = nickname?.let { "@$it" }.orEmpty(),
    updateInfo = publishTime.orEmpty(),
)

/** The header shown before the work detail has loaded. */
fun getScreenStyle(): VoteDetailItem = defaultParams

/**
 * The detail page's list: header, introduction, reward ranking, the discussion header and the
 * discussions with their replies.
 */
fun LazyListScope.buildDetailList(
    room: RoomDetailDto?,
    comments: List<DiscussionRespVO>,
    detail: VoteDetailItem,
    rewards: List<RoomGiftRankRespVO>,
    onRefresh: () -> Unit,
    votesId: Long,
    isLoggedIn: Boolean,
    onListen: () -> Unit,
    repliesByComment: Map<Long, List<DiscussionRespVO>>,
    likedMap: Map<Long, Boolean>,
    onToggle: (Long, Boolean) -> Unit,
    onTime: (Long) -> Unit,
    onInput: (String) -> Unit,
    onReply: (Long, Long?) -> Unit,
    inputHint: String,
    onId: (Long) -> Unit,
    replyTo: MutableState<DiscussionRespVO?>,
    reply: MutableState<Boolean>,
    commentNoMore: Boolean,
) {
    item(key = "header") { DetailHeader(detail, room) }
    val intro = room?.remark?.takeIf { it.isNotBlank() } ?: detail.prologue
    if (intro.isNotBlank()) {
        item(key = "intro") { IntroCard(intro) }
    }
    item(key = "reward") {
        val avatars = room?.top3SurpriseRank
            ?.mapNotNull { it.avatar?.takeIf { a -> a.isNotBlank() } }
            .orEmpty()
        RewardCard(gifts = rewards, avatars = avatars, onClick = onRefresh)
    }
    item(key = "discussion_header") {
        Box(Modifier.fillMaxWidth().background(Color(0xFF0D0D0D))) {
            // The reading hint shows until the reader may discuss; it leads to the room.
            CommentSectionHeader(discussionCount = votesId, isLocked = isLoggedIn, onClick = onListen)
        }
    }
    if (comments.isEmpty()) {
        item(key = "empty") {
            Box(
                modifier = Modifier.fillMaxWidth().height(80.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "暂无评论", color = Color(0xFF999999), fontSize = 13.sp)
            }
        }
        return
    }
    items(comments, key = { it.id ?: it.hashCode().toLong() }) { vo ->
        val id = vo.id ?: 0L
        CommentRow(
            vo = vo,
            replies = repliesByComment[id].orEmpty(),
            onReply = { target ->
                replyTo.value = target
                reply.value = true
            },
            onLikeChange = onToggle,
            onUserClick = onTime,
            onNameClick = onInput,
            expanded = isLoggedIn,
            onCollapse = onListen,
            onVoteChange = onReply,
            currentUserId = inputHint,
            showMore = likedMap[id] == true,
            onAvatarClick = onId,
        )
    }
    if (commentNoMore) {
        item(key = "no_more") {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "没有更多了", color = Color(0xFF666666), fontSize = 12.sp)
            }
        }
    }
}

/** One reply under a discussion; the reading page's reply row draws it. */
@Composable
fun replyRow(
    reply: DiscussionRespVO,
    parentId: Long?,
    onReply: (DiscussionRespVO) -> Unit,
    onNameClick: (String) -> Unit,
    canReply: Boolean,
    onLocked: () -> Unit,
    onDelete: (Long, Long?) -> Unit,
    currentUserId: String,
) {
    ReadingReplyRow(
        discussion = reply,
        replyToId = parentId,
        onSelect = onReply,
        onTextClick = onNameClick,
        onLongPair = onDelete,
        selectedId = currentUserId,
        isSelected = canReply,
        onAction = onLocked,
    )
}

/** The delete confirmation of a discussion. */
@Composable
fun ConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    DeleteConfirmDialog(onConfirm = onConfirm, onCancel = onCancel)
}

fun isTextOverflowing(state: MutableState<Boolean>): Boolean = state.value

fun resetState(state: MutableState<Boolean>) {
    state.value = false
}

/** Closes the vote dialog first, then hands the vote on. */
fun resetAndInvokeWithId(onVote: (String, Int) -> Unit, state: MutableState<Boolean>, roomId: String, cards: Int) {
    state.value = false
    onVote(roomId, cards)
}

fun resetAndRunAction(action: () -> Unit, state: MutableState<Boolean>) {
    state.value = false
    action()
}

fun unboxFlag(state: State<Boolean>): Boolean = state.value

fun readStringState(state: MutableState<String>): String = state.value

fun readBooleanState(state: MutableState<Boolean>): Boolean = state.value

fun getDiscussion(state: MutableState<DiscussionRespVO?>): DiscussionRespVO? = state.value

fun runAction1(action: () -> Unit) = action()

fun runAction2(action: () -> Unit) = action()

fun updateStateText(state: MutableState<String>, text: String) {
    state.value = text
}

fun setFlagTrue(state: MutableState<Boolean>) {
    state.value = true
}

fun setCollapsed(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Closes the input and forgets the draft and its target. */
fun resetInputState(
    reply: MutableState<Boolean>,
    input: MutableState<String>,
    replyTo: MutableState<DiscussionRespVO?>,
) {
    reply.value = false
    input.value = ""
    replyTo.value = null
}

/**
 * Sends the draft: a reply goes under the thread's root discussion (the target's parent, or the
 * target itself), naming the user and the discussion it answers.
 */
fun submitComment(
    onSend: (String, Long?, Long?, Long?) -> Unit,
    input: MutableState<String>,
    replyTo: MutableState<DiscussionRespVO?>,
    reply: MutableState<Boolean>,
) {
    val text = input.value.trim()
    if (text.isEmpty()) return
    val target = replyTo.value
    val parentId = target?.parentId?.takeIf { it != 0L } ?: target?.id
    onSend(text, parentId, target?.userId, target?.id)
    resetInputState(reply, input, replyTo)
}

/**
 * A reaction of the floating button: a reader who has read long enough refreshes the card balance
 * and gets the vote dialog; anyone else is taken to the room to read first.
 */
fun onToggleResult(
    canVote: Boolean,
    onRefreshBalance: () -> Unit,
    onGoRead: () -> Unit,
    behavior: MutableState<Int>,
    showDialog: MutableState<Boolean>,
    reaction: Int,
) {
    if (canVote) {
        onRefreshBalance()
        behavior.value = reaction
        showDialog.value = true
    } else {
        onGoRead()
    }
}

fun formatNumber(count: Long): String = CountFormatter.formatCompact(count)

fun parseTimeMillis(time: String?): Long? = parseTimestamp(time)

fun notifyUserId(vo: DiscussionRespVO, onOpen: (String) -> Unit) {
    vo.userId?.let { onOpen(it.toString()) }
}

fun notifyUserSelected(vo: DiscussionRespVO, onOpen: (String) -> Unit) {
    vo.userId?.let { onOpen(it.toString()) }
}

/** Sends the opposite of the shown like state. */
fun toggleLike(vo: DiscussionRespVO, onLikeChange: (Long, Boolean) -> Unit, liked: Boolean) {
    vo.id?.let { onLikeChange(it, !liked) }
}

/** A long press on the reader's own discussion opens its delete confirmation. */
fun markVoteSeen(vo: DiscussionRespVO, own: Boolean, dialog: MutableState<Boolean>) {
    if (own && vo.id != null) dialog.value = true
}

fun noOpAction() = Unit

fun ignoreText2(text: String) = Unit

fun ignoreLong(value: Long) = Unit

/** "time · address", leaving out blank parts. */
fun joinNonBlankParts(createTime: String?, address: String?): String =
    listOf(formatTimeAgo(createTime).ifBlank { createTime.orEmpty() }, address.orEmpty())
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString(" · ")

/** "回复" opens the input for this discussion when the reader may discuss. */
fun chooseDiscussAction(
    canReply: Boolean,
    onReply: (DiscussionRespVO) -> Unit,
    vo: DiscussionRespVO,
    onLocked: () -> Unit,
) {
    if (canReply) onReply(vo) else onLocked()
}

fun forwardDiscussion(onReply: (DiscussionRespVO) -> Unit, vo: DiscussionRespVO) = onReply(vo)

fun isFlagSet(state: MutableState<Boolean>): Boolean = state.value

/** Loads the next page of this discussion's replies. */
fun loadMoreReplies(vo: DiscussionRespVO, onLoadMore: (Long) -> Unit) {
    vo.id?.let(onLoadMore)
}

fun collapseState(state: MutableState<Boolean>) {
    state.value = false
}

fun dismissState(state: MutableState<Boolean>) {
    state.value = false
}

/** Opens the replies and asks for their first page. */
fun resetVoteFlag(vo: DiscussionRespVO, shown: MutableState<Boolean>, onLoad: (Long) -> Unit) {
    shown.value = true
    vo.id?.let(onLoad)
}

fun getToggleState(state: MutableState<Boolean>): Boolean = state.value

/** Confirmed: the dialog closes and the discussion is deleted. */
fun cancelReply(vo: DiscussionRespVO, dialog: MutableState<Boolean>, onDelete: (Long, Long?) -> Unit) {
    dialog.value = false
    vo.id?.let { onDelete(it, vo.parentId) }
}

fun hideDialog(state: MutableState<Boolean>) {
    state.value = false
}
