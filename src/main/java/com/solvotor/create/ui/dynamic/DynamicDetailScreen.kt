/*
 * Renders one dynamic's detail page and its comment thread, and reports every user action through
 * callbacks. Local remembered state holds the input text, the comment being replied to and the
 * pending delete targets. State is reset after a send or a dialog choice. DynamicDetailScreen lays
 * out the top bar, the scrolling list and the input row. It delegates each top-level comment to
 * CommentItemContent, which in turn uses DynamicCommentItem and DynamicCommentRow. The other
 * composables render the body text, the media thumbnails and the comment count.
 */
package com.solvotor.create.ui.dynamic

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.carousel.BaseView
import com.solvotor.common.model.vo.DynamicCommentRespVO
import com.solvotor.common.model.vo.RoomDynamicVO
import com.solvotor.create.ui.inspiration.displayNickname
import com.solvotor.create.ui.inspiration.isVideo
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage

/**
 * 动态详情：作者与正文、图片/视频、点赞；评论列表（回复、点赞、展开回复、长按删除自己的评论），底部输入框发表评论或回复。
 * 自己的动态可删除，他人的动态可举报。
 */
@Composable
fun DynamicDetailScreen(
    state: DynamicDetailState,
    onBack: () -> Unit,
    onLikeClick: () -> Unit,
    onReportClick: () -> Unit,
    onRetryClick: () -> Unit,
    onMediaClick: (Int) -> Unit,
    onAvatarClick: (Long) -> Unit,
    onSubmitComment: (String, Long?, Long?, Long?) -> Unit,
    onReloadClick: () -> Unit,
    onLoadReOperationClick: (Long) -> Unit,
    onShowMoreReplies: (Long) -> Unit,
    onCommentLikeClick: (Long, Boolean) -> Unit,
    onReply: (Long, Long?) -> Unit,
) {
    // The input text survives recomposition but not removal from composition, so leaving the
    // screen clears any draft.
    var input by remember { mutableStateOf("") }
    // A non-null replyTo means the next send is a reply. It changes the placeholder and fills the
    // reply arguments of onSubmitComment.
    var replyTo by remember { mutableStateOf<DynamicCommentRespVO?>(null) }
    // A non-null deleteTarget shows the comment delete dialog.
    var deleteTarget by remember { mutableStateOf<DynamicCommentRespVO?>(null) }
    var confirmDeleteDynamic by remember { mutableStateOf(false) }
    val dynamic = state.dynamic
    // Ownership is a string comparison of the author id with currentUserId. With a null dynamic or
    // null userId this is false, so the bar shows 举报 instead of 删除.
    val isMine = dynamic?.userId != null && dynamic.userId.toString() == state.currentUserId
    // imePadding keeps the input row above the soft keyboard, and the system-bar paddings keep the
    // content clear of the status and navigation bars.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF12101F)).statusBarsPadding().navigationBarsPadding().imePadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(44.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("返回", color = Color.White, fontSize = 14.sp, modifier = Modifier.clickable(onClick = onBack))
            Spacer(Modifier.weight(1f))
            Text("动态详情", color = Color.White, fontSize = 17.sp)
            Spacer(Modifier.weight(1f))
            if (isMine) {
                Text("删除", color = Color(0xFFFF6B6B), fontSize = 14.sp, modifier = Modifier.clickable { confirmDeleteDynamic = true })
            } else {
                Text("举报", color = Color(0xFFB0B0B8), fontSize = 14.sp, modifier = Modifier.clickable(onClick = onReportClick))
            }
        }
        // The list is the weighted child, so it takes the height left between the top bar and the
        // input row.
        BaseView(
            state = state.basUiState,
            modifier = Modifier.weight(1f),
            content = {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // The author, body, media, like and count items appear only once the dynamic
                    // is loaded. Comments are listed either way.
                    if (dynamic != null) {
                        item {
                            Row(
                                modifier = Modifier.padding(horizontal = 16.dp).clickable { dynamic.userId?.let(onAvatarClick) },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RoundedImage(
                                    modifier = Modifier.size(36.dp),
                                    imageUrl = dynamic.userAvatar,
                                    cornerRadius = 18.dp,
                                    placeholderRes = R.drawable.ic_default_head,
                                    errorRes = R.drawable.ic_default_head,
                                )
                                Spacer(Modifier.width(8.dp))
                                Column {
                                    Text(dynamic.displayNickname, color = Color.White, fontSize = 14.sp)
                                    Text(dynamic.createTime.orEmpty(), color = Color(0xFF808088), fontSize = 11.sp)
                                }
                            }
                        }
                        item { with(DynamicDetailHeaderRenderer(dynamic)) { renderItem() } }
                        item { with(DynamicDetailItemRenderer(dynamic, onMediaClick)) { renderItem() } }
                        item {
                            // A null liked is shown as not liked, and a null likeCount shows as 0.
                            Text(
                                (if (dynamic.liked == true) "❤ 已赞 " else "♡ 点赞 ") + (dynamic.likeCount ?: 0),
                                color = if (dynamic.liked == true) Color(0xFFFF6B8B) else Color(0xFFB0B0B8),
                                fontSize = 14.sp,
                                modifier = Modifier.padding(16.dp).clickable(onClick = onLikeClick)
                            )
                        }
                        item { with(DynamicCommentCountRenderer(state)) { renderItem() } }
                    }
                    // Each comment row is handled here through the screen's callbacks.
                    val content = CommentItemContent(
                        comments = state.comments,
                        uiState = state,
                        onReplyClick = { replyTo = it },
                        onCommentClick = { c -> c.id?.let { onCommentLikeClick(it, c.liked != true) } },
                        onReplyPage = { id, page -> if (page <= 1) onLoadReOperationClick(id) else onShowMoreReplies(id) },
                        onLongClick = { c -> if (c.userId?.toString() == state.currentUserId) deleteTarget = c },
                        onMoreClick = { replyTo = it },
                        onReplyMore = { c, _ -> c.id?.let(onShowMoreReplies) },
                    )
                    // There is one lazy item per loaded top-level comment, and each is rendered by
                    // index.
                    items(state.comments.size) { index -> content.renderComment(this, index) }
                    // The load-more link appears only when the server has more comments and at
                    // least one is already loaded. An empty list therefore never offers paging.
                    if (!state.commentNoMore && state.comments.isNotEmpty()) {
                        item {
                            Text(
                                "加载更多评论",
                                color = Color(0xFF73D8F5),
                                fontSize = 13.sp,
                                modifier = Modifier.fillMaxWidth().padding(16.dp).clickable(onClick = onReloadClick)
                            )
                        }
                    }
                }
            },
        )
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text(replyTo?.let { "回复 ${it.userNickname.orEmpty()}" } ?: "说点什么…", color = Color(0xFF808088)) },
                singleLine = true,
                textStyle = androidx.compose.ui.text.TextStyle(color = Color.White, fontSize = 14.sp)
            )
            Spacer(Modifier.width(8.dp))
            // Send is greyed out and not clickable while the input is blank or whitespace only.
            Text(
                "发送",
                color = if (input.isNotBlank()) Color(0xFF73D8F5) else Color(0xFF808088),
                fontSize = 15.sp,
                modifier = Modifier.clickable(enabled = input.isNotBlank()) {
                    val target = replyTo
                    // The arguments are the trimmed text, the replied comment's id, the thread
                    // root id and the replied author's id. The root is parentId when it is set and
                    // non-zero, and otherwise the comment's own id. For example, replying to id 42
                    // with parentId 7 gives root 7, and replying to top-level comment 7 with
                    // parentId 0 gives root 7. With no reply target, all three ids are null.
                    onSubmitComment(input.trim(), target?.id, target?.let { it.parentId?.takeIf { p -> p != 0L } ?: it.id }, target?.userId)
                    // Clearing the input and the reply target after sending makes the next message
                    // a plain comment again.
                    input = ""
                    replyTo = null
                }
            )
        }
    }
    // Both buttons and an outside tap close the dialog. Confirming passes the comment's id and
    // parentId to onReply, and a comment without an id sends nothing.
    deleteTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            text = { Text("确定删除这条评论吗？") },
            confirmButton = {
                TextButton(onClick = {
                    deleteTarget = null
                    target.id?.let { onReply(it, target.parentId) }
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { deleteTarget = null }) { Text("取消") } }
        )
    }
    // Confirming this dialog calls onRetryClick, after which the dialog is closed.
    if (confirmDeleteDynamic) {
        AlertDialog(
            onDismissRequest = { confirmDeleteDynamic = false },
            text = { Text("确定删除这条动态吗？") },
            confirmButton = {
                TextButton(onClick = {
                    confirmDeleteDynamic = false
                    onRetryClick()
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { confirmDeleteDynamic = false }) { Text("取消") } }
        )
    }
}

