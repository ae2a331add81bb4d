/*
 * Renders one reply under a media-work comment as an avatar beside a column holding the nickname,
 * the body text and a meta row with a reply action. Taps on the avatar, the nickname or an inline
 * reply-target name report a user id string through onUserClick, and the reply action hands the
 * whole reply to onReply. A held press on the user's own reply sets local dialog state, and
 * confirming that dialog calls onDeleteComment. The reply-target prefix appears only when the
 * reply names a target whose replyCommentId differs from the replyCommentId parameter.
 */
package com.solvotor.recreation.ui.comment

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage

@Composable
fun MediaWorkCommentReplyRow(
    reply: MediaWorkCommentVO,
    replyCommentId: Long?,
    currentUserId: String,
    onReply: (MediaWorkCommentVO) -> Unit,
    onUserClick: (String) -> Unit,
    onDeleteComment: (Long, Long?) -> Unit,
    modifier: Modifier = Modifier
) {
    // Dialog visibility lives only in this row's remembered state, so callers never see it and
    // only the pointer handler and the dialog callbacks change it.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Compares userId as a string, so userId 100 matches currentUserId "100". The blank check
    // means an empty currentUserId is never treated as the owner.
    val isOwnReply = reply.userId?.toString() == currentUserId && currentUserId.isNotBlank()
    val viewConfiguration = LocalViewConfiguration.current

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen.dp_6))
            // A press held past the long-press timeout on the user's own reply opens the delete dialog
            .pointerInput(isOwnReply, reply.id) {
                // Requires all pointers up before each new gesture. requireUnconsumed = false
                // still catches presses whose down events child clickables have consumed.
                awaitEachGesture {
                    awaitFirstDown(requireUnconsumed = false)
                    try {
                        // The loop ends once every pointer is lifted. A release before the timeout
                        // finishes quietly, while a press still held at the timeout throws the
                        // timeout exception caught below.
                        withTimeout(viewConfiguration.longPressTimeoutMillis) {
                            // Reads events in the Initial pass without consuming them, so the
                            // avatar, name and text click handlers still receive the same taps.
                            do {
                            } while (awaitPointerEvent(PointerEventPass.Initial).changes.any { it.pressed })
                        }
                    } catch (_: PointerEventTimeoutCancellationException) {
                        // A long press on someone else's reply, or on a reply with no id, is
                        // swallowed with no effect.
                        if (isOwnReply && reply.id != null) {
                            showDeleteDialog = true
                        }
                    }
                }
            },
        verticalAlignment = Alignment.Top
    ) {
        // Blank avatar strings are passed as null. Clicking does nothing when the reply has no
        // userId.
        RoundedImage(
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_30))
                .debouncedClick {
                    reply.userId?.let { onUserClick(it.toString()) }
                },
            imageUrl = reply.userAvatar?.takeIf { it.isNotBlank() },
            errorRes = R.drawable.ic_default_head,
            cornerRadius = dimensionResource(R.dimen.dp_15)
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
        // weight(1f) lets the text column take all width left after the avatar and spacer.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = reply.userNickname.orEmpty(),
                color = ColorPalette.primaryText(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.debouncedClick {
                    reply.userId?.let { onUserClick(it.toString()) }
                }
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_3)))
            val hasReplyUserName = !reply.replyUserNickname.isNullOrBlank()
            
            // Example from the preview: parameter 1 and reply.replyCommentId 2 give false, so the
            // prefix is shown. A parameter of 2 would show only the content.
            val isSameReply = hasReplyUserName && replyCommentId != null && reply.replyCommentId == replyCommentId
            
            if (hasReplyUserName && !isSameReply) {
                val replyText = buildAnnotatedString {
                    append("回复 ")
                    // The annotation spans only the target nickname. A null replyUserId stores an
                    // empty string, which the click handler below ignores.
                    pushStringAnnotation(tag = "reply_user", annotation = reply.replyUserId?.toString().orEmpty())
                    withStyle(SpanStyle(color = ColorPalette.linkText())) {
                        append(reply.replyUserNickname.orEmpty())
                    }
                    pop()
                    // The content is appended after pop(), so taps on the body text match no
                    // annotation and do nothing.
                    append("：${reply.content.orEmpty()}")
                }
                // Passing the tapped offset as both start and end returns only annotations
                // covering that character.
                ClickableText(
                    text = replyText,
                    style = TextStyle(
                        color = ColorPalette.secondaryText(),
                        fontSize = 14.sp
                    ),
                    onClick = { offset ->
                        val annotation = replyText.getStringAnnotations(
                            tag = "reply_user",
                            start = offset,
                            end = offset
                        ).firstOrNull()
                        if (annotation != null && annotation.item.isNotBlank()) {
                            // Sends the id in the same string form used by the avatar and nickname
                            // clicks.
                            onUserClick(annotation.item)
                        }
                    }
                )
            } else {
                Text(
                    text = reply.content.orEmpty(),
                    color = ColorPalette.secondaryText(),
                    fontSize = 14.sp
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = joinMetaText(reply.createTime, reply.address),
                    color = ColorPalette.primaryText(),
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
                // The whole reply is passed, so the caller decides which comment the new reply
                // targets.
                Text(
                    text = "回复",
                    color = ColorPalette.primaryText(),
                    fontSize = 12.sp,
                    modifier = Modifier.debouncedClick {
                        onReply(reply)
                    }
                )
            }
        }
    }

    // The dialog is hidden before deleting. The delete passes this row's replyCommentId parameter,
    // not the reply's own replyCommentId, and is skipped when the id is null.
    if (showDeleteDialog) {
        MediaWorkCommentDeleteDialog(
            onConfirm = {
                showDeleteDialog = false
                reply.id?.let { onDeleteComment(it, replyCommentId) }
            },
            onDismiss = { showDeleteDialog = false }
        )
    }
}

/**
 * An empty currentUserId keeps the long press inert. Mismatched reply comment ids make the preview
 * show the reply-target prefix.
 */
@Preview(showBackground = true, widthDp = 375)
@Composable
fun MediaWorkCommentReplyRowPreview() {
    MediaWorkCommentReplyRow(
        reply = MediaWorkCommentVO(
            id = 3,
            content = "不知不知",
            replyUserId = 1,
            replyUserNickname = "同感",
            replyCommentId = 2,
            userId = 100,
            userNickname = "Mellow.",
            createTime = "2026-03-26 11:00:00",
            address = "浙江"
        ),
        replyCommentId = 1L,
        currentUserId = "",
        onReply = {},
        onUserClick = {},
        onDeleteComment = { _, _ -> }
    )
}
