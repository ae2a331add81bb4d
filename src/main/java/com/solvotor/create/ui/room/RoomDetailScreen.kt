/*
 * Compose building blocks for a room detail screen: a header card, member ranking rows and a
 * ranking dialog, a pair of top buttons that open an anchored popup menu, and helpers that insert
 * text into a text field under a length cap. insertTextAtSelection builds the new text, passes it
 * through limitTextFieldValue with a 300-character cap, and then clamps its own cursor to whatever
 * text survived. RoomDetailTopActionButtons keeps the popup's visibility and arrow offset in
 * Compose state, and its position provider writes that offset while the popup is being placed. All
 * clicks are passed up as callbacks, so the screen's state is held by the caller.
 */
package com.solvotor.create.ui.room

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import com.solvotor.common.model.vo.RoomPromotionRecordRespVO
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick as clickableButton
import com.solvotor.ui.widget.GradientCheckbox
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.solvotor.ui.widget.RoundedImage
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvotor.ui.ext.debouncedClick
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.solvotor.ui.widget.GradientButton
import kotlin.collections.listOf
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.solvotor.common.model.vo.VolcConfigVO
import com.solvotor.ui.widget.VisibilityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.solvotor.ui.widget.ListState
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.foundation.horizontalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import androidx.annotation.DrawableRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.draw.paint
import androidx.compose.ui.input.pointer.pointerInput
import com.solvotor.ui.ext.debouncedClick as ButtonModifiers
import com.solvotor.ui.ext.debouncedClick as clickableExt
import com.solvotor.ui.ext.debouncedClick as clickIf
import com.solvotor.ui.widget.GradientCheckbox as Checkbox
import com.solvotor.ui.ext.debouncedClick as clickableWithDebounce
import com.solvotor.ui.ext.debouncedClick as click








/**
 * Fills an upward-pointing triangle that spans the whole draw area, with its apex at the top
 * centre and its base along the bottom edge; on a 16×8 area the points are (8,0), (0,8) and
 * (16,8).
 */
internal fun drawTriangleMarker(canvas: DrawScope) {
    val path = Path().apply {
        moveTo(canvas.size.width / 2f, 0f)
        lineTo(0f, canvas.size.height)
        lineTo(canvas.size.width, canvas.size.height)
        close()
    }
    // drawPath fills by default, and close() joins the base back to the apex so the fill is a full
    // triangle.
    canvas.drawPath(path, Color(0xFF5F6475))
}






