/*
 * Renders a date picker of up to three number wheels (year, month, day), all driven by one shared
 * ComposeDatePickerState. ComposeDatePicker builds that state from its arguments, pushes later
 * argument changes into it through effects, and then hands it to DatePickerContent.
 * DatePickerContent registers the caller's callback on the state and shows only the wheels the
 * state's show flags allow. Each wheel reports a pick to the state rather than to the caller, and
 * a label row is drawn over the wheels while the state is expanded. modeLabel maps each display
 * mode to a Chinese description.
 */
package com.solvotor.ui.widget.datePicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Calendar

/**
 * 日期选择器
 *
 * @param year 当前年份
 * @param month 当前月份 (1-12)
 * @param day 当前日
 * @param onDateChanged 日期变化回调
 * @param modifier Modifier
 * @param yearRange 年份范围
 * @param monthRange 月份范围
 * @param mode 显示模式（控制显示哪些滚轮）
 * @param showLabels 是否显示标签（年/月/日）
 * @param visibleCount 可见项数量（默认5行）
 * @param textStyle 非选中项文字样式
 * @param selectedTextStyle 选中项文字样式
 * @param itemHeight 每项高度
 * @param backgroundColor 背景颜色
 * @param enabled 是否启用
 */
@Composable
fun ComposeDatePicker(
    year: Int,
    month: Int,
    day: Int,
    onDateChanged: (year: Int, month: Int, day: Int) -> Unit,
    modifier: Modifier = Modifier,
    yearRange: IntRange = 1925..Calendar.getInstance().get(Calendar.YEAR),
    monthRange: IntRange = 1..12,
    mode: ComposeDatePickerMode = ComposeDatePickerMode.YEAR_MONTH_DAY,
    showLabels: Boolean = true,
    visibleCount: Int = 5,
    itemHeight: Dp = 40.dp,
    textStyle: TextStyle,
    selectedTextStyle: TextStyle,
    backgroundColor: Color = Color.Transparent,
    enabled: Boolean = true
) {
    // The ranges and initial values go in only here; no effect below is keyed on yearRange or
    // monthRange, so later changes to them are not pushed into the state by this function.
    val state = rememberDatePickerState(
        initialYear = year,
        initialMonth = month,
        initialDay = day,
        yearRange = yearRange,
        monthRange = monthRange,
        initialMode = mode,
        showToday = showLabels
    )

    // 更新State参数
    LaunchedEffect(year, month, day) {
        // The guard skips setDate when the incoming date already equals the state's date. For
        // example, year 2000, month 3, day 5 against a state already holding 2000-3-5 causes no
        // call.
        if (state.year != year || state.month != month || state.day != day) {
            state.setDate(year, month, day)
        }
    }
    // This effect runs on first composition and again each time mode changes, so the set of
    // visible wheels follows the argument.
    LaunchedEffect(mode) {
        state.selectMode(mode)
    }
    // showLabels feeds two things: showToday when the state is created, and the expanded flag
    // here, which decides whether the label overlay is drawn.
    LaunchedEffect(showLabels) {
        state.updateExpanded(showLabels)
    }

    // No labelStyle is passed, so DatePickerContent uses its default theme labelMedium style in
    // the onSurfaceVariant color.
    DatePickerContent(
        state = state,
        modifier = modifier,
        visibleCount = visibleCount,
        itemHeight = itemHeight,
        textStyle = textStyle,
        selectedTextStyle = selectedTextStyle,
        backgroundColor = backgroundColor,
        enabled = enabled,
        onDateChanged = onDateChanged
    )
}

/**
 * 日期选择器内容
 */
