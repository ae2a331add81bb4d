/*
 * Compose pieces for a vote and discussion detail screen: a reaction icon, a reward leaderboard
 * entry card, a floating vote button, a bottom bar for joining or replying to the discussion, a
 * header, an expandable intro card, and text formatters. Data comes in only through parameters.
 * Each composable keeps just its own UI flags with remember, and user actions go back to the
 * caller through lambda callbacks. DetailHeader merges a VoteDetailItem with an optional
 * RoomDetailDto and uses formatTimeAgo for the publish time. BottomBar is a controlled input: the
 * text shown is always the caller's `text`, so edits appear only after the caller stores what
 * onTextChange delivers.
 */
package com.solvotor.create.ui.vote

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.common.model.vo.DiscussionRespVO
import app.theme.ColorPalette
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import com.solvotor.common.model.vo.RoomGiftRankRespVO
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.compose.foundation.layout.wrapContentHeight
import com.solvotor.common.utils.CountFormatter
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone
import app.theme.ColorPalette as AppColors

/**
 * Single reaction cell: the icon sits above a small label, and the whole column is one tap target.
 * The caller's modifier is applied before clickable, so any size or padding passed in also sets
 * the touch area.
 */
@Composable
fun VoteEmojiItem(
    iconRes: Int,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier.clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label is also the content description, so accessibility services read the same text
        // that is shown under the icon.
        Image(
            painter = painterResource(iconRes),
            contentDescription = label,
        )
        Text(
            text = label,
            color = ColorPalette.emojiLabel,
            fontSize = 10.sp,
        )
    }
}