// Shows one room's header card: a clickable bordered box with the image, name,
// an optional tag, a join or pending-review badge and a magnify icon. It uses these members of the same file:
// fun invokeCardClick(function: () -> Unit): Unit
// fun runUnitCallback(function: () -> Unit): Unit
// fun runUnitTask(function: () -> Unit): Unit
@Composable
fun RoomDetailHeaderCard(
    name: String,
    subtitle: String,
    imageUrl: String,
    placeholder: Int,
    tagText: String,
    action: CoCreateBottomAction,
    onCardClick: () -> Unit,
    onJoinClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val cardHeight = dimensionResource(R.dimen.dp_98)
    val cardShape = dimensionResource(R.dimen.dp_10)
    val cardShapeShape = RoundedCornerShape(cardShape)
    val cardRemoteUrl = imageUrl

    // The clip comes before the border and the click modifier, so both are drawn within the
    // rounded shape; the whole card area routes taps to onCardClick.
    Box(
        modifier = modifier
            .height(cardHeight)
            .clip(cardShapeShape)
            .border(1.dp, Brush.linearGradient(listOf(Color(0x00A650EF), Color(0x478C86F4))), cardShapeShape)
            .debouncedClick {
                onCardClick()
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = dimensionResource(R.dimen.dp_16),
                    vertical = dimensionResource(R.dimen.dp_12)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            RoundedImage(
                modifier = Modifier
                    .size(
                        width = dimensionResource(R.dimen.dp_54),
                        height = dimensionResource(R.dimen.dp_74)
                    )
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
                imageUrl = cardRemoteUrl,
                placeholderRes = placeholder,
                cornerRadius = dimensionResource(R.dimen.dp_8),
                contentScale = androidx.compose.ui.layout.ContentScale.Crop)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
            // weight(1f) gives this column all the width left after the image and spacer, and
            // fillMaxHeight lets the name's own weight push the bottom row down to the card's
            // lower edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Because of weight(1f), the name takes whatever height the bottom row leaves and
                // wraps to at most two lines before it ends in an ellipsis.
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.primaryText(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
                ) {
                    Row(
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
                    ) {
                        // A tag that is empty or only whitespace is not composed at all, so
                        // spacedBy adds no gap for it.
                        if (tagText.isNotBlank()) {
                            Text(
                                text = tagText,
                                color = ColorPalette.secondaryText(),
                                fontSize = 11.sp
                            )
                        }
                        // Only Join shows a badge that can be tapped, which calls onJoinClick;
                        // PendingReview shows a badge with no click handler; every other action
                        // value shows nothing here.
                        when (action) {
                            CoCreateBottomAction.Join -> {
                                // The badge has a fixed 52×16 dp size, so long label text is not
                                // given extra room.
                                Box(
                                    modifier = Modifier
                                        .size(52.dp, 16.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .border(1.dp, Color(0xFF8C86F4), RoundedCornerShape(8.dp))
                                        .debouncedClick {
                                            onJoinClick()
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "申请加入",
                                        color = Color(0xFF8C86F4),
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }

                            CoCreateBottomAction.PendingReview -> {
                                Box(
                                    modifier = Modifier
                                        .size(52.dp, 16.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .border(1.dp, Color(0xFFFFDAC9), RoundedCornerShape(8.dp)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "待审核",
                                        color = Color(0xFFFFDAC9),
                                        fontSize = 9.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                            }

                            else -> Unit
                        }
                    }
                    // The weighted spacer pushes the magnify icon to the far end of the row,
                    // whatever is shown on the left.
                    Spacer(modifier = Modifier.weight(1f))
                    Image(
                        painter = painterResource(R.drawable.ic_magnify_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimensionResource(R.dimen.dp_20))
                            .debouncedClick {
                                // The icon uses the same onCardClick as the whole card, so tapping
                                // either one leads to the same result.
                                onCardClick()
                            }
                    )
                }
            }
        }
    }
}


/** 输入框插入：用 [text] 替换 [selection]（默认当前选区）范围内的文本。 */
fun insertTextAtSelection(
    value: TextFieldValue,
    text: String,
    selection: TextRange? = null
): Pair<TextFieldValue, TextRange> {
    // The text is trimmed before insertion; if nothing is left, the value is returned unchanged
    // together with the target selection, and no limit check runs.
    val insertText = text.trim()
    if (insertText.isBlank()) {
        return Pair(value, selection ?: value.selection)
    }

    val oldText = value.text
    val targetSelection = selection ?: value.selection

    // The selection can run backwards, so its ends are ordered and then clamped into the text; on
    // "abcdef" a selection of (5,2) becomes start 2, end 5.
    val start = minOf(targetSelection.start, targetSelection.end).coerceIn(0, oldText.length)
    val end = maxOf(targetSelection.start, targetSelection.end).coerceIn(0, oldText.length)
    val insertedText = insertText

    // The text before the range, then the insert, then the text after it. For example, "hello
    // world" with (6,11) and "there" gives "hello there", a cursor at 11 and a range of (6,11).
    val newText = buildString(oldText.length - (end - start) + insertedText.length) {
        append(oldText.substring(0, start))
        append(insertedText)
        append(oldText.substring(end))
    }

    val newCursor = start + insertedText.length
    val insertedRange = TextRange(start, start + insertedText.length)

    // The previous value is passed along so that limitTextFieldValue can reject the edit outright
    // when the field was already full with a collapsed cursor; otherwise it cuts the text to 300
    // characters.
    val limitedValue = limitTextFieldValue(
        previous = value,
        newValue = TextFieldValue(newText, TextRange(newCursor)),
        maxLength = 300
    )
    // After truncation the planned cursor may lie past the end. With 298 characters, a cursor at
    // 298 and "abcd" inserted, the text becomes 302 long and is cut to 300; the cursor moves from
    // 302 to 300, and the returned range (298,300) covers the two characters that were kept.
    val safeCursor = newCursor.coerceAtMost(limitedValue.text.length)
    val safeStart = insertedRange.start.coerceAtMost(safeCursor)
    return Pair(
        limitedValue.copy(selection = TextRange(safeCursor)),
        TextRange(safeStart, safeCursor)
    )
}











/**
 * Each row is keyed by id, so ids must be unique within the list, because LazyColumn rejects a key
 * that is used twice. The click passes the item's id, not the item, to onAssignStr.
 */
internal fun LazyListScope.addRoomItemsToLazyColumn(items: List<RoomRankItem>, onAssignStr: (String) -> Unit) {
    items(
        items,
        key = { it.id },
    ) { item ->
        RoomDetailRankItem(item = item, onClick = { onAssignStr(item.id) })
    }
}



/**
 * A sheet of fixed 620 dp height: a handle bar, a title row with a close icon, then a scrolling
 * list of nicknames that fills the space left below them.
 */
@Composable
internal fun RoomDetailRankDialog(list: List<RoomRankItem>, onDismiss: () -> Unit) {
    // The two padding calls stack: the horizontal inset comes first, and the second adds only top
    // and bottom space, since its start and end are zero.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(620.dp)
            .padding(horizontal = dimensionResource(R.dimen.dp_16))
            .padding(
                start = 0.dp,
                top = dimensionResource(R.dimen.dp_10),
                end = 0.dp,
                bottom = dimensionResource(R.dimen.dp_18)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The handle bar is centred horizontally by the surrounding full-width Box.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .width(dimensionResource(R.dimen.dp_60))
                    .height(dimensionResource(R.dimen.dp_6))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_4)))
                    .background(ColorPalette.handleBarColor())
            )
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_20)))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = dimensionResource(R.dimen.dp_10)),
            contentAlignment = Alignment.TopStart
        ) {
            // The title is centred and the close icon is aligned to the end inside the same Box,
            // so a long title can run under the icon.
            Text(
                text = "\u5f53\u524d\u5728\u7ebf\u7528\u6237\u6570",
                modifier = Modifier.align(Alignment.Center),
                color = ColorPalette.titleTextColor(),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium
            )
            Image(
                painter = painterResource(R.drawable.ic_close_white),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(dimensionResource(R.dimen.dp_24))
                    .click(onClick = { onDismiss() })
            )
        }
        // The rows carry no key, so Compose tracks them by position; if the list is reordered, a
        // row's remembered state goes with its index, not with its user.
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            items(list) { item ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = item.nickname,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = dimensionResource(R.dimen.dp_10),
                                end = dimensionResource(R.dimen.dp_10)
                            ),
                        color = ColorPalette.titleTextColor(),
                        fontSize = 16.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}










