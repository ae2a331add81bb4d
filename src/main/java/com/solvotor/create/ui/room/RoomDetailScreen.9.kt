/*
 * Renders a rounded, scrollable sheet that shows two labelled texts from RoomDetailUiState, and
 * provides small helpers for the room screens. The scrollbar modifier reads a ScrollState and
 * paints a track and a thumb over the content after the content is drawn. The remaining functions
 * do one of three things: return Unit without using their arguments, forward their arguments to a
 * callback or another function, or map a promotion record's status to one of two fixed labels.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R

@Composable
fun RoomDetailStoryIntroSheetScreen(
    uiState: RoomDetailUiState,
    modifier: Modifier = Modifier,
) {
    // Remembered so the scroll position survives recomposition; it is the only state the sheet
    // owns.
    val scrollState = rememberScrollState()

    // Modifier order matters here: clip comes before background so the fill takes the rounded
    // corners, and padding comes before verticalScroll so the inset stays fixed while the content
    // scrolls inside it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
            .background(Color(0x664A4A4A))
            .padding(dimensionResource(R.dimen.dp_12))
            .verticalScroll(scrollState),
    ) {
        Text(
            text = "\u7075\u611f\u4e3b\u9898",
            color = AppColors.ColorPalette.textSecondary,
            fontSize = 14.sp,
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_14)))

        Text(
            text = uiState.inspirationTheme,
            color = AppColors.ColorPalette.textPrimary,
            fontSize = 14.sp,
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_20)))

        Text(
            text = "\u7075\u611f\u6982\u51b5",
            color = AppColors.ColorPalette.textSecondary,
            fontSize = 12.sp,
        )

        Spacer(Modifier.height(dimensionResource(R.dimen.dp_12)))

        Text(
            text = uiState.inspirationSummary,
            color = AppColors.ColorPalette.textPrimary.copy(alpha = 0.9f),
            fontSize = 13.sp,
            lineHeight = 21.sp,
        )
    }
}

// Draws a track and a thumb along the right edge; the thumb height is proportional
// to the visible part of the content, with a minimum of 24dp.
fun Modifier.drawVerticalScrollbar(
    scrollState: ScrollState,
): Modifier = this.composed {
    // Both values are read in the composed block rather than inside the draw lambda, so a scroll
    // triggers recomposition and the lambda captures fresh numbers.
    val scrollValue = scrollState.value
    val maxValue = scrollState.maxValue
    drawWithContent {
        drawContent()
        // Nothing to scroll means no bar; this also keeps maxValue away from zero as the divisor
        // below.
        if (maxValue <= 0) return@drawWithContent

        val scrollerColor = AppColors.ColorPalette.scrollbarTrack
        val scrollIndicatorColor = AppColors.ColorPalette.scrollbarThumb
        val width = 4.dp.toPx()
        val endMargin = 1.dp.toPx()
        val verticalPadding = 2.dp.toPx()
        val endX = size.width - width - endMargin
        val trackHeight = size.height - 2 * verticalPadding
        val minHeight = 24.dp.toPx()
        // The thumb takes the visible fraction of the total length. For example, trackHeight 400px
        // and maxValue 600 give 400 * 400 / 1000 = 160px.
        val calculatedIndicatorHeight = trackHeight * (trackHeight / (trackHeight + maxValue.toFloat()))
        val indicatorHeight = maxOf(calculatedIndicatorHeight, minHeight)

        // If the 24dp minimum exceeds the track, this goes negative, and coerceAtLeast pins the
        // thumb at the top.
        val indicatorOffsetRange = trackHeight - indicatorHeight
        // With range 240px and scrollValue 300 of 600, the thumb starts 120px below
        // verticalPadding.
        val indicatorOffset = verticalPadding + indicatorOffsetRange.coerceAtLeast(0f) *
            (scrollValue.toFloat() / maxValue.toFloat())

        drawRoundRect(
            color = scrollerColor,
            topLeft = Offset(x = endX, y = verticalPadding),
            size = Size(width = width, height = trackHeight),
            cornerRadius = CornerRadius(width / 2f, width / 2f)
        )
        drawRoundRect(
            color = scrollIndicatorColor,
            topLeft = Offset(x = endX, y = indicatorOffset),
            size = Size(width = width, height = indicatorHeight),
            cornerRadius = CornerRadius(width / 2f, width / 2f)
        )
    }
}

/**
 * These Unit helpers discard their receiver or take nothing, serving as do-nothing handlers.
 */
fun String.ignoreText() = Unit

fun String.ignoreInput() = Unit

fun noOp() = Unit

fun emptyAction() = Unit

fun MutableState<TextFieldValue>.setFieldValue(value: TextFieldValue) {
    this.value = value
}

/**
 * Returns whatever pair insertTextAtSelection builds for this value, the insert string and the
 * given selection.
 */
fun TextFieldValue.insertText(insert: String, selection: TextRange): Pair<TextFieldValue, TextRange> =
    insertTextAtSelection(this, insert, selection)

/**
 * Wraps the chapter's id and name in a MentionableItem and hands it to the caller's click handler.
 */
fun selectChapter(onItemClick: (MentionableItem) -> Unit, item: ReferenceChapterItem) {
    onItemClick(MentionableItem.Chapter(chapterId = item.id, chapterName = item.name))
}

/**
 * Same as selectChapter, but builds the Role2 variant from the role's id and name.
 */
fun selectRole(onItemClick: (MentionableItem) -> Unit, item: ReferenceRoleItem) {
    onItemClick(MentionableItem.Role2(roleId = item.id, roleName = item.name))
}

fun emptyCallback() = Unit

fun promotionStatusText(record: RoomPromotionRecordRespVO): String {
    val status = record.status
    // Both null and any nonzero status get the first label; only status 0 reaches the second.
    if (status == null || status != 0) {
        return "\u66dd\u5149\u4e2d"
    }
    return "\u5f85\u66dd\u5149"
}

/**
 * Unwraps the State so callers can pass a plain Long.
 */
fun longStateValue(state: State<Long>): Long = state.value
