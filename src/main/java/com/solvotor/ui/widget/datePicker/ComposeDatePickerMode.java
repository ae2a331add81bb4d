/*
 * Six date picker modes. Each is a combination of year, month and day, from a single field up to
 * all three.
 */
package com.solvotor.ui.widget.datePicker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 日期选择模式。
 */
public enum ComposeDatePickerMode {
    YEAR_ONLY,
    MONTH_ONLY,
    DAY_ONLY,
    YEAR_MONTH,
    MONTH_DAY,
    YEAR_MONTH_DAY;

    @NotNull
    public static EnumEntries<ComposeDatePickerMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
