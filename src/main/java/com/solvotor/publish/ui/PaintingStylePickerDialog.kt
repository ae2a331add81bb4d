/*
 * Shows a bottom sheet where the user picks a painting style from a four-column grid of
 * icon-and-label tiles. The tile whose id equals selectedId gets a colored border. The sheet keeps
 * no selection state of its own: the caller passes items and selectedId in, gets taps back through
 * onItemClick, and gets close requests through onDismissRequest. PaintingStylePickerDialog
 * forwards its arguments to PaintingStylePickerBottomSheet. That function lays out a title row
 * above a lazy grid, and buildItems fills the grid with one PaintingStylePickerGridItem per entry.
 */
package com.solvotor.publish.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ColorPalette

import com.solvotor.resource.R
import com.solvotor.ui.widget.RoundedImage

/**
 * 风格选择器底部弹窗入口，内部使用 ModalBottomSheet 将面板固定在底部。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaintingStylePickerBottomSheet(
    items: List<PaintingStylePickerItem>,
    selectedId: String?,
    onDismissRequest: () -> Unit,
    onItemClick: (PaintingStylePickerItem) -> Unit,
    modifier: Modifier = Modifier,
    title: String = "选择风格"
) {
    // With skipPartiallyExpanded set to true, the sheet opens fully expanded instead of stopping
    // at a half-height state. The state is remembered across recompositions.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // 仅顶部两个角为圆角
    val sheetShape = RoundedCornerShape(
        topStart = dimensionResource(R.dimen.dp_16),
        topEnd = dimensionResource(R.dimen.dp_16)
    )
    // With dragHandle set to null, the close icon in the title row is the only visible close
    // control. Dismiss gestures handled by ModalBottomSheet itself also reach onDismissRequest, so
    // the caller must hide the sheet in every case.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = sheetShape,
        containerColor = ColorPalette.sheetBackground(),
        dragHandle = null
    ) {
        // 限制弹窗最大高度为屏幕 0.9 倍
        val maxSheetHeight = LocalConfiguration.current.screenHeightDp.dp * 0.9f
        // The caller's modifier is applied to this inner column, not to ModalBottomSheet, so it
        // shapes the content and not the sheet container.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    // 仅保留底部内边距
                    bottom = dimensionResource(R.dimen.dp_16)
                )
        ) {
            // 标题栏：居中标题与右侧关闭按钮
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.dp_44))
                    .padding(horizontal = dimensionResource(R.dimen.dp_10)),
                contentAlignment = Alignment.Center
            ) {
                    // The Box centers the title across the full row width, and the close icon is
                    // aligned to the end of the same row. A long title can therefore run
                    // underneath the icon.
                    Text(
                        text = title,
                        color = ColorPalette.titleText(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // A remembered interaction source combined with indication = null keeps the
                    // icon clickable but draws no ripple.
                    val closeInteractionSource = remember { MutableInteractionSource() }
                    // 关闭按钮放置在标题右侧
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_black),
                        contentDescription = "Close",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(dimensionResource(R.dimen.dp_20))
                            .clickable(
                                interactionSource = closeInteractionSource,
                                indication = null
                            ) { onDismissRequest() }
                    )
            }
            // 使用四列网格展示风格选项
            LazyVerticalGrid(
                columns = GridCells.Fixed(4), // 强制四列显示
                // 最大高度限制为屏幕 0.9 倍
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = maxSheetHeight),
                contentPadding = PaddingValues(
                    start = dimensionResource(R.dimen.dp_16),
                    top = dimensionResource(R.dimen.dp_12),
                    end = dimensionResource(R.dimen.dp_16),
                    bottom = dimensionResource(R.dimen.dp_12)
                ),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
            ) {
                val clickListener = onItemClick
                // buildItems is an extension on LazyGridScope, so it can only be called from
                // inside this grid's content lambda.
                buildItems(
                    items = items,
                    selectedId = selectedId,
                    onItemClick = clickListener
                )
            }
        }
    }
}

/**
 * 直接转发到 [PaintingStylePickerBottomSheet] 的包装函数。
 */
@Composable
fun PaintingStylePickerDialog(
    items: List<PaintingStylePickerItem>,
    selectedId: String?,
    onDismissRequest: () -> Unit,
    onItemClick: (PaintingStylePickerItem) -> Unit,
    modifier: Modifier = Modifier,
    title: String = "选择风格"
) {
    // The title is always passed explicitly, so the default title of
    // PaintingStylePickerBottomSheet only applies to direct callers of that function.
    PaintingStylePickerBottomSheet(
        items = items,
        selectedId = selectedId,
        onDismissRequest = onDismissRequest,
        onItemClick = onItemClick,
        modifier = modifier,
        title = title
    )
}

