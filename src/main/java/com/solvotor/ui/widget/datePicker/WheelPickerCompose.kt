/*
 * Wheel-style pickers built on a LazyColumn: the user scrolls a list of strings, and the row
 * nearest the middle snaps into place as the selection. The number pickers turn an IntRange into
 * formatted strings and pass value minus range.first down as an index. Their callbacks add
 * range.first back. CenteredWheelPicker forwards to WheelPickerCompose with cycling off, while
 * NumberWheelPicker may turn it on. WheelPickerCompose owns the scroll state: one effect reports
 * the snapped row when scrolling stops, another scrolls to a new selectedIndex from the caller,
 * and each row fades with its distance from the center.
 */
package com.solvotor.ui.widget.datePicker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn

/**
 * 中心数字滚轮选择器：只负责组装显示列表，并把显示索引映射回数值。
 */
@Composable
fun CenteredNumberWheelPicker(
    range: IntRange,
    value: Int,
    onValueChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
    visibleItemsCount: Int = 5,
    style: TextStyle = LocalTextStyle.current,
    selectedStyle: TextStyle = style.copy(
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold
    ),
    itemHeight: Dp = 40.dp,
    enableHapticFeedback: Boolean = true,
    formatter: (Int) -> String = { "$it" }
) {
    // Index i holds formatter(range.first + i), which makes the index arithmetic below reversible:
    // range 1..12 with value 3 gives index 2, and index 2 maps back to 3.
    val items = remember(range, formatter) { range.map(formatter) }
    // value must lie in range, because CenteredWheelPicker requires the derived index to fall
    // inside items.
    CenteredWheelPicker(
        items = items,
        selectedIndex = value - range.first,
        onSelectionChanged = { selectedIndex ->
            onValueChanged(range.first + selectedIndex)
        },
        modifier = modifier,
        visibleItemsCount = visibleItemsCount,
        style = style,
        selectedStyle = selectedStyle,
        itemHeight = itemHeight,
        enableHapticFeedback = enableHapticFeedback
    )
}

/**
 * 非居中数字滚轮选择器：适用于普通循环数字列表。
 */
@Composable
fun NumberWheelPicker(
    range: IntRange,
    value: Int,
    onValueChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
    visibleItemsCount: Int = 5,
    isCyclic: Boolean = true,
    style: TextStyle = LocalTextStyle.current,
    selectedStyle: TextStyle = style.copy(
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold
    ),
    itemHeight: Dp = 40.dp,
    enableHapticFeedback: Boolean = true,
    formatter: (Int) -> String = { "$it" }
) {
    val items = remember(range, formatter) { range.map(formatter) }
    // Uses the same index mapping as the centered variant, but passes isCyclic through so the
    // wheel can wrap from the last value to the first.
    WheelPickerCompose(
        items = items,
        selectedIndex = value - range.first,
        onSelectionChanged = { selectedIndex ->
            onValueChanged(range.first + selectedIndex)
        },
        modifier = modifier,
        visibleItemsCount = visibleItemsCount,
        isCyclic = isCyclic,
        style = style,
        selectedStyle = selectedStyle,
        itemHeight = itemHeight,
        enableHapticFeedback = enableHapticFeedback
    )
}

/**
 * 自定义滚轮居中选择器
 *
 * @param items 要显示的字符串列表
 * @param selectedIndex 当前选中项的索引 (下标从 0 开始)
 * @param onSelectionChanged 选中项改变时的回调 (返回新的索引)
 * @param modifier 修饰符
 * @param visibleItemsCount 可见项目的总数 (必须是奇数，默认 5)
 * @param style 普通项的文本样式
 * @param selectedStyle 选中项的文本样式
 * @param itemHeight 每一项的高度
 * @param enableHapticFeedback 选中项改变时是否触发触觉反馈
 */
