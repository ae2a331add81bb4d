/*
 * Renders the bottom overlay of a video feed item: a gradient scrim holding the author's avatar
 * and nickname, an optional follow chip, an optional one-line title and a description collapsed to
 * at most two lines. The description runs through VideoFeedCollapsedContent, buildCollapsedText
 * and buildToggledText, which keep only its first line via splitAtLineBreak and then use
 * doesOverflow and findFittingPrefix to choose the longest text that fits with the toggle label
 * and arrow icon appended. buildAnnotatedText marks the gap and icon with object replacement
 * characters, and inlinePlaceholders sizes them so that measurement matches what Text draws. Taps
 * leave through the three callbacks, and the only kept state is the remembered measurer and
 * collapsed text.
 */
package com.solvotor.recreation.ui.videofeed.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette as QKColors

import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.VideoFeedItemUiModel
import com.solvotor.recreation.ui.videofeed.model.buttonText
import com.solvotor.recreation.ui.videofeed.model.showFollowButton
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.widget.RoundedImage

/**
 * Used both as the Text line limit and in doesOverflow, so the measured layout and the drawn
 * layout agree; changing one without the other would break the fit check.
 */
private const val MaxLines = 2
/**
 * Marks the label span inside the annotated string, separate from the inline-content annotations.
 */
private const val ContentToggleTag = "content_toggle"
/**
 * Key for the spacer placeholder that comes between the ellipsis and the label; it must match in
 * the inlineContent map and in inlinePlaceholders.
 */
private const val ToggleGapTag = "content_toggle_gap"
/**
 * Key for the arrow icon placeholder after the label, matched the same way as ToggleGapTag.
 */
private const val ToggleIconTag = "content_toggle_icon"
/**
 * CRLF is the first alternative, so a Windows break matches as one two-character break; the class
 * also covers LF, CR, NEL and the Unicode line and paragraph separators.
 */
private val LineBreakRegex = Regex("\r\n|[\n\r\u0085\u2028\u2029]")

@Composable
fun VideoFeedInfoOverlay(
    item: VideoFeedItemUiModel,
    onFollowClick: () -> Unit,
    onContentClick: () -> Unit,
    onUserClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // True only when a follow status exists and showFollowButton returns true; a null status hides
    // the chip.
    val showFollow = item.followStatus?.showFollowButton() == true
    val textPadding = dimensionResource(R.dimen.dp_16)
    // The minimum height together with the transparent-to-dark scrim keeps the light text readable
    // over the video, whatever the content length.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = dimensionResource(R.dimen.dp_168))
            .background(scrimBrush),
        contentAlignment = Alignment.TopStart,
    ) {
        // Aligned to the bottom, so short content sits low in the scrim and extra height stays
        // above it.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding, bottom = textPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight makes this row take the space left in the line, so the nickname and
                // chip are bounded by the screen width.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only the avatar and nickname are clickable for the user callback; the chip
                    // has its own click.
                    Row(
                        modifier = Modifier
                            .debouncedClick(onClick = onUserClick),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null avatar URL becomes an empty string, which leads to the default
                        // head drawable through the error and placeholder resources.
                        RoundedImage(
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.dp_30))
                                .clip(CircleShape),
                            imageUrl = item.userAvatar ?: "",
                            placeholderRes = R.drawable.ic_default_head,
                            cornerRadius = dimensionResource(R.dimen.dp_18),
                            errorRes = R.drawable.ic_default_head,
                        )
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
                        // weight(1f, fill = false) lets the nickname shrink and ellipsize instead
                        // of pushing the follow chip off screen, as the long-nickname preview
                        // shows; a short name keeps its natural width.
                        Text(
                            text = item.userNickname,
                            modifier = Modifier.weight(1f, fill = false),
                            color = QKColors.textPrimary(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    if (showFollow) {
                        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_16)))
                        // isFollow is true only for NOT_FOLLOWED, which gives the chip its primary
                        // colors and wider padding; any other shown status gets the secondary
                        // look.
                        FollowChip(
                            onClick = onFollowClick,
                            text = item.followStatus?.buttonText() ?: "",
                            isFollow = item.followStatus == VideoFeedFollowStatus.NOT_FOLLOWED,
                        )
                    }
                }
            }
            // The gap is always added, even when neither title nor content follows.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
            // A blank title is skipped together with its trailing spacer, so the content moves up
            // by that gap.
            if (item.title.isNotBlank()) {
                Text(
                    text = item.title,
                    color = QKColors.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_8)))
            }
            // Blank content renders nothing, so the collapse measurement never runs on empty text.
            if (item.content.isNotBlank()) {
                VideoFeedCollapsedContent(
                    text = item.content,
                    onClick = onContentClick,
                )
            }
        }
    }
}