/**
 * [PaintingStylePickerDialog] 的本地预览。
 */
@Preview(showBackground = true)
@Composable
private fun PaintingStylePickerDialogPreview() {
    // 预览数据：八种风格
    val mockItems = listOf(
        PaintingStylePickerItem(
            id = "general",
            title = "通用",
            imageRes = R.drawable.ic_cartoon
        ),
        PaintingStylePickerItem(
            id = "pixel",
            title = "像素画",
            imageRes = R.drawable.ic_cartoon
        ),
        PaintingStylePickerItem(
            id = "romance",
            title = "言情漫画",
            imageRes = R.drawable.ic_cartoon
        ),
        PaintingStylePickerItem(
            id = "thick",
            title = "细腻厚涂",
            imageRes = R.drawable.ic_cartoon
        ),
        PaintingStylePickerItem(
            id = "chinese",
            title = "国风插画",
            imageRes = R.drawable.ic_cartoon
        ),
        PaintingStylePickerItem(
            id = "photo",
            title = "摄影",
            imageRes = R.drawable.ic_cartoon
        ),
        PaintingStylePickerItem(
            id = "cg",
            title = "CG 概念",
            imageRes = R.drawable.ic_cartoon
        ),
        PaintingStylePickerItem(
            id = "ink",
            title = "水墨",
            imageRes = R.drawable.ic_cartoon
        )
    )
    // selectedId "general" matches the first mock item, so only that tile shows the selection
    // border. The empty callbacks make taps and close do nothing in the preview.
    PaintingStylePickerDialog(
        items = mockItems,
        selectedId = "general",
        onDismissRequest = {},
        onItemClick = {}
    )
}

/**
 * 单个风格网格项的展示，图标在上、文字在下的纵向布局，选中时显示描边。
 */
@Composable
fun PaintingStylePickerGridItem(
    item: PaintingStylePickerItem,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 图标尺寸与圆角
    val iconSize = dimensionResource(R.dimen.dp_56)
    // This radius is handed to RoundedImage as its cornerRadius, so it sets how rounded the icon's
    // corners are.
    val iconCorners = dimensionResource(R.dimen.dp_12)
    // Selection is shown only through this color. An unselected tile passes Color.Transparent, so
    // its border is invisible while the border width stays the same.
    val strokeColor = if (isSelected) {
        ColorPalette.selectedStroke()
    } else {
        Color.Transparent
    }
    // The interaction source is remembered once per tile. It is paired with indication = null, so
    // tapping a tile shows no ripple and the border is the only visual response.
    val itemInteractionSource = remember { MutableInteractionSource() }
    // The clickable modifier wraps the whole column, so tapping either the icon or the label
    // triggers onClick. Because buildItems passes fillMaxWidth, the clickable area spans the full
    // cell width.
    Column(
        modifier = modifier
            .clickable(
                interactionSource = itemInteractionSource,
                indication = null
            ) { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The remote URL, the local drawable and a fixed error drawable are all handed to
        // RoundedImage, and it decides which one is displayed.
        RoundedImage(
            modifier = Modifier.size(iconSize),
            imageUrl = item.imageUrl,
            placeholderRes = item.imageRes,
            cornerRadius = iconCorners,
            // 描边固定 2dp，颜色随选中状态变化
            borderWidth = 2.dp,
            borderColor = strokeColor,
            errorRes = R.drawable.ic_image_placeholder
        )
        // No maxLines or overflow setting is given, so a long title wraps onto more lines inside
        // the narrow cell.
        Text(
            text = item.title,
            color = ColorPalette.labelText(),
            fontSize = 12.sp,
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.dp_8)
            )
        )
    }
}

/**
 * 向网格中添加风格项，以 id 作为 key。
 */
private fun LazyGridScope.buildItems(
    items: List<PaintingStylePickerItem>,
    selectedId: String?,
    onItemClick: (PaintingStylePickerItem) -> Unit
) {
    // Item ids serve as keys, so each tile's remembered state stays with its item when the list
    // changes order. Lazy layouts require unique keys, so two items with the same id make
    // composition throw. Returning null from contentType treats every tile as the same type.
    items(
        count = items.size,
        key = { index ->
            val item = items[index]
            item.id
        },
        contentType = { null }
    ) { index ->
        val item = items[index]
        // A null selectedId matches no tile, so nothing is highlighted. For example, with
        // selectedId "pixel" only the second preview tile gets the border.
        val isSelected = item.id == selectedId
        // The click lambda captures the item itself, so onItemClick receives the full
        // PaintingStylePickerItem rather than its index.
        PaintingStylePickerGridItem(
            item = item,
            isSelected = isSelected,
            onClick = { onItemClick(item) },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