@Composable
fun CenteredWheelPicker(
    items: List<String>,
    selectedIndex: Int,
    onSelectionChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
    visibleItemsCount: Int = 5,
    style: TextStyle = LocalTextStyle.current,
    selectedStyle: TextStyle = style.copy(
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold
    ),
    itemHeight: Dp = 40.dp,
    enableHapticFeedback: Boolean = true
) {
    // paddingCount is visibleItemsCount / 2. An odd count leaves one middle row with equal rows
    // above and below, which the centering math relies on.
    require(visibleItemsCount % 2 == 1) { "visibleItemsCount must be odd" }
    require(items.isNotEmpty()) { "items cannot be empty" }
    require(selectedIndex in items.indices) { "selectedIndex must be within items range" }

    // Copies items in their original order, so displayItems[k] is items[k] and displayIndices[k]
    // is k. The pair is rebuilt whenever items or selectedIndex changes.
    val (displayItems, displayIndices) = remember(items, selectedIndex) {
        val result = ArrayList<String>()
        val map = ArrayList<Int>()
        for (i in 0 until selectedIndex) {
            result.add(items[i])
            map.add(i)
        }
        result.add(items[selectedIndex])
        map.add(selectedIndex)
        for (i in selectedIndex + 1 until items.size) {
            result.add(items[i])
            map.add(i)
        }
        Pair(result, map)
    }

    // Keyed only on selectedIndex, so it always equals the current selectedIndex.
    val internalIndex = remember(selectedIndex) {
        selectedIndex
    }

    WheelPickerCompose(
        items = displayItems,
        selectedIndex = internalIndex,
        onSelectionChanged = { newCompactIndex ->
            if (newCompactIndex >= 0 && newCompactIndex < displayIndices.size) {
                // Indices outside the copied list never reach the caller. Valid ones are
                // translated through displayIndices.
                onSelectionChanged(displayIndices[newCompactIndex])
            }
        },
        modifier = modifier,
        visibleItemsCount = visibleItemsCount,
        isCyclic = false, // 居中模式通常不支持循环
        style = style,
        selectedStyle = selectedStyle,
        itemHeight = itemHeight,
        enableHapticFeedback = enableHapticFeedback
    )
}

/**
 * Pads or wraps items into wheelItems and keeps the chosen row in the middle of a box exactly
 * visibleItemsCount rows tall. Selections are reported as indices into items. selectedIndex is the
 * caller's state: changes go out through onSelectionChanged, and the wheel scrolls again when
 * selectedIndex changes.
 */
