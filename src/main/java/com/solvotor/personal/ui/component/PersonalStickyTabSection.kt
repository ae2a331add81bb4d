/*
 * Draws a sticky tab header: a row of primary tabs and, only while the second primary tab is
 * selected, a row of pill-shaped sub-tab chips beneath it. The caller owns both selected indices
 * and gets taps back through the two callbacks, so none of these composables keeps a selection of
 * its own. Each chip records its measured size in remembered state and passes it to
 * drawRoundedGlow, which paints the selected chip's outline and highlights behind its content.
 */
package com.solvotor.personal.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import com.solvotor.resource.R
import com.solvotor.ui.ext.debouncedClick

/**
 * A label's position in this list is the index sent to onPrimaryTabSelected and compared with the
 * constants below, so reordering the labels changes which tab shows the chip row.
 */
val primaryTabs = listOf("创作", "收藏")
private const val PrimaryTabIndexCreation = 0
private const val PrimaryTabIndexCollection = 1
/**
 * Position 0 gets narrower horizontal padding in PersonalCollectionSubTabRow. That padding follows
 * the index, not the label text.
 */
val collectionSubTabs = listOf("角色/故事", "颜值", "作品")
/**
 * Base outline colour for the selected chip. It is stroked first, and the glow gradients are then
 * blended over it.
 */
private val strokeColor = Color(0xFF8E84C8)

/**
 * With a primary index other than 0 or 1, no primary tab looks selected and the chip row stays
 * hidden. With a sub-tab index outside 0..2, every chip is drawn unselected.
 */
@Composable
fun PersonalStickyTabSection(
    selectedPrimaryTabIndex: Int,
    selectedCollectionSubTabIndex: Int,
    onPrimaryTabSelected: (Int) -> Unit,
    onCollectionSubTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        PersonalPrimaryTabRow(
            selectedIndex = selectedPrimaryTabIndex,
            onTabSelected = onPrimaryTabSelected,
            rowModifier =
                if (selectedPrimaryTabIndex == PrimaryTabIndexCreation) {
                    // Only the creation tab needs this bottom gap. On the collection tab, the chip
                    // row's own top padding provides the spacing instead.
                    Modifier.padding(bottom = dimensionResource(R.dimen.dp_16))
                } else {
                    Modifier
                },
        )
        if (selectedPrimaryTabIndex == PrimaryTabIndexCollection) {
            PersonalCollectionSubTabRow(
                selectedIndex = selectedCollectionSubTabIndex,
                onTabSelected = onCollectionSubTabSelected,
                modifier =
                    Modifier.padding(
                        start = dimensionResource(R.dimen.dp_20),
                        top = dimensionResource(R.dimen.dp_16),
                        end = dimensionResource(R.dimen.dp_20),
                        bottom = dimensionResource(R.dimen.dp_12),
                    ),
            )
        }
    }
}

/**
 * Both previews pass 0 as the sub-tab index, so the collection preview shows its first chip
 * selected.
 */
@Preview(showBackground = true, widthDp = 375)
@Composable
private fun PersonalStickyTabSectionCollectionPreview() {
    PersonalStickyTabSection(
        selectedPrimaryTabIndex = PrimaryTabIndexCollection,
        selectedCollectionSubTabIndex = 0,
        onPrimaryTabSelected = {},
        onCollectionSubTabSelected = {},
    )
}

@Preview(showBackground = true, widthDp = 375)
@Composable
private fun PersonalStickyTabSectionCreationPreview() {
    PersonalStickyTabSection(
        selectedPrimaryTabIndex = PrimaryTabIndexCreation,
        selectedCollectionSubTabIndex = 0,
        onPrimaryTabSelected = {},
        onCollectionSubTabSelected = {},
    )
}

@Composable
private fun PersonalPrimaryTabRow(
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    rowModifier: Modifier = Modifier,
) {
    // The caller's rowModifier comes first, so its padding sits outside the row's own 20dp side
    // insets.
    Row(
        modifier =
            rowModifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.dp_20),
                    top = dimensionResource(R.dimen.dp_1),
                    end = dimensionResource(R.dimen.dp_20),
                ),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_24)),
        verticalAlignment = Alignment.Top,
    ) {
        // Each lambda captures its own index, so a tap reports that item's position in
        // primaryTabs.
        primaryTabs.forEachIndexed { index, label ->
            PersonalPrimaryTabItem(
                text = label,
                selected = selectedIndex == index,
                onClick = { onTabSelected(index) },
            )
        }
    }
}

@Composable
private fun PersonalPrimaryTabItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole column, including the indicator bar, is the tap target handed to debouncedClick.
    Column(
        modifier = modifier.debouncedClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = text,
            color = if (selected) ColorPalette.tabSelected() else ColorPalette.tabUnselected(),
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_8)),
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.dp_4)))
        // The indicator always takes its 24×2 space and is only made transparent when unselected.
        // Because of this, labels do not shift vertically when the selection moves.
        Box(
            modifier = Modifier
                .width(dimensionResource(R.dimen.dp_24))
                .height(dimensionResource(R.dimen.dp_2))
                .background(
                    color = if (selected) ColorPalette.tabSelected() else Color.Transparent,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.dp_2)),
                )
        )
    }
}

