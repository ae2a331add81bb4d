/*
 * Holds a date picker's year, month, day, display mode and expanded flag in Compose snapshot
 * state, so composables that read them recompose when they change. The notify setters and setDate
 * clamp input into the fixed ranges and pull the day down when the month or year shrinks it. They
 * then report the resulting date to the single stored listener. The plain setters write state
 * directly, with no check and no callback. dayRange, title and the shows* flags are derived from
 * the current state on each read, and rememberDatePickerState keeps one instance across
 * recompositions.
 */
package com.solvotor.ui.widget.datePicker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import java.util.Calendar

/**
 * 日期选择器状态管理类（对外暴露的状态容器）
 * 管理日期选择器的公共状态
 */
@Stable
class ComposeDatePickerState(
    initialYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    initialMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    initialDay: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
    initialDisplayMode: ComposeDatePickerMode = ComposeDatePickerMode.YEAR_MONTH_DAY,
    initialYearRange: IntRange = IntRange(1925, Calendar.getInstance().get(Calendar.YEAR)),
    initialMonthRange: IntRange = IntRange(1, 12),
    initialExpanded: Boolean = true
) {

    // **************************** 状态字段 ****************************
    private val yearState: MutableState<Int> = mutableStateOf(initialYear)
    /**
     * Month is kept 1-based (1..12), unlike Calendar.MONTH, which is why the defaults add one.
     */
    private val monthState: MutableState<Int> = mutableStateOf(initialMonth)
    private val dayState: MutableState<Int> = mutableStateOf(initialDay)
    private val displayModeState = mutableStateOf(initialDisplayMode)
    private val expandedState = mutableStateOf(initialExpanded)

    // 公共状态访问接口
    val year: Int get() = yearState.value
    val month: Int get() = monthState.value
    val day: Int get() = dayState.value
    val displayMode: ComposeDatePickerMode get() = displayModeState.value
    val isExpanded: Boolean get() = expandedState.value

    // **************************** 回调函数 ****************************

    private var onDateChangedListener: ((Int, Int, Int) -> Unit)? = null

    // **************************** 公共逻辑 ****************************
    // 范围
    val yearRange: IntRange = initialYearRange
    /**
     * Both ranges are fixed at construction; setDate and the notify setters clamp into them, while
     * setYear and setMonth do not.
     */
    val monthRange: IntRange = initialMonthRange

    /**
     * 日期范围（动态计算月份天数）
     */
    val dayRange by derivedStateOf {
        // Recomputed only when yearState or monthState changes, because year and month read them;
        // e.g. year 2024 with month 2 gives 1..29, year 2023 with month 2 gives 1..28.
        IntRange(
            1, daysInMonth(
                year,
                month
            )
        )
    }

    /**
     * 月份名称列表
     */
    val monthNames = listOf(
        "1月", "2月", "3月", "4月", "5月", "6月",
        "7月", "8月", "9月", "10月", "11月", "12月"
    )

    // **************************** 计算属性 ****************************

    /**
     * 判断当前模式是否显示日
     */
    val showsDay: Boolean
        get() = displayMode in listOf(
            ComposeDatePickerMode.DAY_ONLY,
            ComposeDatePickerMode.MONTH_DAY,
            ComposeDatePickerMode.YEAR_MONTH_DAY
        )

    /**
     * 判断是否显示月的特定模式枚举
     */
    val showsMonth: Boolean
        get() = displayMode in listOf(
            ComposeDatePickerMode.MONTH_ONLY,
            ComposeDatePickerMode.YEAR_MONTH,
            ComposeDatePickerMode.MONTH_DAY,
            ComposeDatePickerMode.YEAR_MONTH_DAY
        )

    /**
     * 判断是否显示年的特定模式枚举
     */
    val showsYear: Boolean
        get() = displayMode in listOf(
            ComposeDatePickerMode.YEAR_ONLY,
            ComposeDatePickerMode.YEAR_MONTH,
            ComposeDatePickerMode.YEAR_MONTH_DAY
        )

    // **************************** 状态更新逻辑公共逻辑 ****************************

    /**
     * 计算指定年月的天数
     * @param year 年份
     * @param month 月份（1-12）
     * @return 该年月的天数
     */
    fun daysInMonth(year: Int, month: Int): Int {
        // A month outside 1..12 falls to the else branch and gets 31.
        return when (month) {
            2 -> if (isLeapYear(year)) 29 else 28 // 2月
            4, 6, 9, 11 -> 30 // 4月、6月、9月、11月
            1, 3, 5, 7, 8, 10, 12 -> 31 // 1月、3月、5月、7月、8月、10月、12月
            else -> 31 // 默认值
        }
    }

    /**
     * 获取当前日期标题
     */
    val title: String
        get() = when (displayMode) {
            // As an expression over an enum this when must cover every mode, so a new
            // ComposeDatePickerMode needs a branch here.
            ComposeDatePickerMode.YEAR_ONLY -> "${year}年"
            ComposeDatePickerMode.MONTH_ONLY -> "${month}月"
            ComposeDatePickerMode.DAY_ONLY -> "${day}日"
            ComposeDatePickerMode.YEAR_MONTH -> "${year}年${month}月"
            ComposeDatePickerMode.MONTH_DAY -> "${month}月${day}日"
            ComposeDatePickerMode.YEAR_MONTH_DAY -> "${year}年${month}月${day}日"
        }

    /**
     * 判断是否为闰年
     */
    fun isLeapYear(year: Int): Boolean {
        // && binds tighter than ||, so this reads (divisible by 4 and not by 100) or divisible by
        // 400: 1900 gives false, 2000 and 2024 give true.
        return (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)
    }

    /**
     * 更新展开状态
     */
    fun updateExpanded(expanded: Boolean) {
        // Only forwards to setExpanded; within this class the flag is exposed through isExpanded
        // and affects nothing else.
        setExpanded(expanded)
    }

    /**
     * 设置日期值（带边界检查）
     * @param year 年份
     * @param month 月份
     * @param day 日期
     */
    fun setDate(year: Int, month: Int, day: Int) {
        // Year and month are clamped first so the day limit uses the final month; e.g. with
        // yearRange 1925..2000, setDate(2030, 2, 31) gives 2000, 2, and day 29 since 2000 is a
        // leap year.
        val validYear = year.coerceIn(yearRange)
        val validMonth = month.coerceIn(monthRange)
        val maxDay = daysInMonth(validYear, validMonth)
        val validDay = day.coerceIn(1, maxDay)

        // All three states are written before the listener runs, so the listener and any
        // recomposition see the clamped date.
        setYear(validYear)
        setMonth(validMonth)
        setDay(validDay)

        // 回调报告日期变更
        onDateChangedListener?.invoke(validYear, validMonth, validDay)
    }

    /**
     * 选择日期（带边界检查）
     * @param selectedDay 日期
     */
    fun setDayAndNotify(selectedDay: Int) {
        // 检查日期边界
        val maxDay = daysInMonth(year, month)
        // Clamps against the month already in state, e.g. 31 while month is 4 becomes 30, and 0
        // becomes 1.
        val validDay = selectedDay.coerceIn(1, maxDay)

        setDay(validDay)

        // 回调报告日期变更
        onDateChangedListener?.invoke(year, month, validDay)
    }

    /**
     * 设置显示模式
     * @param mode 三种模式的枚举
     */
    fun setDisplayMode(mode: ComposeDatePickerMode) {
        displayModeState.value = mode
    }

    /**
     * 选择月份（带边界检查）
     * @param month 月份（1-12）
     */
    fun setMonthAndNotify(month: Int) {
        // 检查月份边界
        val validMonth = month.coerceIn(monthRange)

        setMonth(validMonth)

        // 处理月份变化可能影响日期的情况
        val maxDay = daysInMonth(year, validMonth)
        // A shorter month can leave the day past its end: day 31 moved to month 2 of 2023 becomes
        // 28, and the listener then gets 2 and 28.
        if (day > maxDay) {
            setDay(maxDay)
        }

        // 通知日期变更
        onDateChangedListener?.invoke(year, this.month, day)
    }

    /**
     * 设置日期变更监听器
     * @param listener 监听器
     */
    fun setOnDateChangedListener(listener: (year: Int, month: Int, day: Int) -> Unit) {
        this.onDateChangedListener = listener
    }

    // setter

    fun setDay(day: Int) {
        // These setters store the value as given and never call the listener; setDate relies on
        // them only after clamping.
        this.dayState.value = day
    }

    fun setMonth(month: Int) {
        this.monthState.value = month
    }

    fun setYear(year: Int) {
        this.yearState.value = year
    }

    fun setExpanded(expanded: Boolean) {
        this.expandedState.value = expanded
    }

    /**
     * 选择年份（带边界检查）
     * @param year 年份
     */
    fun setYearAndNotify(year: Int) {
        // 检查年份边界
        val validYear = year.coerceIn(yearRange)

        setYear(validYear)

        // 处理闰年变化可能影响日期的情况
        val maxDay = daysInMonth(validYear, month)
        // Only February changes length with the year: day 29 in month 2 moved from 2024 to 2023
        // becomes 28.
        if (day > maxDay) {
            setDay(maxDay)
        }

        // 通知日期变更
        onDateChangedListener?.invoke(validYear, month, day)
    }

    // **************************** 事件处理 ****************************

    /**
     * 切换显示模式
     * @param mode 新的显示模式
     */
    fun selectMode(mode: ComposeDatePickerMode) {
        // Changing mode leaves year, month and day untouched; it only changes what title and
        // showsYear, showsMonth and showsDay report.
        setDisplayMode(mode)
    }
}

/**
 * The state kept across recompositions; the arguments are read on first composition only
 * (RememberDatePickerStateKt.java is the compiled form of this function and stays out of the build).
 */
@androidx.compose.runtime.Composable
fun rememberDatePickerState(
    initialYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    initialMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    initialDay: Int = Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
    yearRange: IntRange = IntRange(1925, Calendar.getInstance().get(Calendar.YEAR)),
    monthRange: IntRange = IntRange(1, 12),
    initialMode: ComposeDatePickerMode = ComposeDatePickerMode.YEAR_MONTH_DAY,
    showToday: Boolean = true
): ComposeDatePickerState = androidx.compose.runtime.remember {
    ComposeDatePickerState(initialYear, initialMonth, initialDay, initialMode, yearRange, monthRange, showToday)
}
