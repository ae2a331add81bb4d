/*
 * Two-valued enum, First and Add, whose Kotlin EnumEntries list is built once from values() and
 * returned by getEntries on every call.
 */
package com.solvotor.publish.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum StoryRoleTarget {
    First,
    Add;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<StoryRoleTarget> getEntries() {
        return $ENTRIES;
    }
}
