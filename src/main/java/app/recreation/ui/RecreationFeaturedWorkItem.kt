/*
 * Renders a feed card for a recommended media work, made of a cover image, an optional gradient
 * certification tag, an optional play badge, a two-line title and an author row with a like
 * counter. RecreationFeaturedWorkItem turns nullable fields of RecommendMediaWorkRespVO into
 * display values with fallbacks, then lays them out and sends taps to the caller's callbacks.
 * RecreationCertifyTag measures its own height once it has been laid out and feeds it back through
 * state, so that its text offset follows the tag's real size.
 */
package app.recreation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.utils.CountFormatter
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.BackgroundBox
import com.solvotor.ui.widget.LikeIcon
import com.solvotor.ui.widget.RoundedImage

private val gradientStartColor = Color(0xFFFFE3B0)
private val gradientMidColor = Color(0xFFFFBD9B)
private val gradientEndColor = Color(0xFFFF8F90)
private val certifyTagTextColor = Color(0xFF7C3313)
/**
 * Divisor shared by both text-offset formulas in RecreationCertifyTag; the offset is the matching
 * outline constant times the tag height, divided by this value and then halved.
 */
private const val gradientScaleBase = 79f
private const val outlineWidthDp = 24f
private const val outlineHeightDp = 20f

@Composable
fun RecreationCertifyTag(
    text: String,
    cornerRadius: Dp,
    modifier: Modifier = Modifier
) {
    // Keyed on cornerRadius, so the outline object is rebuilt only when the radius changes, not on
    // every recomposition.
    val outline = remember(cornerRadius) { CertifyTagOutline(cornerRadius) }
    val density = LocalDensity.current
    val paddingHorizontal = dimensionResource(R.dimen.dp_10)
    val paddingVertical = dimensionResource(R.dimen.dp_6)
    // Estimated tag height in px: both vertical paddings plus one 12sp line, because the text uses
    // a 12sp line height with font padding and line trimming removed. It is used only until a real
    // measurement exists.
    val baseTextSizePx = with(density) { (paddingVertical * 2 + 12.sp.toDp()).toPx() }
    // Measured height replaces the estimated height once the tag has been laid out.
    var cachedHeight by remember { mutableFloatStateOf(0f) }
    val heightPx = if (cachedHeight > 0f) cachedHeight else baseTextSizePx
    // Text offset scales with the tag height.
    val gradientHorizontalOffset = with(density) {
        (outlineWidthDp * heightPx / gradientScaleBase / 2f).toDp()
    }
    val gradientVerticalOffset = with(density) {
        (outlineHeightDp * heightPx / gradientScaleBase / 2f).toDp()
    }
    Box(
        modifier = modifier
                .onSizeChanged { cachedHeight = it.height.toFloat() }
                .drawWithCache {
                    val brush = Brush.linearGradient(
                        colorStops = arrayOf(
                            0f to gradientStartColor,
                            0.5f to gradientMidColor,
                            1f to gradientEndColor
                        ),
                        start = Offset.Zero,
                        end = Offset(size.width, size.height)
                    )
                    val outlineInstance = outline.createOutline(size, layoutDirection, this)
                    onDrawBehind {
                        // Only a path-based outline is painted. Any other Outline kind leaves the
                        // tag background empty.
                        if (outlineInstance is Outline.Generic) {
                            drawPath(outlineInstance.path, brush)
                        }
                    }
                },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = paddingHorizontal, vertical = paddingVertical)
                .offset(x = gradientHorizontalOffset, y = -gradientVerticalOffset),
            color = certifyTagTextColor,
            style = TextStyle(
                fontSize = 12.sp,
                lineHeight = 12.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Center,
                    trim = LineHeightStyle.Trim.Both
                )
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun RecreationFeaturedWorkItem(
    modifier: Modifier = Modifier,
    item: RecommendMediaWorkRespVO,
    onClick: () -> Unit,
    onAvatarClick: (() -> Unit)? = {},
    onLikeClick: (() -> Unit)? = {},
    height: Int? = null
) {
    // Measures are read from dimension resources, so they follow the app's resource qualifiers
    // rather than fixed dp literals.
    val radiusItem = dimensionResource(id = R.dimen.dp_12)
    val margin = dimensionResource(id = R.dimen.dp_10)
    val paddingTitle = dimensionResource(id = R.dimen.dp_8)
    // An explicit height from the caller, in dp, overrides the estimate. This lets a grid give
    // several items the same cover height.
    val sizeAvatar = height ?: RecreationItemSizer.estimatedWorkItemHeightDp(item)
    // Title fallback order: the trimmed title, then the trimmed content, then a fixed placeholder.
    // A blank or whitespace-only value falls through to the next one.
    val title = item.title?.trim().orEmpty().ifBlank {
        item.content?.trim().orEmpty()
    }.ifBlank { "未命名作品" }
    val authorName = item.userNickname?.trim().orEmpty().ifBlank { "匿名用户" }
    // Comparing with true treats a null liked value as not liked.
    val isLiked = item.liked == true
    val likeCount = item.likeCount ?: 0
    // A blank cover becomes null, so a whitespace string is never passed on as an image URL.
    val cover = item.cover?.trim()?.takeIf { it.isNotBlank() }
    val colors = ColorPalette
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(radiusItem))
            .background(colors.cardBackground())
            .debouncedClick(onClick = onClick),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The cover area has a fixed height, so every overlay is placed relative to this Box
        // rather than to the whole card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(sizeAvatar.dp),
            contentAlignment = Alignment.TopStart
        ) {
            RoundedImage(
                Modifier.fillMaxSize(),
                cover,
                R.drawable.ic_cover_default,
                0.dp,
                contentScale = ContentScale.Crop,
                contentDescription = title,
                placeholderRes = R.drawable.ic_cover_default
            )
            // The tag is drawn only when certifyTag is non-empty, and it sits in the top-end
            // corner over the cover.
            if (!item.certifyTag.isNullOrEmpty())
                RecreationCertifyTag(
                    item.certifyTag ?: "",
                    radiusItem,
                    Modifier.align(Alignment.TopEnd)
                )
            // A play badge is overlaid in the bottom-end corner only when mediaType equals 2.
            if (item.mediaType == 2)
                BackgroundBox(
                    Modifier
                        .padding(
                            end = dimensionResource(R.dimen.dp_10),
                            bottom = dimensionResource(R.dimen.dp_10)
                        )
                        .size(dimensionResource(id = R.dimen.dp_24))
                        .align(Alignment.BottomEnd),
                    color = colors.badgeBackground(),
                ) { Icon(painterResource(R.drawable.ic_play), null, Modifier.size(dimensionResource(id = R.dimen.dp_24)), Color.Unspecified) }
        }

        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = margin, end = margin, top = paddingTitle),
            color = colors.primaryText(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = margin, end = margin, top = paddingTitle, bottom = margin),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the author block take the leftover width, so a long nickname is cut
            // off with an ellipsis while the like counter stays at the end of the row.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .debouncedClick(
                        enabled = item.userId != null,
                        onClick = { onAvatarClick?.invoke() }
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                val authorAvatarUrl =
                    item.userAvatar?.trim()?.takeIf { it.isNotBlank() }

                RoundedImage(
                    modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
                    imageUrl = authorAvatarUrl,
                    R.drawable.ic_default_head,
                    cornerRadius = dimensionResource(R.dimen.dp_8),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_4)))
                Text(
                    text = authorName,
                    color = colors.secondaryText(),
                    fontSize = 10.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Row(
                modifier = Modifier.debouncedClick(
                    enabled = item.id != null,
                    onClick = { onLikeClick?.invoke() }
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                LikeIcon(
                    isLiked,
                    size = dimensionResource(R.dimen.dp_16),
                    unlikedTint = colors.secondaryText(),
                    animationKey = item.id
                )
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
                // The count goes through CountFormatter.formatCompactInt, and a null likeCount is
                // shown as the formatting of 0.
                Text(
                    text = CountFormatter.formatCompactInt(likeCount),
                    color = colors.secondaryText(),
                    fontSize = 11.sp
                )
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
fun RecreationFeaturedWorkItemPreview(){
    // The empty cover string goes through the blank-to-null path, so the preview shows the default
    // cover drawable with a certification tag.
    val previewItem = RecommendMediaWorkRespVO(
        id = 1L,
        title = "新人出道，多多关照",
        cover = "",
        userNickname = "短剧演员",
        userId = 1L,
        likeCount = 100,
        certifyTag = "圣诞笑声"
    )
    RecreationFeaturedWorkItem(modifier = androidx.compose.ui.Modifier
        .width(180.dp)
        .padding(8.dp), item = previewItem, onClick = {})
}