private fun emptyAction() = Unit

/**
 * Writing to the state makes every composable that reads it recompose with the new value.
 */
fun MutableState<TextFieldValue>.setFieldValue(value: TextFieldValue) {
    this.value = value
}

/**
 * Unlike insertTextAtSelection, this requires an explicit selection and never falls back to the
 * field's current one.
 */
fun TextFieldValue.insertText(insert: String, selection: TextRange): Pair<TextFieldValue, TextRange> =
    insertTextAtSelection(this, insert, selection)



private fun emptyCallback() = Unit




@Composable
fun RoomDetailTopActionButtons(
    onMoreClick: () -> Unit,
    onClose: () -> Unit,
    canEdit: Boolean,
    onAction1: () -> Unit,
    onAction2: () -> Unit,
    onAction3: () -> Unit,
    onAction4: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Controls whether the popup is composed at all; closing it removes the popup from the
    // composition.
    var showPopup by remember { mutableStateOf(false) }
    // Written by the position provider during popup layout and read when composing the menu; the
    // first frame sees 0, and the write then recomposes the menu with the arrow's real offset.
    var arrowOffsetX by remember { mutableIntStateOf(0) }
    // Remembered without keys, so one provider object lasts for the whole life of this composable
    // and keeps writing to the same arrow-offset state.
    val popupPositionProvider = remember {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize
            ): IntOffset {
                // 右对齐锚点：菜单右侧与按钮对齐
                val x = (anchorBounds.right - popupContentSize.width)
                    .coerceIn(0, windowSize.width - popupContentSize.width)
                // The 8 is in pixels, not dp, so the gap under the button changes with screen
                // density.
                val y = (anchorBounds.bottom + 8).coerceIn(
                    0,
                    windowSize.height - popupContentSize.height
                )

                // 计算箭头应该指向的位置：指向按钮的中心
                // 按钮中心的x坐标，然后减去菜单的x坐标，得到相对于菜单的偏移
                val anchorCenterX = (anchorBounds.left + anchorBounds.right) / 2
                // Continuing the example, an anchor spanning 952..1000 has its centre at 976, so
                // the arrow sits 376 px into the menu, which lies within 8..392.
                val relativeArrowX = anchorCenterX - x
                // 限制箭头在菜单范围内（至少距离左边缘8像素，距离右边缘8像素）
                arrowOffsetX = relativeArrowX.coerceIn(8, popupContentSize.width - 8)

                return IntOffset(x, y)
            }
        }
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.ic_create_more),
                contentDescription = "更多",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_24))
                    .clickableExt {
                        // The caller's onMoreClick runs before the popup opens, on every tap of
                        // the icon.
                        onMoreClick()
                        showPopup = true
                    }
            )
            if (showPopup) {
                // A focusable popup takes focus, so taps outside it and the back key reach
                // onDismissRequest, which hides it.
                Popup(
                    popupPositionProvider = popupPositionProvider,
                    onDismissRequest = { showPopup = false },
                    properties = PopupProperties(
                        focusable = true
                    )
                ) {
                    // The arguments are passed by position, so their order must match the menu's
                    // parameters. Each action closes the popup before calling the caller's
                    // handler, so the menu is gone even if that handler opens some other UI.
                    RoomDetailTopMoreMenuPopup(
                        arrowOffsetX,
                        canEdit,
                        {
                            showPopup = false
                            onAction1()
                        },
                        {
                            showPopup = false
                            onAction2()
                        },
                        {
                            showPopup = false
                            onAction3()
                        },
                        {
                            showPopup = false
                            onAction4()
                        },
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_12)))
        Image(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(R.dimen.dp_24))
                .clickableExt { onClose() }
        )
    }
}





