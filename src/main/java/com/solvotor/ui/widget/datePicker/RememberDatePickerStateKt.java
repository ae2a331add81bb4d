/*
 * Creates a ComposeDatePickerState once per composition and returns the same instance on
 * recomposition. Each set bit of mask marks an omitted parameter, which is replaced by a default
 * before the state is built. The defaults are computed on every call, but they are only used when
 * the remembered slot is empty. After that, changed arguments do not reach the stored state.
 */
package com.solvotor.ui.widget.datePicker;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.Calendar;

import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 记住日期选择器状态；{@code mask} 中置位的参数改用默认值。
 */
public final class RememberDatePickerStateKt {

    @Composable
    @NotNull
    public static final ComposeDatePickerState rememberDatePickerState(
            int initialYear,
            int initialMonth,
            int initialDay,
            @Nullable IntRange yearRange,
            @Nullable IntRange monthRange,
            @Nullable ComposeDatePickerMode initialMode,
            boolean showToday,
            @Nullable Composer composer,
            int changed,
            int mask) {
        composer.startReplaceGroup(1380116620);

        // Bits 1, 2 and 4 take today's year, month and day. Calendar months start at 0, so 1 is
        // added: March is 2 and becomes 3.
        int initialYear2 = (mask & 1) != 0 ? Calendar.getInstance().get(1) : initialYear;
        int initialMonth2 = (mask & 2) != 0 ? Calendar.getInstance().get(2) + 1 : initialMonth;
        int initialDay2 = (mask & 4) != 0 ? Calendar.getInstance().get(5) : initialDay;

        IntRange yearRange2;
        // Bit 8 sets the year range to 1925 through the current year, with both ends included.
        if ((mask & 8) != 0) {
            Calendar calendar = Calendar.getInstance();
            yearRange2 = new IntRange(1925, calendar.get(1));
        } else {
            yearRange2 = yearRange;
        }

        // Bits 16, 32 and 64 set the month range to 1..12, the mode to YEAR_MONTH_DAY and
        // showToday to true. For example, mask 72 (8 | 64) replaces only yearRange and showToday.
        IntRange monthRange2 = (mask & 16) != 0 ? new IntRange(1, 12) : monthRange;
        ComposeDatePickerMode initialMode2 = (mask & 32) != 0 ? ComposeDatePickerMode.YEAR_MONTH_DAY : initialMode;
        boolean showToday2 = (mask & 64) != 0 ? true : showToday;

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1380116620, changed, -1,
                    "com.solvotor.ui.widget.datePicker.rememberDatePickerState (DatePickerState.kt:237)");
        }

        // The inner group holds the remembered slot, and it must end before the outer group
        // started above.
        composer.startReplaceGroup(-372512103);
        Object it = composer.rememberedValue();
        if (it == Composer.Companion.getEmpty()) {
            ComposeDatePickerState created = new ComposeDatePickerState(initialYear2, initialMonth2, initialDay2,
                    initialMode2, yearRange2, monthRange2, showToday2);
            composer.updateRememberedValue(created);
            it = created;
        }

        ComposeDatePickerState composeDatePickerState = (ComposeDatePickerState) it;
        composer.endReplaceGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return composeDatePickerState;
    }
}