@Composable
private fun FollowChip(
    text: String,
    onClick: () -> Unit,
    isFollow: Boolean = true,
) {
    // Stroke and text share the same choice, giving an outlined chip whose color shows the follow
    // state.
    val strokeColor = if (isFollow) QKColors.textPrimary() else QKColors.textSecondary()
    val textColor = if (isFollow) QKColors.textPrimary() else QKColors.textSecondary()
    val shape = RoundedCornerShape(dimensionResource(R.dimen.dp_16))
    // The clip comes before the click modifier so the touch feedback is cut to the rounded shape
    // drawn by the border.
    val chipModifier =
        Modifier
            .clip(shape)
            .border(
                width = dimensionResource(R.dimen.dp_1),
                color = strokeColor,
                shape = shape,
            ).debouncedClick(onClick = onClick)
    // The padding is applied inside the border and click area, so a not-followed chip is both
    // wider and easier to hit (18 against 12 horizontally).
    Box(
        modifier =
            chipModifier.padding(
                horizontal = if (isFollow) dimensionResource(R.dimen.dp_18) else dimensionResource(R.dimen.dp_12),
                vertical = dimensionResource(R.dimen.dp_2),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 14.sp,
            maxLines = 1,
        )
    }
}

@Composable
private fun VideoFeedCollapsedContent(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // Placeholder sizes take TextUnit, so the dp sizes are turned into sp with the current
    // density; they resolve back to the same pixels when laid out.
    val gapWidth = with(density) { dimensionResource(R.dimen.dp_24).toSp() }
    val iconSize = with(density) { dimensionResource(R.dimen.dp_16).toSp() }
    val baseStyle =
        TextStyle(
            color = QKColors.textSecondary(),
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
    val toggleStyle = SpanStyle(
        color = QKColors.textPrimary(),
        fontSize = 14.sp,
    )
    // The measurer is remembered across recompositions, so each fit check in the binary search
    // reuses it.
    val textMeasurer = rememberTextMeasurer()

    // BoxWithConstraints exposes the real width the text gets, which the fit calculation needs in
    // pixels.
    BoxWithConstraints(
        modifier =
            modifier
                .fillMaxWidth()
                .debouncedClick(
                    onClick = onClick,
                ),
    ) {
        // With an unbounded width this is Constraints.Infinity; a zero or negative width makes
        // doesOverflow report no overflow.
        val availableWidthPx = constraints.maxWidth
        // Recomputed only when the text, width or placeholder sizes change; the colors and styles
        // are not keys, so a style change alone reuses the old result.
        val collapsedText = remember(
            text,
            availableWidthPx,
            gapWidth,
            iconSize,
        ) {
            buildCollapsedText(
                text = text,
                availableWidthPx = availableWidthPx,
                textMeasurer = textMeasurer,
                baseStyle = baseStyle,
                toggleSpanStyle = toggleStyle,
                gapWidth = gapWidth,
                iconSize = iconSize,
            )
        }
        // These sizes must equal the ones inlinePlaceholders builds, or the text would be drawn
        // with a layout other than the one measured.
        val inlineContent = mapOf(
            ToggleGapTag to InlineTextContent(
                placeholder = Placeholder(
                    width = gapWidth,
                    height = iconSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                ),
            ) {
                // The gap placeholder draws nothing; it only reserves width between the ellipsis
                // and the label.
                Spacer(modifier = Modifier)
            },
            ToggleIconTag to InlineTextContent(
                placeholder = Placeholder(
                    width = iconSize,
                    height = iconSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                ),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_corner_right_black),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(QKColors.textPrimary()),
                )
            },
        )
        // collapsedText already fits in MaxLines lines, so Clip only guards against small
        // differences between measurement and drawing.
        Text(
            text = collapsedText,
            modifier = Modifier.fillMaxWidth(),
            style = baseStyle,
            maxLines = MaxLines,
            overflow = TextOverflow.Clip,
            inlineContent = inlineContent,
        )
    }
}

