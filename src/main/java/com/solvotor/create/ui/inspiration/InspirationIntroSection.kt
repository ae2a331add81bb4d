/*
 * Renders the top of a room detail: a cover image with the title and a member summary, a row of
 * story tags, and a remark that collapses to two lines with an inline toggle.
 * InspirationIntroSection stacks the three parts and passes nullable detail fields down with empty
 * defaults. The remark is handled twice. First buildClampedRemark measures candidate strings with
 * a TextMeasurer to find the longest prefix that fits with the toggle appended. Then Text renders
 * the chosen string and saves its TextLayoutResult. A tap handler reads that saved layout and
 * flips the expanded state only when the tap lands inside the toggle's bounds, which rebuilds the
 * string.
 */
package com.solvotor.create.ui.inspiration

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.dto.RoomDetailDto
import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage
import kotlin.math.max
import app.theme.ColorPalette

/**
 * Used as both the tag and the value of the string annotation that buildRemarkString wraps around
 * the toggle label; isToggleHit finds the toggle by this tag alone.
 */
private const val RemarkToggleTag: String = "remark_toggle"

/**
 * Key shared by appendInlineContent in buildRemarkString and the inlineContent map passed to Text;
 * both sides must use the same key for the icon slot to be filled.
 */
private const val RemarkToggleIconTag: String = "remark_toggle_icon"

/**
 * The same limit drives Text's collapsed maxLines and every overflow measurement, so the prefix
 * search fits the text to exactly what Text will show.
 */
private const val MaxCollapsedLines: Int = 2

/**
 * With a null detail every part falls back: empty title, no tags and zero members, and the remark
 * is not drawn at all because a blank remark returns early.
 */
@Composable
fun InspirationIntroSection(
    detail: RoomDetailDto?,
    modifier: Modifier = Modifier,
    onParticipantsClick: () -> Unit = {},
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        InspirationCoverInfoRow(detail = detail, onParticipantsClick = onParticipantsClick)
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        InspirationTagRow(detail?.storyTags.orEmpty())
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_12)))
        InspirationExpandableRemark(remark = detail?.remark.orEmpty())
    }
}

@Composable
private fun InspirationCoverInfoRow(
    detail: RoomDetailDto?,
    onParticipantsClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        RoundedImage(
            imageUrl = detail?.getCoverImage()?.takeIf { it.isNotBlank() },
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_100))
                .height(dimensionResource(R.dimen.dp_130))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10))),
            placeholderRes = R.drawable.ic_cover_default,
            cornerRadius = dimensionResource(R.dimen.dp_10),
            errorRes = R.drawable.ic_cover_default,
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        // The column has the cover's 130dp height and uses SpaceBetween, so the title sits at the
        // top and the member row lines up with the cover's bottom edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .height(dimensionResource(R.dimen.dp_130)),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = detail?.getTitle().orEmpty(),
                color = ColorPalette.textPrimary(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            InspirationMemberRow(
                avatarUrls = detail?.avatarUrls.orEmpty(),
                memberCount = (detail?.memberCount ?: 0).toInt(),
                onClick = onParticipantsClick
            )
        }
    }
}

@Composable
private fun InspirationTagRow(tags: List<String>) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
        verticalAlignment = Alignment.Top
    ) {
        // All tags go in one unwrapped row, separated by 8dp gaps.
        tags.forEach { tag ->
            Text(
                text = tag,
                color = ColorPalette.textPrimary(),
                fontSize = 12.sp,
                modifier = Modifier
                    .background(
                        color = ColorPalette.tagBackground(),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.dp_24))
                    )
                    .padding(
                        horizontal = dimensionResource(R.dimen.dp_8),
                        vertical = dimensionResource(R.dimen.dp_4)
                    )
            )
        }
    }
}

