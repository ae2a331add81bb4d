/*
 * Renders parts of the vote detail screen's discussion area in Jetpack Compose, with @Preview
 * entry points that supply fixed sample data on a dark background. AvatarPlaceholder draws a round
 * avatar that shows the default head drawable in every load state. CommentSectionHeader puts a
 * title and a formatted discussion count in one row and, when unlocked, adds a clickable hint pill
 * at the right edge. The other previews build sample DiscussionRespVO objects or a no-op click
 * handler for the comment row and the floating vote button.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.AvatarImage
import app.theme.ColorPalette

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
private fun AvatarPlaceholderPreview() {
    AvatarPlaceholder(size = 40)
}

/**
 * The same drawable is passed as data, errorRes and fallbackRes, so the avatar looks the same
 * whether loading succeeds or fails. The radius is half the size using integer division, so size
 * 40 gives 20.dp and size 41 also gives 20.dp.
 */
@Composable
private fun AvatarPlaceholder(
    size: Int
) {
    AvatarImage(
        modifier = Modifier
            .size(size = size.dp)
            .clip(CircleShape),
        data = R.drawable.ic_default_head,
        radius = (size / 2).dp,
        errorRes = R.drawable.ic_default_head,
        fallbackRes = R.drawable.ic_default_head
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun CommentSectionHeaderPreview() {
    CommentSectionHeader(
        discussionCount = 28000,
        isLocked = false
    )
}

/**
 * isLocked defaults to true, which hides the hint, so a caller must pass false to show it, as the
 * preview does. onClick is wired only to the hint pill, not to the title.
 */
@Composable
private fun CommentSectionHeader(
    discussionCount: Long,
    isLocked: Boolean = true,
    onClick: () -> Unit = {}
) {
    // formatNumber turns the raw Long into display text, which is then shown inside parentheses
    // after a leading space.
    val countText = formatNumber(discussionCount)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_10)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "热聊讨论区",
            color = ColorPalette.textPrimary(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = " ($countText)",
            color = ColorPalette.textSecondary(),
            fontSize = 13.sp
        )

        // The weighted spacer takes all leftover width, which pushes the hint to the right end
        // even though the row uses Arrangement.Start.
        Spacer(Modifier.weight(1f))

        // In the modifier chain, background and clickable come before padding, so the rounded fill
        // and the tap area both cover the padded pill.
        if (!isLocked) {
            // Clickable hint with lock icon: discussion opens after reading for a while
            Row(
                modifier = Modifier
                    .background(Color(0xFF1E1E1E), RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
                    .clickable { onClick() }
                    .padding(horizontal = dimensionResource(R.dimen.dp_10), vertical = dimensionResource(R.dimen.dp_4)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a null contentDescription, the following Text is the only readable label
                // for the hint.
                Icon(
                    painter = painterResource(R.drawable.ic_party_story_locked),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12)),
                    tint = ColorPalette.textSecondary()
                )

                Spacer(Modifier.width(dimensionResource(R.dimen.dp_4)))

                Text(
                    text = "阅读一定时间后，即可讨论",
                    color = ColorPalette.textSecondary(),
                    fontSize = 10.sp
                )
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
private fun CommentRowPreview() {
    // createTime holds epoch milliseconds as a string, taken from the current clock each time the
    // preview renders, so the sample ages stay relative. The reply's toNickname names the parent
    // comment's author.
    CommentRow(
        item = DiscussionRespVO(
            id = 1L,
            fromNickname = "Rify.",
            content = "经典青春文案疼痛篇",
            ipLocation = "浙江杭州",
            likeCount = 2342,
            replyCount = 2,
            liked = true,
            createTime = (System.currentTimeMillis() - 3600000).toString() // 1 hour ago
        ),
        replies = listOf(
            DiscussionRespVO(
                id = 2L,
                fromNickname = "不知不知",
                content = "是的，喜欢不要烂尾",
                ipLocation = "上海",
                toNickname = "Rify.",
                createTime = (System.currentTimeMillis() - 120000).toString() // 2 min ago
            )
        )
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
private fun VoteFloatingButtonPreview() {
    // The empty lambda lets the button render with no action attached.
    VoteFloatingButton(
        onClick = {}
    )
}