/**
 * Fixes the toggle label, so every collapsed description shows the same label after its ellipsis.
 */
private fun buildCollapsedText(
    text: String,
    availableWidthPx: Int,
    textMeasurer: TextMeasurer,
    baseStyle: TextStyle,
    toggleSpanStyle: SpanStyle,
    gapWidth: TextUnit,
    iconSize: TextUnit,
): AnnotatedString =
    buildToggledText(
        text = text,
        availableWidthPx = availableWidthPx,
        textMeasurer = textMeasurer,
        baseStyle = baseStyle,
        toggleLabel = "展开",
        toggleSpanStyle = toggleSpanStyle,
        gapWidth = gapWidth,
        iconSize = iconSize,
    )

// Keeps only the first line; the toggle is forced when non-blank text follows the break.
internal fun splitAtLineBreak(text: String): CollapsedContentSource {
    // Text with no break is returned whole and never forces the toggle.
    val match = LineBreakRegex.find(text) ?: return CollapsedContentSource(
        body = text,
        forceShowExpand = false,
    )
    // match.range.last + 1 skips the whole break, both characters for CRLF; for "ab\r\ncd" the
    // body is "ab" and forceShowExpand is true, while for "ab\n  " it is false and the blank rest
    // is just dropped.
    return CollapsedContentSource(
        body = text.substring(0, match.range.first),
        forceShowExpand = text.substring(match.range.last + 1).isNotBlank(),
    )
}

/**
 * Returns the first line unchanged when it fits and nothing follows it; otherwise it returns it
 * with ellipsis, gap, label and icon, cut to the longest prefix that still fits in MaxLines lines.
 */
private fun buildToggledText(
    text: String,
    availableWidthPx: Int,
    textMeasurer: TextMeasurer,
    baseStyle: TextStyle,
    toggleLabel: String,
    toggleSpanStyle: SpanStyle,
    gapWidth: TextUnit,
    iconSize: TextUnit,
): AnnotatedString {
    val source = splitAtLineBreak(text)
    val sourceText = source.body
    // Content after a line break means the toggle is needed even when the first line is short, so
    // the full first line is tried with the ellipsis and toggle attached.
    if (source.forceShowExpand) {
        val forcedText =
            buildAnnotatedText(
                text = sourceText,
                showEllipsis = true,
                toggleLabel = toggleLabel,
                toggleSpanStyle = toggleSpanStyle,
            )
        return if (
            doesOverflow(
                text = forcedText,
                baseStyle = baseStyle,
                availableWidthPx = availableWidthPx,
                textMeasurer = textMeasurer,
                gapWidth = gapWidth,
                iconSize = iconSize,
            )
        ) {
            findFittingPrefix(
                text = sourceText,
                availableWidthPx = availableWidthPx,
                textMeasurer = textMeasurer,
                baseStyle = baseStyle,
                toggleLabel = toggleLabel,
                toggleSpanStyle = toggleSpanStyle,
                gapWidth = gapWidth,
                iconSize = iconSize,
            )
        } else {
            // The whole first line plus the toggle fits, so no truncation is needed.
            forcedText
        }
    }

    // No toggle label is given here, so a first line that fits in full is shown without ellipsis,
    // label or icon.
    val fullText =
        buildAnnotatedText(
            text = sourceText,
            showEllipsis = false,
            toggleLabel = null,
            toggleSpanStyle = toggleSpanStyle,
        )
    // Overflowing plain text triggers the search, which measures with the toggle attached since it
    // takes extra room.
    return if (
        doesOverflow(
            text = fullText,
            baseStyle = baseStyle,
            availableWidthPx = availableWidthPx,
            textMeasurer = textMeasurer,
            gapWidth = gapWidth,
            iconSize = iconSize,
        )
    ) {
        findFittingPrefix(
            text = sourceText,
            availableWidthPx = availableWidthPx,
            textMeasurer = textMeasurer,
            baseStyle = baseStyle,
            toggleLabel = toggleLabel,
            toggleSpanStyle = toggleSpanStyle,
            gapWidth = gapWidth,
            iconSize = iconSize,
        )
    } else {
        fullText
    }
}