// Keeps the previous value when it is already at the limit and nothing was selected;
// otherwise cuts the new text down to maxLength.
fun limitTextFieldValue(
    previous: TextFieldValue,
    newValue: TextFieldValue,
    maxLength: Int,
): TextFieldValue {
    // Text at or under the limit passes through untouched, including text exactly at the limit.
    if (newValue.text.length <= maxLength) {
        return newValue
    }

    // The previous selection is clamped before it is compared, so a stale range beyond the text
    // cannot fake a selection.
    val previousStart = previous.selection.start.coerceIn(0, previous.text.length)
    val previousEnd = previous.selection.end.coerceIn(0, previous.text.length)
    val hasSelection = previousStart != previousEnd
    // When the field was already full and only had a cursor, the overflowing edit is dropped and
    // the old value, selection included, is kept. If a range was selected, for example (10,20) in
    // 300 characters, pasting over it is truncated instead of rejected.
    if (previous.text.length >= maxLength && !hasSelection) {
        return previous
    }

    // take keeps the start of the text, so when typing in the middle pushes it over the limit,
    // characters are lost from the end, not at the insertion point.
    val limitedText = newValue.text.take(maxLength)
    return newValue.copy(
        text = limitedText,
        selection = TextRange(
            start = newValue.selection.start.coerceIn(0, limitedText.length),
            end = newValue.selection.end.coerceIn(0, limitedText.length),
        ),
    )
}



@Composable
fun RoomDetailTopMenuItem(
    text: String,
    iconRes: Int? = null,
    onClick: () -> Unit
) {
    // The clip comes before the click modifier, so the press effect has rounded corners; the
    // padding comes after it, so the padded edge is still part of the tap area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_6)))
            .clickableButton(onClick = { onClick() })
            .padding(vertical = dimensionResource(R.dimen.dp_2)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon, a ring with a centred dot is drawn instead, both at the same 0.85 alpha,
        // so rows with and without icons keep the same spacing.
        if (iconRes != null) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(dimensionResource(R.dimen.dp_16))
            )
        } else {
            // 没有图标时显示带圆环的小圆点
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp_14))
                    .clip(CircleShape)
                    .border(
                        dimensionResource(R.dimen.dp_1),
                        ColorPalette.textPrimary().copy(alpha = 0.85f),
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_4))
                        .clip(CircleShape)
                        .background(ColorPalette.textPrimary().copy(alpha = 0.85f))
                )
            }
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_10)))
        Text(
            text = text,
            color = ColorPalette.textPrimary().copy(alpha = 0.95f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/** One member of the ranking, stacked to the rank column's width: avatar, name, role and contribution share. */
@Composable
fun RoomDetailRankItem(item: RoomRankItem, onClick: () -> Unit) {
    // The whole cell, padding included, is the tap target, and the avatar and texts are centred in
    // it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .debouncedClick { onClick() }
            .padding(vertical = dimensionResource(R.dimen.dp_4)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A blank avatar URL becomes null so that the image falls back to the item's placeholder;
        // errorRes covers URLs that fail to load.
        RoundedImage(
            modifier = Modifier.size(dimensionResource(R.dimen.dp_28)),
            imageUrl = item.avatarUrl.ifBlank { null },
            placeholderRes = item.avatarRes,
            errorRes = R.drawable.ic_default_head,
            cornerRadius = dimensionResource(R.dimen.dp_14),
        )
        Text(
            text = item.nickname,
            color = ColorPalette.textPrimary(),
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row {
            // With no role, both the role text and its trailing spacer are left out, so the
            // percentage starts at the left of the row.
            item.memberRole?.let {
                Text(text = it, color = ColorPalette.textSecondary(), fontSize = 11.sp)
                Spacer(Modifier.width(dimensionResource(R.dimen.dp_6)))
            }
            // The percentage is shown in its string form with a "%" appended and no rounding or
            // formatting.
            Text(text = "${item.percent}%", color = ColorPalette.textPrimary(), fontSize = 12.sp)
        }
    }
}