/** 动态的标题与正文。 */
@Composable
fun DynamicDetailScreenByVo(vo: RoomDynamicVO, modifier: Modifier = Modifier) {
    // The title shows only when it is not blank. The content line is always drawn, and empty text
    // is used when content is null.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        vo.title?.takeIf { it.isNotBlank() }?.let { Text(it, color = Color.White, fontSize = 16.sp) }
        Text(vo.content.orEmpty(), color = Color(0xFFE0E0E6), fontSize = 14.sp)
    }
}

/** 动态的图片或视频封面，点击回调其在列表中的下标。 */
@Composable
fun DynamicDetailEntry(vo: RoomDynamicVO, onReply: (Int) -> Unit) {
    // A video shows a single thumbnail, videoCover, falling back to the whole mediaUrls string
    // when the cover is blank. Images come from mediaUrls split on commas, trimmed, with blanks
    // dropped. For example, "a.jpg, ,b.jpg" gives two URLs.
    val urls = if (vo.isVideo) listOf(vo.videoCover.orEmpty().ifBlank { vo.mediaUrls.orEmpty() })
    else vo.mediaUrls?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() }.orEmpty()
    Row(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // At most nine thumbnails are drawn. Each click reports its index in this list, which for
        // a video is always 0.
        urls.take(9).forEachIndexed { index, url ->
            RoundedImage(
                modifier = Modifier.size(96.dp).clickable { onReply(index) },
                imageUrl = url,
                cornerRadius = 6.dp,
                placeholderRes = R.drawable.ic_cover_default,
                errorRes = R.drawable.ic_cover_default,
                contentDescription = if (vo.isVideo) "视频" else "图片${index + 1}",
            )
        }
    }
}