// Binary search for the longest prefix that still fits once the toggle is appended.
private fun findFittingPrefix(
    text: String,
    availableWidthPx: Int,
    textMeasurer: TextMeasurer,
    baseStyle: TextStyle,
    toggleLabel: String,
    toggleSpanStyle: SpanStyle,
    gapWidth: TextUnit,
    iconSize: TextUnit,
): AnnotatedString {
    // low always holds a length known to fit (zero is assumed to fit) and high an upper bound, so
    // the loop ends with low as the longest fitting length.
    var low = 0
    var high = text.length
    while (low < high) {
        // Rounding up makes middle greater than low, so low = middle always moves forward and the
        // loop cannot stall; for length 10 with 6 as the limit, middle runs 5, 8, 6, 7, giving low
        // = 6.
        val middle = (low + high + 1) / 2
        val candidate =
            buildAnnotatedText(
                text = text.take(middle),
                showEllipsis = true,
                toggleLabel = toggleLabel,
                toggleSpanStyle = toggleSpanStyle,
            )
        if (
            doesOverflow(
                text = candidate,
                baseStyle = baseStyle,
                availableWidthPx = availableWidthPx,
                textMeasurer = textMeasurer,
                gapWidth = gapWidth,
                iconSize = iconSize,
            )
        ) {
            // Overflow at this length means every longer prefix overflows too, so the bound drops
            // below it.
            high = middle - 1
        } else {
            low = middle
        }
    }
    // If even the toggle alone does not fit, low stays 0 and the result is only the ellipsis, gap,
    // label and icon.
    return buildAnnotatedText(
        text = text.take(low),
        showEllipsis = true,
        toggleLabel = toggleLabel,
        toggleSpanStyle = toggleSpanStyle,
    )
}

/**
 * With a null label the plain text is returned; with a label the order is text, then optional
 * "..." and gap placeholder, then the styled label, a space and the icon placeholder.
 */
private fun buildAnnotatedText(
    text: String,
    showEllipsis: Boolean,
    toggleLabel: String?,
    toggleSpanStyle: SpanStyle,
): AnnotatedString =
    buildAnnotatedString {
        append(text)
        if (toggleLabel != null) {
            if (showEllipsis) {
                append("...")
                // Compose's Text looks up inline content by this annotation tag, so the
                // replacement character below is drawn by the matching inlineContent entry.
                pushStringAnnotation(
                    tag = "androidx.compose.foundation.text.inlineContent",
                    annotation = ToggleGapTag,
                )
                // Each placeholder is exactly one object replacement character, which
                // inlinePlaceholders relies on when it scans for them.
                append("\uFFFC")
                pop()
            }
            // The label is annotated with ContentToggleTag as both tag and value, so it can be
            // located later by that tag.
            pushStringAnnotation(
                tag = ContentToggleTag,
                annotation = ContentToggleTag,
            )
            withStyle(toggleSpanStyle) {
                append(toggleLabel)
            }
            pop()
            // The plain space separates the label from the icon and is measured like normal text.
            append(" ")
            pushStringAnnotation(
                tag = "androidx.compose.foundation.text.inlineContent",
                annotation = ToggleIconTag,
            )
            append("\uFFFC")
            pop()
        }
    }

private fun doesOverflow(
    text: AnnotatedString,
    baseStyle: TextStyle,
    availableWidthPx: Int,
    textMeasurer: TextMeasurer,
    gapWidth: TextUnit,
    iconSize: TextUnit,
): Boolean {
    // Without a known width nothing counts as overflowing, so the callers return the untruncated
    // candidate.
    if (availableWidthPx <= 0) {
        return false
    }

    val constraints = Constraints(maxWidth = availableWidthPx)

    // The placeholders are passed to the measurer because the replacement characters would
    // otherwise be measured as glyphs instead of the gap and icon widths.
    val probe = textMeasurer.measure(
        text = text,
        style = baseStyle,
        maxLines = MaxLines,
        constraints = constraints,
        placeholders = inlinePlaceholders(
            text = text,
            gapWidth = gapWidth,
            iconSize = iconSize,
        ),
    )
    // hasVisualOverflow is true when the text is cut at MaxLines; the line count check covers any
    // layout that still reports more lines.
    return probe.hasVisualOverflow || probe.lineCount > MaxLines
}

