/*
 * Draws one task record card: a clickable rounded box with text content, a status badge in the
 * top-end corner and, when a type is given, a pill-shaped action button in the bottom-end corner.
 * TaskItemCard stacks these three pieces as overlapping children of one Box. TaskItemCardContent
 * uses a custom MeasurePolicy so the title block stays at the top and the meta text stays at the
 * bottom. TaskItemStatusBadge picks its background drawable and text color from the status. A tap
 * on the card goes to onCardClick, and a tap on the pill goes to onEndClick or onViewClick
 * depending on type.
 */
package com.solvotor.create.ui.task

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette
import com.solvotor.create.ui.inspiration.inspirationTabCard
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

/**
 * Box children are drawn in declaration order, so the badge sits above both the content and the
 * pill. The card's 118dp minimum height matches the minHeight that TaskItemCardContent enforces.
 */
@Composable
fun TaskItemCard(
    title: String,
    description: String,
    metaText: String,
    status: TaskRecordStatus,
    type: TaskRecordActionType?,
    onCardClick: () -> Unit = {},
    onEndClick: () -> Unit = {},
    onViewClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val cardShape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_10))
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = dimensionResource(id = R.dimen.dp_118))
            .inspirationTabCard(cardShape)
            .debouncedClick(onClick = onCardClick),
        contentAlignment = Alignment.TopStart
    ) {
        TaskItemCardContent(
            title = title,
            description = description,
            metaText = metaText,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
        )
        // A null type means no action pill is drawn. The non-null value is copied into action so
        // the click lambda below can switch on it.
        if (type != null) {
            val action = type
            val actionShape = RoundedCornerShape(dimensionResource(id = R.dimen.dp_24))
            // VIEW asks ColorPalette for its color on each composition. Any other type uses
            // badgeColor, which is read once at file level.
            val backgroundColor = if (action == TaskRecordActionType.VIEW) {
                ColorPalette.viewActionColor()
            } else {
                badgeColor
            }
            // Modifier order matters here. The outer padding offsets the pill from the card edge
            // and sits outside the clickable area. The inner padding comes after debouncedClick,
            // so the 18dp by 4dp padding around the label is part of the touch target and the
            // background.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = dimensionResource(id = R.dimen.dp_12),
                        bottom = dimensionResource(id = R.dimen.dp_10)
                    )
                    .clip(actionShape)
                    .background(color = backgroundColor)
                    .debouncedClick {
                        when (action) {
                            TaskRecordActionType.END -> onEndClick()
                            TaskRecordActionType.VIEW -> onViewClick()
                        }
                    }
                    .padding(
                        horizontal = dimensionResource(id = R.dimen.dp_18),
                        vertical = dimensionResource(id = R.dimen.dp_4)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = action.label,
                    color = ColorPalette.primaryTextColor(),
                    fontSize = 12.sp
                )
            }
        }
        TaskItemStatusBadge(
            status = status,
            modifier = Modifier.align(Alignment.TopEnd)
        )
    }
}

/**
 * The title and the meta text both reserve 96dp at the end, so they stop short of the corners
 * where the badge and the pill are placed. The description has no such end padding.
 */
