/*
 * Compose building blocks for another user's profile page: a header with avatar, nickname, counts
 * and a follow chip, a three-part stats row, a sticky works title, a creator-convention banner,
 * and a story card for the works list, plus previews. The header reads everything from one
 * OtherPersonalUiState. It only reports taps through its onFollowClick and onAvatarClick
 * callbacks, so the caller decides what following or opening the avatar does. The other pieces
 * take plain values or a StoryItem, and none of them keeps remembered state of its own.
 */
package com.solvotor.personal.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.paging.cachedIn
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.map
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.GradientBorderCircularImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import app.theme.ColorPalette
import androidx.compose.foundation.background
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Brush
import com.solvotor.ui.widget.RoundedImage

/**
 * Lays out three counts on one line, each number followed by its unit; for example nickname = 5,
 * followers = 12, following = 3 gives "5作品", "12粉丝" and "3关注". The nickname parameter is the one
 * rendered with the works suffix, and the header passes worksTotal into it.
 */
@Composable
fun statsRow(nickname: Int, followers: Int, following: Int, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "${nickname}作品",
            color = ColorPalette.textPrimary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        // A Spacer has no content, so its horizontal padding becomes its whole width: the gap
        // between two counts is twice the dp_7 dimension.
        Spacer(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_7)))
        Text(
            text = "${followers}粉丝",
            color = ColorPalette.textPrimary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
        Spacer(modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.dp_7)))
        Text(
            text = "${following}关注",
            color = ColorPalette.textPrimary(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

/**
 * Pill-shaped follow button whose look is keyed to its label. Only the exact text "关注" gets the
 * accent color for border and text; every other label, such as "已关注" or "相互关注", is drawn muted.
 * Changing that label string in the header would therefore also change the chip's coloring.
 */
@Composable
fun OtherPersonalFollowChip(text: String, onClick: () -> Unit, enabled: Boolean = true) {
    val isFollow = text == "关注"
    val borderColor = if (isFollow) ColorPalette.accent() else ColorPalette.muted()
    val textColor = if (isFollow) ColorPalette.accent() else ColorPalette.muted()
    // Modifier order matters here. The clip comes before the click, so the ripple stays inside the
    // rounded shape, and the vertical padding comes after it, so the padded area is part of the
    // tap target. When disabled, alpha 0 makes the chip invisible and no click modifier is
    // attached, but the fixed dp_96 width is still reserved in the row.
    Box(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen.dp_96))
            .alpha(if (enabled) 1f else 0f)
            .clip(RoundedCornerShape(dimensionResource(id = R.dimen.dp_20)))
            .border(
                width = dimensionResource(id = R.dimen.dp_1),
                color = borderColor,
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_20))
            )
            .then(
                if (enabled) {
                    Modifier.debouncedClick(onClick = onClick)
                } else {
                    Modifier
                }
            )
            .padding(vertical = dimensionResource(id = R.dimen.dp_8)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 16.sp,
            maxLines = 1
        )
    }
}

/**
 * Profile header fed entirely by state: the avatar and nickname on the first line, then the counts
 * and the follow chip. Taps on the avatar and chip go straight to the callbacks without any check
 * here.
 */
