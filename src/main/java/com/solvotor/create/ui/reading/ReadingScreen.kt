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
        val showDialog: MutableState<Boolean> = remember() { mutableStateOf(false) }
        // A blank selectedId never matches, even if the user id is also empty. A null userId gives
        // null, which never equals a string.
        val isMatch = discussion.userId?.toString() == selectedId && selectedId.isNotBlank()

        // One comment row: avatar, nickname, content with an optional reply-to prefix, and a
        // time/address line with a "回复" action. A press gesture on the whole row is handed
        // showDialog, which controls the delete confirmation shown below.
        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dimensionResource(R.dimen.dp_6))
                        .pointerInput(isMatch, discussion.id) {
                                // The gesture block captures isMatch and discussion. Keying
                                // pointerInput on them restarts it when either changes, so it
                                // never acts on a stale row.
                                awaitEachGesture { replyGesture(isMatch, discussion, showDialog) }
                        },
                verticalAlignment = Alignment.Top
        ) {
                // A blank avatar URL is passed as null, the same as a missing one.
                val userAvatar = discussion.userAvatar?.takeIf { it.isNotBlank() }

                RoundedImage(
                        Modifier
                                .size(dimensionResource(R.dimen.dp_30))
                                .debouncedClick {
                                        reportUserIdClick(discussion, onTextClick)
                                },
                        userAvatar,
                        R.drawable.ic_default_head,
                        cornerRadius = dimensionResource(R.dimen.dp_15)
                )

                Spacer(Modifier.width(dimensionResource(R.dimen.dp_8)))

                // Takes the width left after the 30dp avatar and the 8dp spacer.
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

                        val hasReplyUser = !discussion.replyUserNickname.isNullOrBlank()
                        // When this discussion replies to the one identified by replyToId, the "回复
                        // name" prefix is left out and only the content is shown.
                        val isReplyToSelf =  hasReplyUser && replyToId != null && discussion.replyDiscussionId == replyToId
            if (hasReplyUser && !isReplyToSelf) {
                                val annotatedText = buildAnnotatedString {
                                        append("回复 ")
                                        // The annotation covers only the nickname, so only taps on
                                        // the name carry the reply user id. The id is an empty
                                        // string when replyUserId is null.
                                        pushStringAnnotation("reply_user", discussion.replyUserId?.toString() ?: "")
                                        withStyle(SpanStyle(color = Color(0xFF4A90E2))) {
                                                append(discussion.replyUserNickname)
                                        }
                                        // Closes the annotation so the content after it carries no
                                        // tag.
                                        pop()
                                        append("：${discussion.content ?: ""}")
                                }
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
                Text(
                    text = joinNonBlank(discussion.createTime, discussion.address),
                    color = ColorPalette.textSecondary(),
                    fontSize = 11.sp,
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.dp_12)))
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

        // The dialog sits outside the Row, so it is not laid out inside it.
        if (showDialog.isDialogShown()) {
                ReadingDeleteConfirmDialog(
                        onConfirm = { confirmDiscussionId(discussion,showDialog,onLongPair) },
                        onDismiss = { collapseState(showDialog) }
                )
        }
}
