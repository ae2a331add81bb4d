/*
 * Reading-screen composables: a tappable emoji vote item with a text label, an overlapping row of
 * up to five cooperator avatars, and a reply wrapper that passes its arguments to
 * ReadingCommentInputBar under different parameter names. A private helper closes the sheet state
 * and then sends the reply, but only when the discussion has an id.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.CooperatorInfo
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClickable
import com.solvotor.ui.widget.RoundedImage

@Composable
fun VoteEmojiItem(
    iconRes: Int,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The whole column, icon and label together, is one tap target through debouncedClickable.
    Column(
        modifier = modifier.debouncedClickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label is also the image's content description, so screen readers get the same text
        // that is shown below the icon.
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
 * With the defaults, step = 20 − 20×0.35 = 13dp, so five avatars take 20 + 13×4 = 72dp of width.
 * An empty list gives 20dp, because coerceAtLeast stops the multiplier from reaching −1.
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

    Box(
        modifier = Modifier.size(totalWidth, avatarSize),
        contentAlignment = Alignment.TopStart
    ) {
        // Box draws its children in order, so each later avatar sits on top of the one before it,
        // shifted right by step × index. The white circular border keeps overlapping faces apart.
        // Blank avatar strings are passed as null instead of as an empty URL.
        displayList.forEachIndexed { index, user ->
            RoundedImage(
                imageUrl = user.avatar?.takeIf { it.isNotBlank() },
                placeholder = R.drawable.ic_default_head,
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

fun acceptText(text: String) {
}

@Composable
fun replyDialog(
    text: String,
    onSend: (String) -> Unit,
    isLocked: Boolean,
    target: DiscussionRespVO?,
    isEnabled: Boolean,
    onUnlock: () -> Unit,
    onSubmitClick: () -> Unit,
    isLoggedIn: () -> Unit,
    isDismiss: () -> Unit
) {
    // The names map across as follows: onUnlock goes to onConfirm, onSubmitClick to onDismiss,
    // isLoggedIn to onLoginValid, and isDismiss to onCloseBottomPanel.
    ReadingCommentInputBar(
        text = text,
        onSend = onSend,
        isLocked = isLocked,
        replyTarget = target,
        isEnabled = isEnabled,
        onConfirm = onUnlock,
        onDismiss = onSubmitClick,
        onLoginValid = isLoggedIn,
        onCloseBottomPanel = isDismiss
    )
}

/**
 * 关闭面板，并在讨论有 id 时提交回复。
 */
private fun submitReply(
    vo: DiscussionRespVO,
    state: MutableState<Boolean>,
    onSend: (Long, Long?) -> Unit
) {
    // The sheet closes before the id check, so it closes even when vo.id is null and nothing is
    // sent.
    setSheetOpen(state, false)

    val id = vo.id ?: return
    onSend(id, vo.parentId)
}
