/*
 * Draws the reading page's bottom bar, a grey panel holding a divider line and one row with three
 * tappable entries: a wide discussion pill, a vote card and a reward-rank card. Each tap is passed
 * through a helper (invokeCallback, runCallback or runAction2) together with its own callback. One
 * HazeState is shared inside the vote card: the card image is registered as the haze source and
 * the small count pill on top of it applies the haze effect. The reward card overlays up to three
 * avatars, chosen and reordered from the start of rewards.
 */
package com.solvotor.create.ui.reading

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.QKImageView
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource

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
    // Remembered so the vote card's source and the count pill's effect use the same HazeState
    // object across recompositions.
    val hazeState = remember { HazeState() }
    // The clip gives the top corners two different radii. navigationBarsPadding comes after
    // background, so the grey fill reaches under the navigation bar while the content is pushed
    // above it.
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

        // The row has a fixed height and bottom alignment, so the 40dp-tall discussion pill and
        // the 48dp-tall cards share a bottom edge.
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
            // weight(1f) lets the pill take all the width the two cards and spacers leave over, so
            // only this entry shrinks on narrow screens.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(dimensionResource(R.dimen.dp_40))
                    .background(
                        Color(0xFF696969),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .debouncedClick(interactionSource = editSource, indication = null) {
                        // The discussion tap goes through invokeCallback, while the other two
                        // entries use different helpers.
                        invokeCallback(onDiscussClick)
                    }
                    .padding(horizontal = dimensionResource(R.dimen.dp_20)),
                contentAlignment = Alignment.CenterStart
            ) {
                // Icon, gap and label are grouped in an inner Row, so the Box's CenterStart
                // alignment places them as one unit after the horizontal padding.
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


            // This fixed gap separates the flexible pill from the vote card.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
            // Vote button
            val voteSource = remember { MutableInteractionSource() }
            // IntrinsicSize.Min makes the box as wide as its content needs, which here is the card
            // image scaled to the 48dp height.
            Box(
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .height(dimensionResource(R.dimen.dp_48))
                    .width(IntrinsicSize.Min)
                    .debouncedClick(interactionSource = voteSource, indication = null) {
                        // The vote tap goes through runCallback. The isVoted parameter is not read
                        // anywhere in this bar.
                        runCallback(onVoteClick)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // hazeSource marks this card image as the layer the count pill below samples
                // through the shared hazeState.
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
                            // The haze block's own settings are left to applyHazeEffect, which
                            // gets the block's receiver.
                            applyHazeEffect(this)
                        }

                        .background(
                            color = Color(0xFF7A7A7A).copy(alpha = 0.9f),
                        ),

                    contentAlignment = Alignment.Center
                ) {
                    // FillBounds stretches this drawable to the full 56x18dp pill, even if that
                    // distorts its aspect ratio.
                    Image(
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        painter = painterResource(R.drawable.ic_to_vote),
                        contentDescription = null
                    )

                    // The Long count is shown as plain digits with no grouping. With maxLines = 1,
                    // a long number cannot wrap to a second line inside the 18dp-tall pill.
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

            // This gap matches the one before the vote card, so both cards sit the same distance
            // from their neighbours.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
            // 打赏榜
            val rewardSource = remember { MutableInteractionSource() }
            // The reward tap goes through runAction2. The box wraps the rank image's width, and
            // the avatars are laid over it.
            Box(
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .height(dimensionResource(R.dimen.dp_48))
                    .wrapContentWidth()
                    .debouncedClick(interactionSource = rewardSource, indication = null) { runAction2(onRewardClick) },
                contentAlignment = Alignment.TopStart
            ) {
                // The image is drawn first, so the avatar row placed after it in this Box appears
                // on top of it.
                Image(
                    painter = painterResource(R.drawable.icon_rewardrank),
                    contentDescription = "打赏榜",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_48))
                        .wrapContentWidth()
                )
                // 头像行：底部居中，向上偏移 28dp
                if (rewards.isNotEmpty()) {
                    // The row is anchored at the card's bottom centre and then lifted 28dp. With
                    // zero spacing and three 16dp slots, it is always 48dp wide when shown, and it
                    // is skipped entirely for an empty list.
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
                            // With one avatar, spacers fill both outer slots so the image stays in
                            // the middle. For example, ["a"] becomes [null, "a", null].
                            1 -> listOf<String?>(null, rewards[0], null)
                            // With two avatars, the second comes first and the right slot is
                            // empty. For example, ["a","b"] becomes ["b","a",null]. With three or
                            // more, ["a","b","c","d"] becomes ["b","a","c"] and the fourth and
                            // later entries are dropped.
                            2 -> listOf(rewards[1], rewards[0], null)
                            else -> listOf(rewards[1], rewards[0], rewards[2])
                        }
                        // Each entry fills exactly one 16dp slot, whether it becomes an image or a
                        // spacer, so the row's width and centring do not change.
                        displayRewards.forEach { rewardUrl ->
                            if (rewardUrl != null) {
                                // A blank URL reaches RoundedImage as null rather than as an empty
                                // string, and placeholderResId is supplied with it. The white 1dp
                                // circular border is drawn around each avatar.
                                QKImageView.RoundedImage(
                                    modifier = Modifier
                                        .size(dimensionResource(R.dimen.dp_16))
                                        .border(1.dp, Color.White, CircleShape),
                                    url = rewardUrl.takeIf { it.isNotBlank() },
                                    placeholderResId = R.drawable.ic_default_head,
                                    corner = 1000.dp,
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                // Null slots become 16dp spacers, which keep the position of the
                                // avatars beside them.
                                Spacer(modifier = Modifier.size(dimensionResource(R.dimen.dp_16)))
                            }
                        }
                    }
                }
            }
        }


    }
}