/**
 * Preview on a dark background so the emoji label color can be seen; the click handler does
 * nothing.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun VoteEmojiItemPreview() {
    // The fixed height comes from a dimension resource. This shows how the cell lays out when its
    // parent constrains it.
    VoteEmojiItem(
        iconRes = R.drawable.icon_mind_blown,
        label = "燃/神作",
        modifier = Modifier.height(dimensionResource(R.dimen.dp_50)),
        onClick = {}
    )
}

internal fun onRankToggle(id: Long, checked: Boolean) {
}

internal fun onReplyClick(reply: DiscussionRespVO) {}

// 打赏榜入口卡片：未传入头像时取打赏榜前三名的头像，右侧叠加最多三个
@Composable
fun RewardCard(
    gifts: List<RoomGiftRankRespVO>,
    avatars: List<String> = emptyList(),
    onClick: () -> Unit = ::onRewardCardClick
) {
    // When the caller passes any avatars, that list replaces the gift ranking entirely, even if it
    // has more than three entries. Otherwise the first three gift rank entries supply userAvatar.
    // For example, five gifts and no avatars give the first three avatars, in list order.
    val displayAvatars = when {
        avatars.isNotEmpty() -> avatars
        else -> gifts.take(3).map { it.userAvatar }
    }
    // Order matters: the outer padding is applied before the gradient and clickable, so that
    // margin is neither painted nor tappable. The inner padding comes after them, so it is both
    // painted and part of the touch area.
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
        // The weighted spacer takes all free width, which pushes the avatar stack and the arrow to
        // the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // A TopStart box stacks the avatars on top of each other. Each later one has 18dp more
        // start padding, so they overlap wherever the avatar size is wider than 18dp.
        Box(contentAlignment = Alignment.TopStart) {
            // With no avatars from either source, a prompt text takes the place of the stack.
            if (displayAvatars.isEmpty()) {
                Text(text = "我要打赏", color = ColorPalette.textHint(), fontSize = 14.sp)
            } else {
                // take(3) caps a caller-supplied list too, so at most three avatars are ever
                // drawn.
                displayAvatars.take(3).forEachIndexed { idx, url ->
                    Box(
                        Modifier.padding(start = (idx * 18).dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A null or blank URL skips loading and draws the default head image
                        // directly.
                        if (url.isNullOrBlank()) {
                            RoundedImage(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen.dp_28))
                                    .border(dimensionResource(R.dimen.dp_1_5), Color.White, CircleShape),
                                imageUrl = null,
                                R.drawable.ic_default_head,
                                cornerRadius = dimensionResource(R.dimen.dp_14)
                            )
                        } else {
                            // For a real URL, the default head is used while loading and again on
                            // a load error, so every slot always shows a face-shaped image.
                            RoundedImage(
                                modifier = Modifier
                                    .size(dimensionResource(R.dimen.dp_28))
                                    .border(dimensionResource(R.dimen.dp_1_5), Color.White, CircleShape),
                                imageUrl = url,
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
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
        // Decorative arrow marking the card as navigable; the null content description keeps it
        // out of accessibility output.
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

private fun onRewardCardClick() {
}

internal fun onUserIdClick(userId: Long) {
}

// Floating vote button: collapsed it shows an expand handle and a vote card,
// expanded it shows a collapse handle and the four reaction icons.
@Composable
fun VoteFloatingButton(
    modifier: Modifier = Modifier,
    onClick: (Int) -> Unit
) {
    // Local expand flag. The button starts collapsed, and because this is plain remember, the flag
    // resets when the composable leaves and re-enters composition.
    var isExpanded by remember { mutableStateOf(false) }

    // Both the expanded and collapsed states are drawn inside this one Box. The collapsed row is
    // pinned to CenterEnd, so the expanded panel grows out from the right edge where the collapsed
    // handle sits.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_20))
            .padding(bottom = dimensionResource(R.dimen.dp_4)),
        contentAlignment = Alignment.TopStart
    ) {
        // The panel expands from and shrinks toward the end edge. When the user collapses it, the
        // collapsed row below appears at once while this exit animation is still running, so both
        // can be visible for a moment.
        AnimatedVisibility(
            visible = isExpanded,
            modifier = Modifier.fillMaxWidth(),
            enter = expandHorizontally(expandFrom = Alignment.End),
            exit = shrinkHorizontally(shrinkTowards = Alignment.End)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The narrow handle on the left only collapses the panel; it never reports a vote.
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_close),
                    contentDescription = "收起",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_50))
                        .width(dimensionResource(R.dimen.dp_16))
                        .clickable { isExpanded = false }
                )

                Spacer(Modifier.width(dimensionResource(R.dimen.dp_6)))

                // The weighted panel fills whatever width the handle and spacer leave. Each
                // reaction also has weight 1, so the four reactions split the panel evenly.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .background(
                            AppColors.panelBackground(),
                            androidx.compose.foundation.shape.RoundedCornerShape(
                                dimensionResource(R.dimen.dp_8)
                            )
                        )
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_12),
                            vertical = dimensionResource(R.dimen.dp_6)
                        ),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The onClick index is the reaction's position: 0 燃/神作, 1 虐心, 2 搞笑, 3 脑洞大开.
                    // Callers must decode it in this same order.
                    renderSection(
                        icon = R.drawable.icon_masterpiece_wow,
                        label = "燃/神作",
                        modifier = Modifier.weight(1f),
                        onClick = { onClick(0) }
                    )
                    renderSection(
                        icon = R.drawable.icon_heartbreak_cry,
                        label = "虐心",
                        modifier = Modifier.weight(1f),
                        onClick = { onClick(1) }
                    )
                    renderSection(
                        icon = R.drawable.icon_lol_burst,
                        label = "搞笑",
                        modifier = Modifier.weight(1f),
                        onClick = { onClick(2) }
                    )
                    renderSection(
                        icon = R.drawable.icon_mind_blown,
                        label = "脑洞大开",
                        modifier = Modifier.weight(1f),
                        onClick = { onClick(3) }
                    )
                }
            }
        }

        // The collapsed row exists in composition only while the panel is closed.
        if (!isExpanded) {
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the expand handle only opens the panel; it sends no vote.
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_expand),
                    contentDescription = "展开",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_50))
                        .width(dimensionResource(R.dimen.dp_16))
                        .clickable { isExpanded = true }
                )
                // Collapsed state: click to vote
                Image(
                    painter = painterResource(R.drawable.ic_party_vote_card),
                    contentDescription = "立即投票",
                    modifier = Modifier
                        .height(dimensionResource(R.dimen.dp_50))
                        .wrapContentWidth()
                        .clickable { onClick(0) },
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}

/**
 * Bottom bar with two modes chosen by isReplying. When not replying, it shows a single "参与讨论"
 * pill. When replying, it shows a cancel/send row, an optional line naming the reply target, and a
 * text field.
 */