@Composable
fun OtherPersonalHeaderSection(
    state: OtherPersonalUiState,
    onFollowClick: () -> Unit = {},
    onAvatarClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(
            start = dimensionResource(id = R.dimen.dp_20),
            top = dimensionResource(id = R.dimen.dp_10),
            end = dimensionResource(id = R.dimen.dp_20)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_12))
            ) {
                // An empty avatar URL falls back to the default head image.
                GradientBorderCircularImage(
                    imageUrl = if (state.personaDate.avatarUrl.isEmpty()) null else state.personaDate.avatarUrl,
                    placeholderRes = R.drawable.ic_default_head,
                    errorRes = R.drawable.ic_default_head,
                    contentDescription = "头像",
                    modifier = Modifier
                        .size(dimensionResource(id = R.dimen.dp_85))
                        .clip(CircleShape)
                        .debouncedClick(onClick = onAvatarClick),
                    contentScale = ContentScale.Crop
                )
                // weight with fill = false lets the nickname take only the width it needs, up to
                // what remains after the avatar; it wraps to at most three lines and ellipsizes
                // beyond that.
                Text(
                    text = state.personaDate.nickName,
                    modifier = Modifier.weight(1f, fill = false),
                    color = ColorPalette.textPrimary(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.dp_16)))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_4)))
            // statsRow is the only weighted child, so it takes whatever width is left after the
            // dp_4 and dp_64 spacers and the fixed-width chip. With no other weights in the row,
            // the value 2f itself changes nothing.
            statsRow(
                nickname = state.worksTotal.toInt(),
                followers = state.personaDate.fansCount,
                following = state.personaDate.followCount,
                modifier = Modifier.weight(2f)
            )
            Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.dp_64)))
            // followFlag picks the chip label: 2 shows "已关注", 4 shows "相互关注", and any other value,
            // including unknown codes, falls back to "关注". That fallback is also the only label
            // OtherPersonalFollowChip draws in the accent color.
            val followText = when (state.personaDate.followFlag) {
                2 -> "已关注"
                4 -> "相互关注"
                else -> "关注"
            }
            // The chip is visible and clickable only when the state marks the profile as another
            // user's and blackFlag is false. For example, isOther = true with blackFlag = true
            // leaves an invisible, inert chip that still holds its space.
            OtherPersonalFollowChip(
                text = followText,
                onClick = onFollowClick,
                enabled = state.isOther && !state.personaDate.blackFlag
            )
        }
    }
}

/**
 * 关注统计模块：关注、粉丝、收藏
 */
@Composable
fun OtherPersonalStatsRow(
    followingCount: Int,
    fansCount: Int,
    collectCount: Int,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pins the first item to the start edge and the last to the end edge, splitting
    // the leftover width evenly into the two gaps; the items themselves take only their content
    // width.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        OtherStatItem(count = followingCount, label = "关注")
        OtherStatItem(count = fansCount, label = "粉丝")
        OtherStatItem(count = collectCount, label = "收藏")
    }
}

// --------------------------------------------------------------------------
// 预览组件
// --------------------------------------------------------------------------

/**
 * 统计模块预览
 */
@Composable
@Preview(
    name = "他人主页-统计模块",
    showBackground = true,
    backgroundColor = 0xFF000000
)
/**
 * Padding is applied after the background, so the dialog brush also fills the 16dp and 12dp
 * padding around the stats.
 */