@Composable
private fun PersonalCollectionSubTabRow(
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8)),
    ) {
        collectionSubTabs.forEachIndexed { index, label ->
            PersonalCollectionSubTabChip(
                text = label,
                selected = selectedIndex == index,
                onClick = { onTabSelected(index) },
                horizontalPadding =
                    if (index == 0) {
                        dimensionResource(R.dimen.dp_9)
                    } else {
                        dimensionResource(R.dimen.dp_22)
                    },
            )
        }
    }
}

@Composable
private fun PersonalCollectionSubTabChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = dimensionResource(R.dimen.dp_22),
) {
    // The 100dp corner is larger than half of any chip's height, and Compose caps each corner at
    // half the smaller side, so the shape is always a full pill.
    val shape = RoundedCornerShape(100.dp)
    val strokeWidth = dimensionResource(R.dimen.dp_1)
    // On the first pass this holds IntSize.Zero, so drawRoundedGlow draws nothing. Once
    // onSizeChanged writes the measured size, the value read during composition below triggers a
    // recomposition, and the glow appears on that pass.
    val chipSize = remember { mutableStateOf(IntSize.Zero) }

    val backgroundColor = if (selected) ColorPalette.chipSelectedBackground() else Color.Transparent

    // Order matters here. onSizeChanged comes before clip and padding, so it reports the chip's
    // full outer size. Clip comes before background, so the fill takes the pill shape.
    val baseModifier =
        modifier
            .onSizeChanged { chipSize.value = it }
            .clip(shape)
            .background(backgroundColor)
            .then(
                if (selected) {
                    // These sizes are captured when the modifier is built, not read inside the
                    // draw block.
                    Modifier.drawRoundedGlow(
                        strokeWidth = strokeWidth,
                        width = chipSize.value.width.toFloat(),
                        height = chipSize.value.height.toFloat(),
                    )
                } else {
                    // Unselected chips get a plain pill border in place of the custom stroke and
                    // glow.
                    Modifier.border(strokeWidth, ColorPalette.chipBorder(), shape)
                }
            )

    Box(
        modifier =
            baseModifier
                .debouncedClick(onClick = onClick)
                .padding(horizontal = horizontalPadding, vertical = dimensionResource(R.dimen.dp_4)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (selected) ColorPalette.chipSelectedText() else ColorPalette.tabUnselected(),
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
        )
    }
}

// Pill-shaped outline with two radial highlights screen-blended over the stroke.
private fun Modifier.drawRoundedGlow(
    strokeWidth: Dp,
    width: Float,
    height: Float,
): Modifier =
    this.drawBehind {
        // Skips drawing until a real size has come back from onSizeChanged.
        if (width <= 0f || height <= 0f) return@drawBehind

        val widthPx = strokeWidth.toPx()
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the clip. Example: 1dp at density 3 gives widthPx 3 and an inset of 1.5px.
        val inset = widthPx / 2f

        val rr =
            RoundRect(
                left = inset,
                top = inset,
                right = size.width - inset,
                bottom = size.height - inset,
                cornerRadius = CornerRadius((size.height - widthPx) / 2f),
            )
        val path =
            Path().apply {
                addRoundRect(rr)
            }

        val strokeStyle = Stroke(width = widthPx)

        // The base colour is drawn first. Both glows then stroke the same path, so they only
        // lighten the outline and never fill the chip.
        drawPath(
            path = path,
            color = strokeColor,
            style = strokeStyle,
        )

        // Centred on the top edge just right of middle. Example: with width 300, the centre is at
        // (156, 0) and the radius is 132, so the highlight fades out before the chip's ends.
        val topGlow =
            Brush.radialGradient(
                colorStops =
                    arrayOf(
                        0.0f to Color.White,
                        0.2f to Color(0xFFF5F2FF),
                        0.33f to Color(0xFFD4CCF0).copy(alpha = 0.7f),
                        1.0f to Color.Transparent,
                    ),
                center = Offset(width * 0.52f, 0f),
                radius = width * 0.44f,
            )
        drawPath(
            path = path,
            brush = topGlow,
            style = strokeStyle,
            blendMode = BlendMode.Screen,
        )

        // The radius uses whichever is larger, width or height based. Example: at 300×90, max(45,
        // 27) gives 45, centred at (276, 88.2) near the bottom-right curve.
        val bottomGlow =
            Brush.radialGradient(
                colorStops =
                    arrayOf(
                        0.0f to Color.White.copy(alpha = 0.225f),
                        0.40f to Color.White.copy(alpha = 0.1f),
                        1.0f to Color.Transparent,
                    ),
                center = Offset(width * 0.92f, height * 0.98f),
                radius = maxOf(width * 0.15f, height * 0.3f),
            )
        // Screen blending only lightens, so where the gradient is transparent the base stroke
        // shows through unchanged.
        drawPath(
            path = path,
            brush = bottomGlow,
            style = strokeStyle,
            blendMode = BlendMode.Screen,
        )
    }
