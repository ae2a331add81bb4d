/*
 * Builds Compose previews for a reply row and an emoji vote item, and a tappable gradient card
 * that leads to the gift ranking and shows up to three overlapping avatars. The previews build
 * fixed sample data and pass it straight to the composables. The card takes its avatars from the
 * caller, or else from the first three ranking entries. The private handlers here have empty
 * bodies, and onRewardCardClick is the card's default callback.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import app.theme.ColorPalette

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun ReplyRowPreview() {
    val now = System.currentTimeMillis()
    // Nine days before now in milliseconds: 9*24*3600 is 777,600 as an Int, and the 1000L makes
    // the final product a Long (777,600,000). It is then turned into a decimal string for the time
    // field.
    val time = (now - 9 * 24 * 3600 * 1000L).toString()
    val reply = DiscussionRespVO(
        userId = 2,
        nickName = "不知不知",
        time = time,
        messageContent = "是的，我一直追了很久，喜欢不要烂尾",
        address = "广东深圳",
        userName = "Nova."
    )
    replyRow(reply = reply)
}

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun VoteEmojiItemPreview() {
    VoteEmojiItem(
        iconRes = R.drawable.icon_mind_blown,
        emojiName = "燃/神作",
        modifier = Modifier.height(dimensionResource(R.dimen.dp_50)),
        onClick = {}
    )
}

private fun onRankToggle(id: Long, checked: Boolean) {
}

private fun onReplyClick(reply: DiscussionRespVO) {}

// 打赏榜入口卡片：未传入头像时取打赏榜前三名的头像，右侧叠加最多三个
@Composable
fun RewardCard(
    gifts: List<RoomGiftRankRespVO>,
    avatars: List<String> = emptyList(),
    onClick: () -> Unit = ::onRewardCardClick
) {
    // Caller-supplied avatars take priority when non-empty. Otherwise the first three ranking
    // entries supply them, e.g. five gifts give three URLs and no gifts give an empty list.
    // Entries with a null or blank userAvatar are kept and handled when drawn.
    val displayAvatars = when {
        avatars.isNotEmpty() -> avatars
        else -> gifts.take(3).map { it.userAvatar }
    }
    // Modifier order matters here. The first padding is a margin outside the gradient. The
    // background and clickable then cover the same rounded area. The second padding insets the
    // content, and taps on it still reach the click handler.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_8))
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        ColorPalette.rewardGradientStart(),
                        ColorPalette.rewardGradientEnd()
                    )
                ),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .clickable { onClick() }
            .padding(horizontal = dimensionResource(R.dimen.dp_16), vertical = dimensionResource(R.dimen.dp_14)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "打赏榜",
            color = ColorPalette.textPrimary(),
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
        // The weighted spacer takes all leftover width, pushing the avatars and arrow to the right
        // end.
        Spacer(modifier = Modifier.weight(1f))
        // Children of this Box share one origin, so the avatars stack instead of sitting side by
        // side.
        Box(contentAlignment = Alignment.TopStart) {
            // Empty only when no avatars were passed and the ranking list is empty; the hint text
            // then stands in for the avatars.
            if (displayAvatars.isEmpty()) {
                Text(text = "我要打赏", color = ColorPalette.textHint(), fontSize = 14.sp)
            } else {
                // Caps a caller-supplied list at three as well. Offsets are 0, 18 and 36 dp for 28
                // dp images, so neighbours overlap by 10 dp and later avatars draw on top.
                displayAvatars.take(3).forEachIndexed { idx, url ->
                    Box(
                        Modifier.padding(start = (idx * 18).dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A null or blank URL is given a null model, so only the default head
                        // drawable can appear.
                        if (url.isNullOrBlank()) {
                            RoundedImage(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen.dp_28))
                                    .border(dimensionResource(R.dimen.dp_1_5), Color.White, CircleShape),
                                model = null,
                                R.drawable.ic_default_head,
                                cornerRadius = dimensionResource(R.dimen.dp_14)
                            )
                        } else {
                            // Placeholder and error images are the same default head, so an avatar
                            // that is still loading or failed to load looks like a missing one.
                            RoundedImage(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen.dp_28))
                                    .border(dimensionResource(R.dimen.dp_1_5), Color.White, CircleShape),
                                model = url,
                                R.drawable.ic_default_head,
                                cornerRadius = dimensionResource(R.dimen.dp_14),
                                placeholderRes = R.drawable.ic_default_head,
                                errorRes = R.drawable.ic_default_head,
                            )
                        }
                    }
                }
            }
        }
        // Fixed 6 dp gap between the avatar group (or hint text) and the arrow.
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
        Icon(
            painter = painterResource(R.drawable.ic_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_10))
                .height(dimensionResource(R.dimen.dp_25)),
            tint = ColorPalette.iconTint()
        )
    }
}

/**
 * Empty default for RewardCard's onClick, so tapping the card does nothing unless the caller
 * passes its own callback.
 */
private fun onRewardCardClick() {
}

private fun onUserIdClick(userId: Long) {
}