@Composable
private fun TaskItemCardContent(
    title: String,
    description: String,
    metaText: String,
    modifier: Modifier = Modifier,
) {
    val horizontalPadding = dimensionResource(id = R.dimen.dp_14)
    val verticalTopPadding = dimensionResource(id = R.dimen.dp_14)
    val endPadding = dimensionResource(id = R.dimen.dp_14)
    val cardBottomActionPadding = dimensionResource(id = R.dimen.dp_10)
    val descriptionTopSpacing = dimensionResource(id = R.dimen.dp_8)
    val minHeight = dimensionResource(id = R.dimen.dp_118)
    val trailingTextEndPadding = dimensionResource(id = R.dimen.dp_96)
    // Places the title block at the top and the meta text at the bottom, with at least minHeight in total.
    val measurePolicy = remember(horizontalPadding, endPadding, verticalTopPadding, cardBottomActionPadding, descriptionTopSpacing, minHeight) {
        // Children are read by position: index 0 is the Column holding title and description, and
        // index 1 is the meta Text. Reordering the content lambda swaps their placement.
        MeasurePolicy { measurables, constraints ->
            val horizontalInset = horizontalPadding.roundToPx() + endPadding.roundToPx()
            // Both insets are taken from the width, but children are only shifted by the start
            // inset, which leaves 14dp empty at the end. Example at density 1 with maxWidth 300:
            // inset 28, so contentWidth is 272.
            val contentWidth = (constraints.maxWidth - horizontalInset).coerceAtLeast(0)
            // Width is fixed to contentWidth and height is unbounded, so each child reports its
            // natural height for the chosen width.
            val childConstraints = Constraints(
                minWidth = contentWidth,
                maxWidth = contentWidth,
                minHeight = 0,
                maxHeight = Constraints.Infinity
            )
            val titlePlaceable = measurables[0].measure(childConstraints)
            val metaPlaceable = measurables[1].measure(childConstraints)
            val topPaddingPx = verticalTopPadding.roundToPx()
            val bottomPaddingPx = cardBottomActionPadding.roundToPx()
            val startPaddingPx = horizontalPadding.roundToPx()
            val descriptionSpacingPx = descriptionTopSpacing.roundToPx()
            // descriptionSpacing is added again here, giving an 8dp gap between the Column and the
            // meta text on top of the Spacer inside the Column. Example: column 60 + top 14 + gap
            // 8 + meta 18 + bottom 10 = 110px.
            val contentHeight = titlePlaceable.height + topPaddingPx + descriptionSpacingPx +
                metaPlaceable.height + bottomPaddingPx
            // The larger of minHeight and content height is taken, clamped to maxHeight when the
            // height is bounded, then raised to the parent's minHeight. In the 110px example, 118
            // wins.
            val resolvedHeight = maxOf(minHeight.roundToPx(), contentHeight).let { height ->
                if (constraints.hasBoundedHeight) {
                    height.coerceAtMost(constraints.maxHeight)
                } else {
                    height
                }
            }.coerceAtLeast(constraints.minHeight)
            // Bottom-aligns the meta text 10dp above the layout's bottom edge. With resolvedHeight
            // 118 and meta 18, metaTop is 90. When the height has been clamped below
            // contentHeight, the meta text can overlap the title block.
            val metaTop = resolvedHeight - bottomPaddingPx - metaPlaceable.height

            // placeRelative mirrors the x offsets in right-to-left layouts, so the start inset
            // stays on the reading-start side.
            layout(constraints.maxWidth, resolvedHeight) {
                titlePlaceable.placeRelative(startPaddingPx, topPaddingPx)
                metaPlaceable.placeRelative(startPaddingPx, metaTop)
            }
        }
    }
    Layout(
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(end = trailingTextEndPadding),
                    color = ColorPalette.primaryTextColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(descriptionTopSpacing))
                Text(
                    text = description,
                    color = ColorPalette.secondaryTextColor(),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            Text(
                text = metaText,
                modifier = Modifier.padding(end = trailingTextEndPadding),
                color = ColorPalette.tertiaryTextColor(),
                fontSize = 12.sp,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}

/**
 * Fixed 78dp by 24dp badge. Only the top-end and bottom-start corners are rounded, which gives it
 * a tab shape against the card's corner.
 */
@Composable
private fun TaskItemStatusBadge(
    status: TaskRecordStatus,
    modifier: Modifier = Modifier,
) {
    // IN_PROGRESS and COMPLETED share the same drawable, and only CLOSED uses the other one.
    val drawableRes = when (status) {
        TaskRecordStatus.IN_PROGRESS,
        TaskRecordStatus.COMPLETED -> R.drawable.ic_task_record_blue
        TaskRecordStatus.CLOSED -> R.drawable.ic_task_record_grey
    }
    // CLOSED gets its own text color, and every other status shares the second color.
    val textColor = when (status) {
        TaskRecordStatus.CLOSED -> Color(0xFF666666)
        else -> Color(0xFF164653)
    }
    Box(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.dp_24))
            .width(dimensionResource(id = R.dimen.dp_78))
            .clip(
                RoundedCornerShape(
                    topStart = dimensionResource(id = R.dimen.dp_0),
                    topEnd = dimensionResource(id = R.dimen.dp_12),
                    bottomStart = dimensionResource(id = R.dimen.dp_10),
                    bottomEnd = dimensionResource(id = R.dimen.dp_0)
                )
            ),
        contentAlignment = Alignment.CenterEnd
    ) {
        // FillBounds stretches the drawable to the badge's exact size. The label is drawn over it,
        // end-aligned with 10dp padding.
        Image(
            painter = painterResource(id = drawableRes),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )
        Text(
            text = status.label,
            modifier = Modifier.padding(end = dimensionResource(id = R.dimen.dp_10)),
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
    }
}


/**
 * Evaluated once when the file's top-level values are initialized, not on each composition.
 */
private val badgeColor = ColorPalette.endActionColor()