fun OtherPersonalStatsRowPreview() {
    OtherPersonalStatsRow(
        followingCount = 128,
        fansCount = 2456,
        collectCount = 36,
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.dialogBrush())
            .padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/**
 * 已关注状态头部预览
 */
@Composable
@Preview(
    name = "他人主页-头部-已关注",
    showBackground = true,
    backgroundColor = 0xFF000000
)
fun OtherPersonalHeaderSectionFollowingPreview() {
    // Sample state comes from createDefaultUiState; the chip label shown is decided by the
    // followFlag in that state, through the mapping in the header.
    val previewState = createDefaultUiState(followerCount = 2)
    OtherPersonalHeaderSection(
        state = previewState,
        onFollowClick = { previewFollowAction() }
    )
}

/**
 * 作品标题吸顶栏
 */
@Composable
fun OtherPersonalWorksStickyHeader(
    count: Long,
    modifier: Modifier = Modifier
) {
    // Title bar for the works list, with dp_20 side insets and dp_12 vertical insets, aligned to
    // the top start.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_20),
                bottom = dimensionResource(R.dimen.dp_12)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // A positive count is appended in parentheses, so count = 2 gives "作品 (2)", while 0 or a
        // negative count shows just "作品".
        Text(
            text = if (count > 0) "作品 ($count)" else "作品",
            color = ColorPalette.titleTextColor(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * No-op handler so the preview can pass an onFollowClick without wiring any follow logic.
 */
private fun previewFollowAction() = Unit

@Preview(showBackground = true, backgroundColor = 0xFF040B1C, name = "他人主页-作品吸顶标题")
@Composable
fun OtherPersonalWorksStickyHeaderPreview() {
     OtherPersonalWorksStickyHeader(
        count = 2,
        modifier = Modifier.fillMaxWidth()
     )
}

/**
 * 未关注状态头部预览
 */
@Composable
@Preview(
    name = "他人主页-头部-未关注",
    showBackground = true,
    backgroundColor = 0xFF000000
)
fun OtherPersonalHeaderSectionUnfollowedPreview() {
    // Same header as the previous preview, but with followerCount = 3 passed to
    // createDefaultUiState; only the resulting state decides which label and colors appear.
    val previewState = createDefaultUiState(followerCount = 3)
    OtherPersonalHeaderSection(
        state = previewState,
        onFollowClick = { previewUnfollowAction() }
    )
}

/**
 * No-op counterpart used as the unfollowed preview's click handler.
 */
private fun previewUnfollowAction() = Unit

/**
 * Stacks a formatted number over its label, both centered in the column. The number text comes
 * from formatCompactCount rather than the raw Int.
 */
@Composable
fun OtherStatItem(
    count: Int,
    label: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = formatCompactCount(count),
            color = ColorPalette.primaryTextColor(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
        Text(
            text = label,
            color = ColorPalette.primaryTextColor(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Banner with a title, a subtitle and a "查看详情" pill over a background image. The whole banner is
 * one click target; the pill has no handler of its own, so a tap anywhere reaches onClick.
 */
@Composable
fun OtherPersonalProtectionBanner(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before height, so the tap area covers the full dp_70 height. The background
    // image uses ContentScale.FillBounds, which stretches it to the box without keeping its aspect
    // ratio, and the Row is drawn over it.
    Box(
        modifier = modifier
            .clickable(onClick = onClick)
            .height(dimensionResource(R.dimen.dp_70)),
        contentAlignment = Alignment.TopStart
    ) {
        // 背景图片
        Image(
            painter = painterResource(id = R.drawable.ic_convention),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed dp_100 spacer keeps the text clear of the left part of the background
            // image. The text column then takes all remaining width through weight(1f), pushing
            // the pill and the trailing dp_16 spacer to the right edge.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_100)))
            Column(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(R.dimen.dp_15),
                    )
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_5)),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "创作者原创保护公约",
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = "请遵守平台创作生态环境",
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light,
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
            // The 100dp corner radius is larger than half the pill's height, so the shape clamps
            // to fully round ends. The 9dp/6dp padding comes last in the chain, so it sits inside
            // both the border and the background.
            Box(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_12))
                    .border(1.dp, ColorPalette.borderColor(), RoundedCornerShape(100.dp))
                    .background(ColorPalette.cardBackgroundColor(), RoundedCornerShape(100.dp))
                    .padding(horizontal = 9.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "查看详情",
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
        }
    }
}

// Card for one story in another user's list: cover image inside a gradient border,
// with the title (or draft marker) and the view count over a dark bottom fade.

@Composable
fun OtherStoryListItem(
    item: StoryItem,
    modifier:Modifier = Modifier
) {
    // borderW and cornerR are shared by the outer border and background and by the inner clip, so
    // the layers stay in step when either value changes.
    val borderW = 1.dp
    val cornerR = 10.dp

    // Built with default start and end points, the gradient runs from the top-left to the
    // bottom-right of the box. The stroke's alpha rises from fully transparent at the start,
    // through a partial value at 55%, to opaque at the end, so the border fades in across the
    // card.
    val borderBrush = Brush.linearGradient(
        0f to Color(0x0073D8F5),
        0.55f to Color(0x6673D8F5),
        1f to Color(0xFF73D8F5)
    )

    val shape = RoundedCornerShape(cornerR)

    // A transparent container and zero elevation leave the Card drawing nothing of its own; the
    // visible shape and colors come from the inner Box.
    Card(
        modifier = modifier,
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent
        )
    ){
        // Fixed dp_236 height. The background gets the same rounded shape as the border, and the
        // final clip keeps children inside the corners.
        Box(
           modifier = Modifier
               .fillMaxWidth()
               .height(dimensionResource(R.dimen.dp_236))
               .border(
                   width = borderW,
                   brush = borderBrush,
                   shape = RoundedCornerShape(cornerR)
               )
               .background(ColorPalette.cardBackground(), RoundedCornerShape(cornerR))
               .clip(RoundedCornerShape(cornerR)),
           contentAlignment = Alignment.TopStart
        ){
            // Inset by borderW and clipped to cornerR - borderW (10dp - 1dp = 9dp), so the cover
            // sits inside the 1dp stroke instead of painting over it, with corners that follow the
            // stroke's inner edge.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(borderW)
                    .clip(RoundedCornerShape(cornerR - borderW)),
                contentAlignment = Alignment.Center
            ){

                // cornerRadius is 0 because the enclosing box already clips to the rounded shape.
                // Crop with fillMaxSize fills the card and trims any overflow, and both the
                // placeholder and the error case show ic_cover_default.
                RoundedImage(
                    modifier = Modifier.fillMaxSize(),
                    imageUrl = item.thumbnailUrl,
                    placeholderRes = R.drawable.ic_cover_default,
                    errorRes = R.drawable.ic_cover_default,
                    contentScale = ContentScale.Crop,
                    cornerRadius = 0.dp,
                    contentDescription = item.title,
                )

                // Strip of fixed dp_60 height aligned to the bottom of the cover. Its gradient
                // darkens from transparent at the top to 72% black at the bottom, behind the
                // overlay text. Arrangement.Bottom stacks the two rows against the bottom padding,
                // and top padding is 0 so the fade starts at the strip's edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen.dp_60))
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.72f)
                                )
                            )
                        )
                        .padding(
                            top = 0.dp,
                            start = dimensionResource(R.dimen.dp_12),
                            end = dimensionResource(R.dimen.dp_12),
                            bottom = dimensionResource(R.dimen.dp_12)
                        )
                        .align(Alignment.BottomCenter),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                    ) {

                        // status 0 marks a draft, which gets the draft icon at dp_18. Any other
                        // status shows a dp_20 icon: type 1 chooses the role icon, and every other
                        // type chooses the creation icon.
                        if (item.status == 0L) {
                            Image(
                                painter = painterResource(R.drawable.ic_draft_entrance),
                                contentDescription = null,
                                modifier = Modifier.size(dimensionResource(R.dimen.dp_18)),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            if (item.type == 1L) {
                                Image(
                                    painter = painterResource(R.drawable.ico_role_small_white),
                                    contentDescription = null,
                                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                Image(
                                    painter = painterResource(R.drawable.icon_creation_white),
                                    contentDescription = null,
                                    modifier = Modifier.size(dimensionResource(R.dimen.dp_20)),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }

                        // weight(1f) lets the label take the width left after the icon and
                        // ellipsize on one line. Only status decides the text: a draft shows "草稿*"
                        // plus its word count, so wordCount = 1200 gives "草稿*1200", and every
                        // other status shows the title. Type affects the icon only.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = if (item.status == 0L) {
                                "草稿*${item.wordCount}"
                            } else {
                                item.title
                            },
                            color = ColorPalette.overlayText(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            fontSize = 14.sp,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Normal
                        )
                    }

                    Spacer(
                        Modifier.height(dimensionResource(R.dimen.dp_4))
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                    ) {
                        // View count row: the browse icon followed by the text formatBoxedLong
                        // produces from item.views.
                        Image(
                            painter = painterResource(R.drawable.ic_browse_white),
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(R.dimen.dp_18)),
                            contentScale = ContentScale.Crop
                        )
                        Text(
                            text = formatBoxedLong(item.views),
                            color = ColorPalette.overlayText(),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            fontSize = 14.sp,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Normal
                        )
                    }
                }

            }
        }
    }
}