@Composable
fun BottomBar(
    text: String,
    onTextChange: (String) -> Unit,
    isReplying: Boolean,
    replyTarget: DiscussionRespVO? = null,
    loggedIn: Boolean = true,
    onLoginClick: () -> Unit,
    onParticipateClick: () -> Unit = {},
    onCancelClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    // navigationBarsPadding followed by imePadding keeps the bar above the system navigation bar
    // and then above the soft keyboard when it opens.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF0D0D0D))
            .navigationBarsPadding()
            .imePadding(),
    ) {
        if (isReplying) {
            // The "回复 nickname" line appears only when a target is known. Replying with a null
            // target still shows the editor, just without this line.
            if (replyTarget != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_16),
                            vertical = dimensionResource(R.dimen.dp_4),
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // replying to: "回复 昵称"
                    Text(
                        text = "回复 ",
                        color = ColorPalette.textSecondary(),
                        fontSize = 12.sp,
                    )
                    // A null nickname becomes an empty string, so the line reads "回复 " with
                    // nothing after it.
                    Text(
                        text = replyTarget.userNickname ?: "",
                        color = Color(0xFF4A90E2),
                        fontSize = 12.sp,
                    )
                }
            }
            // Editor panel with only the top corners rounded, so it sits flush on the bottom edge
            // of the screen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        ColorPalette.panelBackground(),
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen.dp_10),
                            topEnd = dimensionResource(R.dimen.dp_10)
                        ),
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_12)
                    ),
            ) {
                // Top row: 取消 (left) + 发送 (right)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Cancel just calls back; leaving reply mode and clearing the text are up to
                    // the caller.
                    Text(
                        text = "取消",
                        color = ColorPalette.textPrimary(),
                        fontSize = 14.sp,
                        modifier = Modifier.clickable(onClick = onCancelClick),
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // Send keeps the same look whether or not there is text. Its click is dropped
                    // when the text is blank, so empty or whitespace-only input such as "   "
                    // never reaches onSubmitClick.
                    Box(
                        modifier = Modifier
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(
                                        ColorPalette.gradientStart(),
                                        ColorPalette.gradientEnd()
                                    ),
                                ),
                                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_6)),
                            )
                            .clickable(onClick = {
                                if (text.isNotBlank()) onSubmitClick()
                            })
                            .padding(
                                horizontal = dimensionResource(R.dimen.dp_20),
                                vertical = dimensionResource(R.dimen.dp_7)
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "发送",
                            color = ColorPalette.textPrimary(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                // The input box below has a fixed width and height from dimension resources and is
                // centered horizontally in the panel.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
                // Input field
                Box(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.dp_335))
                        .height(dimensionResource(R.dimen.dp_64))
                        .align(Alignment.CenterHorizontally)
                        .background(
                            Color.White.copy(alpha = 0.2f),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_10)),
                        )
                        .padding(
                            horizontal = dimensionResource(R.dimen.dp_16),
                            vertical = dimensionResource(R.dimen.dp_4)
                        ),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Controlled field: each keystroke is passed to onTextChange, and the field
                    // shows the new text only once the caller feeds it back through `text`. The
                    // end padding keeps typed text from running to the box's right edge.
                    BasicTextField(
                        value = text,
                        onValueChange = {
                            onTextChange(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = dimensionResource(R.dimen.dp_28)),
                        textStyle = TextStyle(color = ColorPalette.textPrimary(), fontSize = 14.sp),
                        cursorBrush = SolidColor(ColorPalette.textPrimary()),
                        decorationBox = { inner ->
                            if (text.isEmpty()) {
                                // The placeholder depends on text.isEmpty(), not blank, so a
                                // single space already hides it. With a target it reads
                                // "回复：@nickname"; otherwise it shows the generic prompt.
                                val placeholder = if (replyTarget != null) {
                                    "回复：@${replyTarget.userNickname ?: ""}"
                                } else {
                                    "请输入对话..."
                                }
                                Text(
                                    text = placeholder,
                                    color = ColorPalette.textSecondary(),
                                    fontSize = 14.sp
                                )
                            }
                            inner()
                        },
                    )
                }
            }
        } else {
            // Entry pill shown when not replying. The outer padding is applied before the
            // background and clickable, so the margin around the pill does not respond to taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_16),
                        vertical = dimensionResource(R.dimen.dp_10)
                    )
                    .background(
                        Color(0xFF1E1E1E),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .clickable(onClick = {
                        if (!loggedIn) {
                            // A logged-out tap goes to login instead of opening the discussion, so
                            // onParticipateClick only fires when loggedIn is true.
                            onLoginClick()
                        } else {
                            onParticipateClick()
                        }
                    })
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_20),
                        vertical = dimensionResource(R.dimen.dp_14)
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Decorative edit icon followed by the call-to-action text, both in the secondary
                // text color.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(R.drawable.ic_quick_edit),
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
                        tint = ColorPalette.textSecondary(),
                    )
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_6)))
                    Text(text = "参与讨论", color = ColorPalette.textSecondary(), fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * Top-level sample item that DetailHeaderPreview passes in with no dto, so every field in the
 * header comes from this item.
 */
val defaultParams: VoteDetailItem = VoteDetailItem(id = "", title = "")

@Preview(showBackground = true, backgroundColor = 0xFF0D0D0D)
@Composable
fun DetailHeaderPreview() {
    DetailHeader(defaultParams)
}

/**
 * Header for the detail page. Most fields prefer the dto when it is present and non-empty and fall
 * back to the item; the cover is the one field that prefers the item.
 */
@Composable
fun DetailHeader(item: VoteDetailItem, dto: RoomDetailDto? = null) {
    // A non-blank dto title is wrapped in book-title brackets, for example "Foo" becomes "《Foo》".
    // The item's title is used exactly as given.
    val title = dto?.title?.takeIf { it.isNotBlank() }?.let { "《$it》" } ?: item.title
    val tags = dto?.storyTags?.takeIf { it.isNotEmpty() } ?: item.tags
    // Status codes are converted to Int first: 1 maps to "连载中" and 2 to "已完结". Any other code, or
    // no dto, falls back to item.status.
    val statusText = when (dto?.status?.toInt()) {
        1 -> "连载中"
        2 -> "已完结"
        else -> item.status
    }
    // Unlike the title, the cover prefers the item's non-blank URL and uses the dto cover only as
    // a fallback. It ends as an empty string when neither has one.
    val coverUrl = item.cover.takeIf { it.isNotBlank() } ?: dto?.storyCover ?: ""
    val publishTime = formatTimeAgo(dto?.storyPublishTime)
    // A null dto or null memberCount counts as 0, so the multi-author part needs at least two
    // members reported.
    val isMultiAuthor = (dto?.memberCount ?: 0L) > 1L
    // Nicknames are trimmed and blank ones dropped. Names longer than five characters keep their
    // first five plus an ellipsis, for example "abcdefg" becomes "abcde…". Null stays null when
    // there is no dto or member list.
    val members = dto?.memberList
        ?.mapNotNull { it.nickname?.trim()?.takeIf { n -> n.isNotBlank() } }
        ?.map { if (it.length > 5) "${it.take(5)}…" else it }
    val theme = ColorPalette
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = dimensionResource(R.dimen.dp_16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When no cover URL exists, the default cover doubles as placeholder. Otherwise there is
        // no placeholder during loading, and the default cover appears only on error.
        RoundedImage(
            imageUrl = coverUrl.takeIf { it.isNotBlank() },
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_140))
                .height(dimensionResource(R.dimen.dp_180)),
            cornerRadius = dimensionResource(R.dimen.dp_8),
            errorRes =  R.drawable.ic_cover_default,
            placeholderRes =  if (coverUrl.isBlank()) R.drawable.ic_cover_default else null)

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))

        Text(
            text = title,
            color = theme.titleColor(),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))

        // 合并同一行：连载状态·发布时间｜多人共创·@成员（昵称超过5字截断）
        val infoLine = buildString {
            // Worked example: status "连载中", publish time "3小时前", two members A and B gives
            // "连载中·3小时前｜多人共创·@A @B". The time part is left out when formatTimeAgo returns an empty
            // string.
            append(statusText)
            if (publishTime.isNotBlank()) {
                append("·" + publishTime)
            }
            if (isMultiAuthor) {
                append("｜多人共创")
                // The member list is appended only for multi-author rooms. The "｜多人共创" marker
                // still appears when every nickname was blank or dropped.
                if (!members.isNullOrEmpty()) {
                    append("·" + members.joinToString(" ") { "@$it" })
                }
            }
        }
        // A long member list is cut to two centered lines and ends with an ellipsis.
        Text(
            text = infoLine,
            color = Color(0xFF999999),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_10)))

        // Tags are laid out in a single non-wrapping row, so the full list is always composed
        // here.
        Row(horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),verticalAlignment = Alignment.Top) {
            tags.forEach { tag ->
                Box(
                    modifier = Modifier
                        .background(
                            Color(0xFF2A2A2A),
                            RoundedCornerShape(dimensionResource(R.dimen.dp_20))
                        )
                        .padding(horizontal = dimensionResource(R.dimen.dp_14), vertical = dimensionResource(R.dimen.dp_5))
                ) {
                    Text(text = tag, color = Color(0xFFCCCCCC), fontSize = 12.sp)
                }
            }
        }

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))
    }
}