// Maps each object replacement character tagged as inline content to its placeholder size.
private fun inlinePlaceholders(
    text: AnnotatedString,
    gapWidth: TextUnit,
    iconSize: TextUnit,
): List<AnnotatedString.Range<Placeholder>> =
    buildList {
        // Walks every character; only replacement characters are examined, and each one gives at
        // most one placeholder range.
        var skippedChars = 0
        while (skippedChars < text.length) {
            if (text[skippedChars] != '\uFFFC') {
                skippedChars++
                continue
            }

            // The lookup covers just this character, so a replacement character that was not added
            // by buildAnnotatedText yields null and is skipped.
            val annotation =
                text
                    .getStringAnnotations(
                        tag = "androidx.compose.foundation.text.inlineContent",
                        start = skippedChars,
                        end = skippedChars + 1,
                    ).firstOrNull()
                    ?.item

            // Same sizes as the inlineContent map in VideoFeedCollapsedContent; the gap is wide
            // and the icon square, both as tall as the icon.
            val placeholder =
                when (annotation) {
                    ToggleGapTag ->
                        Placeholder(
                            width = gapWidth,
                            height = iconSize,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                        )
                    ToggleIconTag ->
                        Placeholder(
                            width = iconSize,
                            height = iconSize,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                        )
                    else -> null
                }
            if (placeholder != null) {
                add(
                    AnnotatedString.Range(
                        item = placeholder,
                        start = skippedChars,
                        end = skippedChars + 1,
                    ),
                )
            }
            // Advanced after every replacement character too, so unmatched ones are passed over
            // and the loop always ends.
            skippedChars++
        }
    }

/**
 * Fades from fully transparent at the top to opaque dark at the bottom, so the overlay darkens
 * toward where the text sits.
 */
private val scrimBrush =
    Brush.verticalGradient(
        colorStops =
            arrayOf(
                0f to Color(0x00111111),
                1f to Color(0xFF111111),
            ),
    )

/**
 * A fixed 375dp width on a black background shows the content truncated to two lines with the
 * toggle appended.
 */
@Preview(showBackground = true, widthDp = 375, backgroundColor = 0xFF000000)
@Composable
private fun VideoFeedInfoOverlayPreview() {
    VideoFeedInfoOverlay(
        item =
            VideoFeedItemUiModel(
                workId = 1L,
                videoUrl = "https://example.com/video.mp4",
                coverUrl = null,
                title = "音乐节最舒展的焦点",
                content =
                    "在音乐节现场，记录每一个被灯光点亮的瞬间。" +
                        "这里是较长的正文内容，用于验证两行截断与展开收起动画效果。",
                userId = 1L,
                userAvatar = null,
                userNickname = "Doris",
                followStatus = VideoFeedFollowStatus.NOT_FOLLOWED,
                likeCount = 2342,
                isLiked = false,
                commentCount = 2342,
                isCollected = false,
                collectCount = 2342,
            ),
        onFollowClick = {},
        onContentClick = {},
        onUserClick = {},
    )
}

/**
 * A very long nickname with a follow status of NOT_FOLLOWED checks that the nickname ellipsizes
 * while the follow chip stays visible.
 */
@Preview(showBackground = true, widthDp = 375, backgroundColor = 0xFF000000)
@Composable
private fun VideoFeedInfoOverlayLongNicknamePreview() {
    VideoFeedInfoOverlay(
        item =
            VideoFeedItemUiModel(
                workId = 2L,
                videoUrl = "https://example.com/video.mp4",
                coverUrl = null,
                title = "音乐节最舒展的焦点",
                content = "短正文",
                userId = 1L,
                userAvatar = null,
                userNickname = "这是一个非常非常非常长的用户昵称用于测试关注按钮不会被挤掉",
                followStatus = VideoFeedFollowStatus.NOT_FOLLOWED,
                likeCount = 2342,
                isLiked = false,
                commentCount = 2342,
                isCollected = false,
                collectCount = 2342,
            ),
        onFollowClick = {},
        onContentClick = {},
        onUserClick = {},
    )
}