@Composable
private fun InspirationMemberRow(
    avatarUrls: List<String>,
    memberCount: Int,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the whole row is one tap target, including the 4dp top
    // padding, the avatars, the count text and the arrow.
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(top = dimensionResource(R.dimen.dp_4)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        InspirationAvatarStack(avatarUrls)
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_8)))
        Text(
            text = "${memberCount}位成员",
            color = ColorPalette.textTertiary(),
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_2)))
        Icon(
            painter = painterResource(R.drawable.ic_right_arrow),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.dp_16)),
            tint = ColorPalette.textTertiary()
        )
    }
}

@Composable
private fun InspirationAvatarStack(urls: List<String>) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // At most the first five URLs are drawn, side by side with no overlap. Blank URLs become
        // null, so RoundedImage is given no URL for those entries.
        urls.take(5).forEach { url ->
            RoundedImage(
                imageUrl = url.takeIf { it.isNotBlank() },
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_22))
                    .clip(CircleShape)
                    .border(
                        width = dimensionResource(R.dimen.dp_1),
                        color = Color(0xFF222735),
                        shape = CircleShape
                    ),
                placeholderRes = R.drawable.ic_default_head,
                cornerRadius = dimensionResource(R.dimen.dp_11),
                errorRes = R.drawable.ic_default_head,
            )
        }
    }
}

@Composable
private fun InspirationExpandableRemark(remark: String, modifier: Modifier = Modifier) {
    if (remark.isBlank()) {
        return
    }
    // Keyed on remark, so a new remark starts collapsed again.
    var expanded by remember(remark) { mutableStateOf(false) }
    val remarkIconSize = 18.sp
    val remarkLineHeightSp = 20f
    // Line height is max(20, 18 + 4) = 22sp, which leaves room for the 18sp icon placeholder on a
    // line. The same style goes to both measurement and rendering, so the two line counts agree.
    val remarkTextStyle = TextStyle(
        color = ColorPalette.textSecondary(),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = max(
            remarkLineHeightSp,
            remarkIconSize.value + 4f
        ).sp,
    )
    val toggleSpanStyle = SpanStyle(
        color = ColorPalette.textPrimary(),
        fontSize = 14.sp
    )
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // This pixel width is the width the text is measured against. A change in width, remark or
        // state rebuilds the clamped string.
        val maxWidthPx = constraints.maxWidth
        val annotated = remember(
            remark,
            expanded,
            maxWidthPx
        ) {
            buildClampedRemark(
                remark = remark,
                expanded = expanded,
                maxWidthPx = maxWidthPx,
                measurer = measurer,
                style = remarkTextStyle,
                toggleSpanStyle = toggleSpanStyle,
                iconSize = remarkIconSize
            )
        }
        // Filled by onTextLayout and read by the tap handler. Until the first layout it is null
        // and taps are ignored.
        var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
        val density = LocalDensity.current
        // The toggle's hit rectangle is grown by this many pixels on every side.
        val iconTouchSlopPx = with(density) { 12.dp.toPx() }
        // These keys restart the gesture handler when the string or state changes, so the
        // handler's closure always tests against the annotated text currently shown.
        val pointerModifier = Modifier.pointerInput(
            annotated,
            expanded,
            iconTouchSlopPx
        ) {
            detectTapGestures { position ->
                val currentLayout = layoutResult
                // Only taps on the toggle text or its icon switch the state
                if (currentLayout != null &&
                    isToggleHit(
                        layoutResult = currentLayout,
                        position = position,
                        annotated = annotated,
                        touchSlopPx = iconTouchSlopPx
                    )
                ) {
                    expanded = !expanded
                }
            }
        }
        Text(
            text = annotated,
            modifier = pointerModifier,
            style = remarkTextStyle,
            maxLines = if (expanded) Int.MAX_VALUE else MaxCollapsedLines,
            overflow = TextOverflow.Clip,
            inlineContent = mapOf(
                RemarkToggleIconTag to InlineTextContent(
                    placeholder = Placeholder(
                        width = remarkIconSize,
                        height = remarkIconSize,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    // The icon fills the 18sp placeholder, shifted down by 2dp of top padding. Its
                    // drawable and content description both follow expanded.
                    Icon(
                        painter = painterResource(
                            if (expanded) {
                                R.drawable.btn_party_intro_collapse
                            } else {
                                R.drawable.btn_party_intro_expand
                            }
                        ),
                        contentDescription = if (expanded) "收起" else "展开",
                        tint = ColorPalette.textPrimary(),
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = dimensionResource(R.dimen.dp_2))
                    )
                }
            ),
            onTextLayout = { layoutResult = it }
        )
    }
}