// 相对时间：刚刚 / N分钟前 / N小时前 / N天前，超过7天显示日期；无法解析时返回空串
fun formatTimeAgo(time: String?): String {
    // No time or a time that cannot be parsed gives an empty string, which DetailHeader checks for
    // to leave out the time segment.
    val millis = parseTimeMillis(time) ?: return ""
    // A time in the future gives a negative difference. Clamping it to zero makes it show as "刚刚"
    // instead of a negative count.
    val diff = (System.currentTimeMillis() - millis).coerceAtLeast(0L)
    val hour = 60 * 60_000L
    val day = 24 * hour
    // Each bucket uses integer division, so values are truncated. For example, 90 minutes is
    // 5,400,000 ms: that is at least one hour but under a day, and 5,400,000 / 3,600,000 = 1,
    // giving "1小时前".
    if (diff < 60_000L) {
        return "刚刚"
    }
    if (diff < hour) {
        return "${diff / 60_000L}分钟前"
    }
    if (diff < day) {
        return "${diff / hour}小时前"
    }
    // The upper bound is exclusive: a difference of exactly seven days falls through to the
    // absolute date.
    if (diff < 7 * day) {
        return "${diff / day}天前"
    }
    // A new formatter is built on every call. It uses the device's default time zone, so the same
    // instant can show as a different calendar day on different devices.
    return SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date(millis))
}