@Composable
fun WheelPickerCompose(
    items: List<String>,
    selectedIndex: Int,
    onSelectionChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
    visibleItemsCount: Int = 5,
    isCyclic: Boolean = true,
    style: TextStyle = LocalTextStyle.current,
    selectedStyle: TextStyle = style.copy(
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold
    ),
    itemHeight: Dp = 40.dp,
    enableHapticFeedback: Boolean = true
) {
    require(visibleItemsCount % 2 == 1) { "visibleItemsCount must be odd" }
    require(items.isNotEmpty()) { "items cannot be empty" }

    val density = LocalDensity.current
    val hapticFeedback = LocalHapticFeedback.current
    val paddingCount = visibleItemsCount / 2

    // 构建用于填充的实际显示列表
    val wheelItems = remember(items, isCyclic) {
        val list = mutableListOf<String>()
        // A single item is never wrapped; it uses the padded layout.
        if (isCyclic && items.size > 1) {
            // The prefix repeats the last visibleItemsCount entries, using mod when the list is
            // shorter. With 12 items and 5 visible, items[7..11] come before items[0].
            val prefix = (0 until visibleItemsCount).map {
                items[(items.size - visibleItemsCount + it).mod(items.size)]
            }
            list.addAll(prefix)
            list.addAll(items)
            // The suffix repeats the first visibleItemsCount entries, so items[0..4] follow
            // items[11] in the same example, giving 22 rows.
            val suffix = (0 until visibleItemsCount).map {
                items[it % items.size]
            }
            list.addAll(suffix)
        } else {
            // 普通模式，上下填充空白
            repeat(paddingCount) { list.add("") }
            list.addAll(items)
            repeat(paddingCount) { list.add("") }
        }
        list
    }

    // 计算初始偏移量
    val initialOffset = if (isCyclic && items.size > 1) {
        // The selected item sits at wheel index selectedIndex + visibleItemsCount. Starting
        // paddingCount rows earlier centers it: index 4 with 5 visible starts at row 7 and centers
        // row 9.
        selectedIndex + visibleItemsCount - paddingCount
    } else {
        // Item selectedIndex sits at wheel index selectedIndex + paddingCount, so starting at
        // selectedIndex already centers it.
        selectedIndex
    }

    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialOffset)
    val isDragged = listState.isScrollInProgress

    // Relaunches each time scrolling starts or stops, and only the stop case snaps. The snap
    // animation flips isScrollInProgress again, so the effect runs once more and finds the row
    // already centered.
    LaunchedEffect(isDragged) {
        if (!listState.isScrollInProgress) {
            // 找到离视口中心最近的项
            val layoutInfo = listState.layoutInfo
            val centerOffset = layoutInfo.viewportStartOffset + layoutInfo.viewportSize.height / 2
            var nearestIndex = 0
            var nearestDist = Int.MAX_VALUE

            // Keeps the first visible row whose center is closest to the viewport center. With no
            // visible rows, nearestIndex stays 0.
            for (itemInfo in layoutInfo.visibleItemsInfo) {
                val itemCenter = itemInfo.offset + itemInfo.size / 2
                val dist = kotlin.math.abs(itemCenter - centerOffset)
                if (dist < nearestDist) {
                    nearestDist = dist
                    nearestIndex = itemInfo.index
                }
            }

            // 居中选中项
            val scrollOffset = -(layoutInfo.viewportSize.height - with(density) { itemHeight.roundToPx() }) / 2
            // A negative offset of half the leftover height centers the row. A 200 px viewport
            // with 40 px rows gives -80, so the row's top lands 80 px down.
            listState.animateScrollToItem(nearestIndex, scrollOffset)

            // 计算实际对应的 items 序号
            val newIndex = if (isCyclic && items.size > 1) {
                (nearestIndex - visibleItemsCount).mod(items.size)
            } else {
                (nearestIndex - paddingCount).coerceIn(0, items.size - 1)
            }

            // The wheel row maps back through the prefix or the padding. With 12 cyclic items and
            // 5 visible, row 3 becomes (3 - 5).mod(12) = 10, matching the items[10] shown there.
            // In padded mode, blank rows clamp to the first or last item. The callback and haptic
            // tick fire only when the result differs from selectedIndex.
            if (newIndex != selectedIndex) {
                onSelectionChanged(newIndex)
                if (enableHapticFeedback) {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                }
            }
        }
    }

    // 外部状态改变时的平滑滚动
    LaunchedEffect(selectedIndex) {
        // The chosen item's wheel index: after the prefix of visibleItemsCount rows, or after the
        // paddingCount blanks.
        val targetIndex = if (isCyclic && items.size > 1) {
            selectedIndex + visibleItemsCount
        } else {
            selectedIndex + paddingCount
        }
        // Skipped while a scroll is running, which leaves the stop-scroll effect to settle the
        // position. This effect also runs on first composition, when the list already starts at
        // this row.
        if (!listState.isScrollInProgress) {
            val scrollOffset = -(listState.layoutInfo.viewportSize.height - with(density) { itemHeight.roundToPx() }) / 2
            listState.animateScrollToItem(targetIndex, scrollOffset)
        }
    }

    // Fixing the height to visibleItemsCount rows makes the viewport show exactly that many rows,
    // which the half-height offsets rely on.
    Box(
        modifier = modifier.height(itemHeight * visibleItemsCount),
        contentAlignment = Alignment.Center
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            items(
                count = wheelItems.size
            ) { index ->
                val text = wheelItems[index]
                // 计算与视口中心的距离
                val layoutInfo = listState.layoutInfo
                // Each row reads layoutInfo while composing, so its fade and style follow the
                // latest layout as the list scrolls.
                val viewportCenter = layoutInfo.viewportStartOffset + layoutInfo.viewportSize.height / 2
                val itemRealInfo = layoutInfo.visibleItemsInfo.find { it.index == index }
                // A row missing from visibleItemsInfo gets a center of 0, the viewport top.
                val itemCenter = itemRealInfo?.let { it.offset + it.size / 2 } ?: 0
                val dist = kotlin.math.abs(itemCenter - viewportCenter)
                
                // A row reaches full fade at a distance of paddingCount rows.
                val threshold = with(density) { (itemHeight * paddingCount).toPx() }
                val fraction = (dist / threshold).coerceIn(0f, 1f)
                // Quadratic fade. With 40 px rows and 5 visible, the threshold is 80 px. A row one
                // step away has fraction 0.5 and alpha 0.775. A row two steps away reaches 0.1 and
                // is raised to 0.2.
                val alpha = (1f - (fraction * fraction) * 0.9f).coerceIn(0.2f, 1f)

                // Only a row within a tenth of the threshold, 8 px in that example, gets
                // selectedStyle.
                val isSelected = fraction < 0.1f

                Box(
                    modifier = Modifier
                        .height(itemHeight)
                        .fillMaxWidth()
                        .alpha(alpha),
                    contentAlignment = Alignment.Center
                ) {
                    // Blank padding rows keep their height but draw no Text.
                    if (text.isNotEmpty()) {
                        Text(
                            text = text,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = if (isSelected) selectedStyle else style
                        )
                    }
                }
            }
        }

        // 中心选中区域的覆盖层
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .alpha(0.1f),
                contentAlignment = Alignment.TopStart
        ) {
        }
    }
}