/** 评论区标题与评论数。 */
@Composable
fun DynamicDetailScreenById(count: Long) {
    // The count is printed as given, with no formatting for large numbers.
    Text("评论 $count", color = Color.White, fontSize = 15.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
}

/** 一条一级评论及其已加载的回复；点击回复、点赞、长按删除、展开更多回复。 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun DynamicCommentItem(
    commentVO: DynamicCommentRespVO,
    replies: List<DynamicCommentRespVO>,
    hasReplyPageInfo: Boolean,
    hasMore: Boolean,
    expandedState: Int,
    currentUserId: String,
    onReplyClick: (DynamicCommentRespVO) -> Unit,
    onCommentClick: (DynamicCommentRespVO) -> Unit,
    onReplyPageChange: (Long, Int) -> Unit,
    onCommentLongClick: (DynamicCommentRespVO) -> Unit,
    onMoreClick: (DynamicCommentRespVO) -> Unit,
    onReplyMoreClick: (DynamicCommentRespVO, Int) -> Unit,
) {
    // A top-level comment is followed by its loaded replies, which are indented 40dp under the
    // avatar.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        DynamicCommentRow(commentVO, onReplyClick, onCommentClick, onCommentLongClick)
        Column(modifier = Modifier.padding(start = 40.dp)) {
            // A tap on a reply goes to onMoreClick rather than onReplyClick. Like and long-press
            // handling are the same as for the parent comment.
            replies.forEach { reply -> DynamicCommentRow(reply, onMoreClick, onCommentClick, onCommentLongClick) }
            val total = commentVO.replyCount ?: 0
            val id = commentVO.id
            // The first expand link appears only when the comment has an id, no reply page has
            // been loaded, replyCount is above zero and no replies are shown. It requests page 1.
            // Otherwise, hasMore offers the next page as expandedState + 1, for example 2 after
            // the first.
            if (id != null && !hasReplyPageInfo && total > 0 && replies.isEmpty()) {
                Text("展开${total}条回复", color = Color(0xFF73D8F5), fontSize = 12.sp, modifier = Modifier.clickable { onReplyPageChange(id, 1) })
            } else if (hasMore) {
                Text("展开更多回复", color = Color(0xFF73D8F5), fontSize = 12.sp, modifier = Modifier.clickable { onReplyMoreClick(commentVO, expandedState + 1) })
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DynamicCommentRow(
    vo: DynamicCommentRespVO,
    onReply: (DynamicCommentRespVO) -> Unit,
    onLike: (DynamicCommentRespVO) -> Unit,
    onLongClick: (DynamicCommentRespVO) -> Unit,
) {
    // combinedClickable sends a tap on the row to onReply and a long press to onLongClick. The
    // like text inside the row has its own clickable handler.
    Row(
        modifier = Modifier.fillMaxWidth().combinedClickable(onClick = { onReply(vo) }, onLongClick = { onLongClick(vo) }).padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        RoundedImage(
            modifier = Modifier.size(28.dp),
            imageUrl = vo.userAvatar,
            cornerRadius = 14.dp,
            placeholderRes = R.drawable.ic_default_head,
            errorRes = R.drawable.ic_default_head,
        )
        Spacer(Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            // The "回复 name" suffix is added only when the comment has a parentId and a non-blank
            // target nickname. Top-level comments show the author's name alone.
            val to = vo.replyUserNickname?.takeIf { vo.parentId != null && it.isNotBlank() }?.let { " 回复 $it" }.orEmpty()
            Text(vo.userNickname.orEmpty() + to, color = Color(0xFFB0B0B8), fontSize = 12.sp)
            Text(vo.content.orEmpty(), color = Color.White, fontSize = 14.sp)
        }
        // As in the header, a null liked or likeCount shows as not liked with a count of 0.
        Text(
            (if (vo.liked == true) "❤ " else "♡ ") + (vo.likeCount ?: 0),
            color = if (vo.liked == true) Color(0xFFFF6B8B) else Color(0xFF808088),
            fontSize = 12.sp,
            modifier = Modifier.clickable { onLike(vo) }
        )
    }
}
