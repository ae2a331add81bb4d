/*
 * Renders a room recommendation card: a cover image overlapping the card's top-left edge, a title,
 * optional tag chips, a member avatar row and a hot-count badge in the top-right corner. The card
 * body paints a drawable resource behind itself through drawDrawableBehind, which stretches it to
 * the current draw size on every draw pass. Tapping the card body goes through
 * invokeWithCardFields, which calls onTagClick with the first tag and the title, and only when the
 * item has tags.
 */
package com.solvotor.create.ui.recommend

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage

@Composable
fun RecommendSmallCard(
    item: RecommendRoomCardItem,
    modifier: Modifier = Modifier,
    onTitleClick: (String) -> Unit = {},
    onTagClick: (String, String) -> Unit = { _, _ -> },
) {
    val context = LocalContext.current
    // Loaded once and kept across recompositions, so every draw pass reuses the same Drawable
    // instance. getDrawable can return null, and drawDrawableBehind then draws nothing.
    val drawableBg = remember {
        ContextCompat.getDrawable(context, R.drawable.bg_fixed_width)
    }

    // The outer Box stacks the padded card and the cover Box. The cover is aligned TopStart
    // without top padding, while the card starts dp_24 lower, so the cover rises above the card's
    // top edge by that amount.
    Box(modifier = modifier.fillMaxWidth()) {
        // 卡片内容
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_24))
        ) {
            // Modifier order matters here. clickable comes before padding, so the whole column,
            // padding included, reacts to taps. drawBehind also comes before padding, so the
            // background fills the full column rather than the inset content. The large dp_64 top
            // padding moves the title down, clear of the part of the cover that hangs into the
            // card.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { invokeWithCardFields(onTagClick, item) }
                    .drawBehind {
                        // 用 drawBehind 绘制背景资源
                        drawDrawableBehind(drawableBg, this)
                    }
                    .padding(
                        start = dimensionResource(R.dimen.dp_10),
                        top = dimensionResource(R.dimen.dp_64),
                        end = dimensionResource(R.dimen.dp_10),
                        bottom = dimensionResource(R.dimen.dp_10)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title wraps to at most two lines and is cut with an ellipsis after that.
                Text(
                    text = item.title,
                    color = ColorPalette.textPrimary(),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                // The spacer and the FlowRow are emitted only when tags exist, so a card without
                // tags has no empty gap above the avatars.
                if (item.tags.isNotEmpty()) {
                    Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4)),
                        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_4))
                    ) {
                        // The FlowRow wraps chips onto new lines when the width runs out. Each
                        // chip keeps its text on one line.
                        item.tags.forEach { tag ->
                            Box(
                                modifier = Modifier
                                    .background(
                                        Color(0xFF2C2947),
                                        RoundedCornerShape(dimensionResource(R.dimen.dp_20))
                                    )
                                    .padding(
                                        horizontal = dimensionResource(R.dimen.dp_8),
                                        vertical = dimensionResource(R.dimen.dp_2)
                                    )
                            ) {
                                Text(
                                    text = tag,
                                    color = ColorPalette.tagText(),
                                    fontSize = 11.sp,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(dimensionResource(R.dimen.dp_8)))

                // Passes the online member list along with the current and maximum counts. All
                // sizes come from dimension resources except overlap and nameSize, which are fixed
                // values.
                MemberAvatarGroup(
                    members = item.onlineMembers,
                    onlineCount = item.currentMemberCount,
                    maxCount = item.maxMemberCount,
                    avatarSize = dimensionResource(R.dimen.dp_20),
                    borderWidth = dimensionResource(R.dimen.dp_2),
                    overlap = 2.dp,
                    nameSize = 7.5.sp,
                    spacing = dimensionResource(R.dimen.dp_20),
                    ringWidth = dimensionResource(R.dimen.dp_1),
                    textColor = ColorPalette.textPrimary()
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.dp_6)))
            }

            // hot icon
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = dimensionResource(R.dimen.dp_10),
                        end = dimensionResource(R.dimen.dp_10)
                    )
                    .background(
                        ColorPalette.overlayBackground(),
                        RoundedCornerShape(dimensionResource(R.dimen.dp_10))
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_4),
                        vertical = dimensionResource(R.dimen.dp_2)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge Row is aligned TopEnd inside the inner Box, so it sits over the card's
                // top-right corner. Its padding, then background, then padding chain gives an
                // outer margin, a pill-shaped fill and an inner inset, in that order.
                Image(
                    painter = painterResource(R.drawable.ic_hot_grid),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_12))
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.dp_2)))
                // The count is shown exactly as toString renders it, with no abbreviation or
                // grouping.
                Text(
                    text = item.hotCount.toString(),
                    color = ColorPalette.textPrimary(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        // This Box is declared after the card, so it draws on top of it. The clip rounds the
        // cover's corners, which is why RoundedImage is given a zero corner radius.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = dimensionResource(R.dimen.dp_10))
                .width(dimensionResource(R.dimen.dp_60))
                .height(dimensionResource(R.dimen.dp_80))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
        ) {
            // The same default cover drawable is used while loading, on error and as the fallback.
            RoundedImage(
                modifier = Modifier.fillMaxSize(),
                imageUrl = item.coverUrl,
                loadingPlaceholderRes = R.drawable.ic_cover_default,
                cornerRadius = 0.dp,
                contentScale = ContentScale.Crop,
                colorFilter = null,
                errorPlaceholderRes = R.drawable.ic_cover_default,
                errorFallbackRes = R.drawable.ic_cover_default
            )
        }
    }
}

/**
 * The draw size is truncated to whole pixels before use, so a 312.7 × 180.4 area gives bounds of
 * 312 × 180. Bounds are reset on every call because the size can change between passes. Drawing
 * goes through nativeCanvas because a Drawable draws onto an android.graphics.Canvas.
 */
private fun drawDrawableBehind(drawable: Drawable?, scope: DrawScope) {
    // With no drawable, the card is left without a background.
    if (drawable == null) return
    val w = scope.size.width.toInt()
    val h = scope.size.height.toInt()
    drawable.setBounds(0, 0, w, h)
    scope.drawIntoCanvas { canvas: Canvas ->
        drawable.draw(canvas.nativeCanvas)
    }
}

/**
 * Only the first tag is passed, together with the title. With an empty tag list the tap still
 * registers on clickable, but no callback runs.
 */
private fun invokeWithCardFields(onTagClick: (String, String) -> Unit, item: RecommendRoomCardItem) {
    if (item.tags.isNotEmpty()) onTagClick(item.tags.first(), item.title)
}