@Composable
fun DatePickerContent(
    state: ComposeDatePickerState,
    modifier: Modifier = Modifier,
    visibleCount: Int = 5,
    itemHeight: Dp = 40.dp,
    textStyle: TextStyle = LocalTextStyle.current.copy(fontSize = 16.sp),
    selectedTextStyle: TextStyle = textStyle.copy(
        color = MaterialTheme.colorScheme.primary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    ),
    labelStyle: TextStyle = MaterialTheme.typography.labelMedium.copy(
        color = MaterialTheme.colorScheme.onSurfaceVariant
    ),
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    enabled: Boolean = true,
    onDateChanged: ((year: Int, month: Int, day: Int) -> Unit)? = null
) {
    // 设置回调
    LaunchedEffect(onDateChanged) {
        // The effect is keyed on the lambda instance, so a new lambda passed on recomposition is
        // registered again. When onDateChanged is null, nothing is registered here.
        onDateChanged?.let { state.setOnDateChangedListener(it) }
    }

    // A Box with TopStart alignment lets the label row below sit on top of the wheel Column,
    // anchored at the top edge.
    Box(contentAlignment = Alignment.TopStart) {
        // The caller's modifier goes on the Column rather than the Box, so caller sizing applies
        // to the rounded panel with its 16dp inner padding.
        Column(
            modifier = modifier
                .background(backgroundColor, RoundedCornerShape(12.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each shown wheel gets weight 1f, so visible wheels share the row width equally.
                // For example, in a year-and-month mode, two wheels each take half.
                if (state.showsYear) {
                    NumberWheelPicker(
                        range = state.yearRange,
                        value = state.year,
                        onValueChanged = { state.setYearAndNotify(it) },
                        modifier = Modifier.weight(1f),
                        visibleItemsCount = visibleCount,
                        isCyclic = false, // 左侧普通滚轮
                        style = textStyle,
                        selectedStyle = selectedTextStyle,
                        itemHeight = itemHeight,
                        enableHapticFeedback = enabled,
                        formatter = { it.toString() }
                    )
                }
                if (state.showsMonth) {
                    NumberWheelPicker(
                        range = state.monthRange,
                        value = state.month,
                        onValueChanged = { state.setMonthAndNotify(it) },
                        modifier = Modifier.weight(1f),
                        visibleItemsCount = visibleCount,
                        isCyclic = false, // 中间普通滚轮
                        style = textStyle,
                        selectedStyle = selectedTextStyle,
                        itemHeight = itemHeight,
                        enableHapticFeedback = enabled,
                        formatter = { it.toString() }
                    )
                }
                if (state.showsDay) {
                    // The day wheel reads state.dayRange on each recomposition, so any change the
                    // state makes to that range is reflected in the wheel.
                    CenteredNumberWheelPicker(
                        range = state.dayRange,
                        value = state.day,
                        onValueChanged = { state.setDayAndNotify(it) },
                        modifier = Modifier.weight(1f),
                        visibleItemsCount = visibleCount,
                        style = textStyle,
                        selectedStyle = selectedTextStyle,
                        itemHeight = itemHeight,
                        enableHapticFeedback = enabled,
                        formatter = { it.toString() }
                    )
                }
            }
        }
        // 标签行浮层
        if (state.isExpanded) {
            // The label row uses the same show flags and the same weight 1f per entry as the wheel
            // row, so the labels match the wheels in number and order.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                if (state.showsYear) {
                    Text(
                        text = "年",
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        style = labelStyle
                    )
                }
                if (state.showsMonth) {
                    Text(
                        text = "月",
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        style = labelStyle
                    )
                }
                if (state.showsDay) {
                    Text(
                        text = "日",
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        style = labelStyle
                    )
                }
            }
        }
    }
}

/**
 * 获取模式标签
 */
fun modeLabel(mode: ComposeDatePickerMode): String {
    // This when has no else branch, so adding a value to ComposeDatePickerMode will not compile
    // until a matching branch is added here.
    return when (mode) {
        ComposeDatePickerMode.YEAR_ONLY -> "只显示年"
        ComposeDatePickerMode.MONTH_ONLY -> "只显示月"
        ComposeDatePickerMode.DAY_ONLY -> "只显示日"
        ComposeDatePickerMode.YEAR_MONTH -> "显示年月"
        ComposeDatePickerMode.MONTH_DAY -> "显示月日"
        ComposeDatePickerMode.YEAR_MONTH_DAY -> "显示年月日"
    }
}