/**
 * Intro text limited to three lines, with an expand/collapse toggle shown only when the text does
 * not fit or is already expanded.
 */
@Composable
fun IntroCard(intro: String) {
    // expanded is not keyed to intro, so it survives an intro change. overflowing is keyed to
    // intro and resets whenever a new intro arrives, to be measured again.
    var expanded by remember { mutableStateOf(false) }
    var overflowing by remember(intro) { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_6)
            )
            .background(
                color = ColorPalette.cardBackground(),
                shape = RoundedCornerShape(dimensionResource(R.dimen.dp_12))
            )
            .padding(dimensionResource(R.dimen.dp_14))
    ) {
        Column {
            Text(
                text = "简介",
                color = ColorPalette.highlightText(),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            // Overflow is recorded only while collapsed. Expanding removes the visual overflow,
            // but overflowing stays true from the collapsed layout, so the "收起" toggle is still
            // there to collapse the text again.
            Text(
                text = intro,
                color = ColorPalette.bodyText(),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                maxLines = if (expanded) Int.MAX_VALUE else 3,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { result -> if (!expanded) overflowing = result.hasVisualOverflow }
            )
            // Text that fits within three lines never sets overflowing, so it gets no toggle.
            if (overflowing || expanded) {
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_6)))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label and the arrow image below each have their own click handler, and
                    // both flip the same flag, so tapping either one toggles the text.
                    Text(
                        text = if (expanded) "收起" else "展开",
                        color = ColorPalette.linkText(),
                        fontSize = 12.sp,
                        textAlign = TextAlign.End,
                        modifier = Modifier.clickable { expanded = !expanded }
                    )
                    Image(
                        painter = painterResource(
                            if (expanded) R.drawable.btn_party_intro_collapse else R.drawable.btn_party_intro_expand
                        ),
                        contentDescription = null,
                        modifier = Modifier.clickable { expanded = !expanded }
                    )
                }
            }
        }
    }
}

/**
 * Count text is produced entirely by CountFormatter.formatCompactInt.
 */
fun formatCount(count: Int): String = CountFormatter.formatCompactInt(count)

/**
 * The Long is passed to the same CountFormatter.formatCompact helper used for compact numbers; no
 * date formatting is applied here.
 */
fun formatTimestamp(timestamp: Long): String = CountFormatter.formatCompact(timestamp)




