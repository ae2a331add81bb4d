/*
 * A two-value enum, ALL or IMAGE_ONLY. getEntries returns the same entries list on every call,
 * built once at class load from values().
 */
package com.solvotor.create.ui.post;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 允许选择的媒体类型。
 */
public enum PostPickerMode {
    ALL,
    IMAGE_ONLY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PostPickerMode> getEntries() {
        return $ENTRIES;
    }
}