/**
 * When expanded, the full remark gets the collapse toggle. When collapsed, a remark that fits in
 * two lines is returned with no toggle, so there is nothing to tap. Otherwise a prefix search
 * runs.
 */
private fun buildClampedRemark(
    remark: String,
    expanded: Boolean,
    maxWidthPx: Int,
    measurer: TextMeasurer,
    style: TextStyle,
    toggleSpanStyle: SpanStyle,
    iconSize: TextUnit
): AnnotatedString {
    if (expanded) {
        return buildRemarkString(remark, false, "收起", toggleSpanStyle)
    }
    val collapsed = buildRemarkString(
        remark = remark,
        truncated = false,
        toggleText = null,
        toggleStyle = toggleSpanStyle
    )
    if (!isOverflowing(collapsed, style, maxWidthPx, measurer, MaxCollapsedLines, iconSize)) {
        return collapsed
    }
    // Binary search for the longest prefix that still fits with the toggle appended
    var low = 0
    var high = remark.length
    while (low < high) {
        // Rounding up keeps the loop moving. When high = low + 1, mid equals high, so both
        // branches change the bounds; rounding down would give mid = low and repeat forever.
        val mid = (low + high + 1) / 2
        val candidate = buildRemarkString(
            remark = remark.take(mid),
            truncated = true,
            toggleText = "展开",
            toggleStyle = toggleSpanStyle
        )
        if (!isOverflowing(candidate, style, maxWidthPx, measurer, MaxCollapsedLines, iconSize)) {
            low = mid
        } else {
            high = mid - 1
        }
    }
    // The loop does not keep its candidates, so the string is rebuilt here for the final prefix
    // length.
    return buildRemarkString(
        remark = remark.take(low),
        truncated = true,
        toggleText = "展开",
        toggleStyle = toggleSpanStyle
    )
}

/**
 * With a toggle, the output is remark, then "..." if truncated, then a space, the styled and
 * annotated toggle label, another space, and one inline-content character for the icon. Without a
 * toggle, it is just the remark.
 */
private fun buildRemarkString(
    remark: String,
    truncated: Boolean,
    toggleText: String?,
    toggleStyle: SpanStyle
): AnnotatedString {
    return buildAnnotatedString {
        append(remark)
        if (toggleText != null) {
            if (truncated) {
                append("...")
            }
            append(" ")
            // The annotation is pushed before the style, so the two pops below close the style
            // first and then the annotation, both ending right after the label.
            pushStringAnnotation(RemarkToggleTag, RemarkToggleTag)
            pushStyle(toggleStyle)
            append(toggleText)
            pop()
            pop()
            append(" ")
            // The U+FFFC alternate text is the character that buildPlaceholders looks for when
            // measuring.
            appendInlineContent(RemarkToggleIconTag, "\uFFFC")
        }
    }
}

private fun isOverflowing(
    annotated: AnnotatedString,
    style: TextStyle,
    maxWidthPx: Int,
    measurer: TextMeasurer,
    maxLines: Int,
    iconSize: TextUnit
): Boolean {
    // Before a real width is known, overflow is reported as false, so the remark shows unclamped
    // until a positive width arrives.
    if (maxWidthPx <= 0) {
        return false
    }
    val constraints = Constraints(
        maxWidth = maxWidthPx
    )
    val result = measurer.measure(
        text = annotated,
        style = style,
        maxLines = maxLines,
        placeholders = buildPlaceholders(
            annotated = annotated,
            iconSize = iconSize
        ),
        constraints = constraints
    )
    // Either signal counts as overflow: clipped content, or more lines than allowed.
    return result.hasVisualOverflow || result.lineCount > maxLines
}

