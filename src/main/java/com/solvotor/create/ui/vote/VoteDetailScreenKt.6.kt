/*
 * Renders one reply in a discussion thread as a Compose row with an avatar, the nickname, the
 * content, a time and address line, and a reply action. Taps on the avatar, the nickname or the
 * highlighted reply-target name all pass a user id string to onUserClick. Long-pressing your own
 * reply sets a local flag that shows DeleteConfirmDialog. Confirming the dialog passes the reply
 * id and its replyDiscussionId to onDelete.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.ui.widget.AvatarImage
import app.theme.ColorPalette

@Composable
fun ReplyRow(
    discussion: DiscussionRespVO,
    parentId: Long? = null,
    onReplyClick: (DiscussionRespVO) -> Unit = {},
    onUserClick: (String) -> Unit = {},
    canReply: Boolean = true,
    onReplyBlocked: () -> Unit = {},
    onDelete: (Long, Long?) -> Unit = { _, _ -> },
    currentUserId: String = "",
) {
    // This is local UI state only. Both dialog callbacks set it back to false, and onConfirm
    // clears it before calling onDelete.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // The blank check stops the default empty currentUserId from matching. A userId of 42 matches
    // only "42", and a null userId never matches.
    val isMine = discussion.userId?.toString() == currentUserId && currentUserId.isNotBlank()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(com.solvotor.resource.R.dimen.dp_6))
            .pointerInput(isMine, discussion.id) {
                // Long-pressing one's own reply opens the delete dialog.
                awaitEachGesture {
                    // With requireUnconsumed set to false, the gesture is still tracked when a
                    // clickable child, such as the avatar or a text, has already consumed the down
                    // event.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    // This returns null if the pointer lifts or the gesture is cancelled before
                    // the long-press timeout, so a plain tap never opens the dialog.
                    val longPress = awaitLongPressOrCancellation(down.id)
                    if (longPress != null && isMine && discussion.id != null) {
                        showDeleteDialog = true
                    }
                }
            },
        verticalAlignment = Alignment.Top
    ) {
        AvatarImage(
            modifier = Modifier
                .size(dimensionResource(com.solvotor.resource.R.dimen.dp_30))
                .clickable { onUserClick(discussion.userId?.toString() ?: "") },
            url = discussion.userAvatar?.takeIf { it.isNotBlank() },
            placeholder = com.solvotor.resource.R.drawable.ic_default_head,
            cornerRadius = dimensionResource(com.solvotor.resource.R.dimen.dp_15),
            error = com.solvotor.resource.R.drawable.ic_default_head,
            fallback = com.solvotor.resource.R.drawable.ic_default_head,
        )
        Spacer(modifier = Modifier.width(dimensionResource(com.solvotor.resource.R.dimen.dp_8)))
        // With weight 1f, the text column takes whatever width is left after the avatar and the
        // spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = discussion.userNickname ?: "",
                modifier = Modifier.clickable { onUserClick(discussion.userId?.toString() ?: "") },
                color = ColorPalette.d2(),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(dimensionResource(com.solvotor.resource.R.dimen.dp_3)))

            // A reply aimed straight at the parent discussion is shown without the "回复 ..." prefix.
            val isReplyToParent = !discussion.replyUserNickname.isNullOrBlank() &&
                parentId != null &&
                discussion.replyDiscussionId == parentId
            // For example, with parentId 10, a replyDiscussionId of 10 shows the plain content,
            // while 15 shows the prefix and the target name.
            if (!discussion.replyUserNickname.isNullOrBlank() && !isReplyToParent) {
                val annotated = buildAnnotatedString {
                    append("回复 ")
                    // The tag value is the target user id, or an empty string when that id is
                    // null.
                    pushStringAnnotation("reply_user", discussion.replyUserId?.toString() ?: "")
                    pushStyle(SpanStyle(color = Color(0xFF4A90E2)))
                    append(discussion.replyUserNickname)
                    // The pops undo the style and then the annotation, so only the nickname is
                    // tagged and styled. The separator and the content carry neither.
                    pop()
                    pop()
                    append("：" + (discussion.content ?: ""))
                }
                // onClick looks up the annotation at the tapped character offset. A tap outside
                // the nickname finds none and does nothing.
                ClickableText(
                    text = annotated,
                    style = TextStyle(color = ColorPalette.d2(), fontSize = 13.sp),
                    onClick = { offset ->
                        annotated.getStringAnnotations("reply_user", offset, offset)
                            .firstOrNull()
                            ?.let { onUserClick(it.item) }
                    }
                )
            } else {
                Text(
                    text = discussion.content ?: "",
                    color = ColorPalette.d2(),
                    fontSize = 13.sp
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(com.solvotor.resource.R.dimen.dp_4)))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = formatTimeAndAddress(discussion.createTime, discussion.address),
                    color = ColorPalette.l1(),
                    fontSize = 11.sp
                )
                Spacer(modifier = Modifier.width(dimensionResource(com.solvotor.resource.R.dimen.dp_12)))
                Text(
                    text = "回复",
                    modifier = Modifier.clickable {
                        // When replies are not allowed, the tap goes to onReplyBlocked instead of
                        // being dropped.
                        if (canReply) onReplyClick(discussion) else onReplyBlocked()
                    },
                    color = ColorPalette.l1(),
                    fontSize = 11.sp
                )
            }
        }
    }

    // The dialog is composed after the Row, not inside it, so it is not laid out as part of the
    // row.
    if (showDeleteDialog) {
        DeleteConfirmDialog(
            onConfirm = {
                showDeleteDialog = false
                discussion.id?.let { onDelete(it, discussion.replyDiscussionId) }
            },
            onDismiss = { showDeleteDialog = false }
        )
    }
}
