/*
 * Two picker modes, ALL and IMAGE_ONLY. getEntries exposes them in declaration order from a list
 * built once at class load.
 */
package com.solvotor.recreation.ui.post;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WorkPostPickerMode {ALL,IMAGE_ONLY; @NotNull
 public static EnumEntries<WorkPostPickerMode> getEntries() {
     return $ENTRIES; }

private final static EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