/**
 * Every U+FFFC character in the string gets an iconSize square placeholder, vertically centred.
 * This matches the Placeholder declared in Text's inlineContent.
 */
private fun buildPlaceholders(
    annotated: AnnotatedString,
    iconSize: TextUnit
): List<AnnotatedString.Range<Placeholder>> {
    val ph = Placeholder(
        width = iconSize,
        height = iconSize,
        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
    )
    val list = mutableListOf<AnnotatedString.Range<Placeholder>>()
    for (i in annotated.indices) {
        if (annotated[i] == '\uFFFC') {
            list.add(AnnotatedString.Range(item = ph, start = i, end = i + 1))
        }
    }
    return list
}

/**
 * Returns true as soon as the tap falls inside the grown bounds of any toggle annotation. If there
 * is no annotation, as with a remark that fits without a toggle, it returns false.
 */
private fun isToggleHit(
    layoutResult: TextLayoutResult,
    position: Offset,
    annotated: AnnotatedString,
    touchSlopPx: Float
): Boolean {
    val annotations = annotated.getStringAnnotations(
        tag = RemarkToggleTag,
        start = 0,
        end = annotated.length
    )
    if (annotations.isEmpty()) {
        return false
    }
    annotations.forEach { range ->
        // The hit area also covers a leading ellipsis and the trailing spaces and icon
        val rangeStart =
            if (range.start >= 3 && annotated.subSequence(range.start - 3, range.start).text == "...") {
                range.start - 3
            } else {
                range.start
            }
        // The end moves forward past the trailing space and past the inline icon character, so a
        // tap on the icon also counts as a hit on the toggle.
        var rangeEnd = range.end
        while (rangeEnd < annotated.length && annotated[rangeEnd] == ' ') {
            rangeEnd++
        }
        while (rangeEnd < annotated.length && annotated[rangeEnd] == '\uFFFC') {
            rangeEnd++
        }
        val bounds = getRangeBounds(
            layoutResult = layoutResult,
            start = rangeStart,
            end = rangeEnd,
            touchSlopPx = touchSlopPx
        )
        if (bounds.contains(position)) {
            return true
        }
    }
    return false
}

/**
 * Builds one rectangle that covers the bounding boxes of all characters from start up to end, with
 * end clamped to the laid-out text length, then grows it by touchSlopPx. If the range wraps across
 * lines, the rectangle spans from the leftmost to the rightmost box on all those lines. An empty
 * range yields Rect.Zero.
 */
private fun getRangeBounds(
    layoutResult: TextLayoutResult,
    start: Int,
    end: Int,
    touchSlopPx: Float
): Rect {
    if (start >= end) {
        return Rect.Zero
    }
    val safeEnd = end.coerceAtMost(layoutResult.layoutInput.text.length)
    var left = Float.MAX_VALUE
    var top = Float.MAX_VALUE
    var right = Float.MIN_VALUE
    var bottom = Float.MIN_VALUE
    for (i in start until safeEnd) {
        val box = layoutResult.getBoundingBox(i)
        left = minOf(left, box.left)
        top = minOf(top, box.top)
        right = maxOf(right, box.right)
        bottom = maxOf(bottom, box.bottom)
    }
    return Rect(left - touchSlopPx, top - touchSlopPx, right + touchSlopPx, bottom + touchSlopPx)
}

/**
 * Preview of the whole section filled with sample room detail data.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun InspirationIntroSectionPreview() {
    InspirationIntroSection(detail = sampleRoomDetail())
}
