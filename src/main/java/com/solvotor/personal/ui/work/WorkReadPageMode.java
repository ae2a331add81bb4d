/*
 * Lists the two reading layouts, VerticalScroll and HorizontalPaging, and exposes them through a
 * list that is built once.
 */
package com.solvotor.personal.ui.work;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WorkReadPageMode {
    VerticalScroll,
    HorizontalPaging;

    /**
     * Built once from values() when the enum initialises, so getEntries() returns the same list
     * without copying an array on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WorkReadPageMode> getEntries() {
        return $ENTRIES;
    }
}
