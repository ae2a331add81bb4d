/*
 * Cover states for a party: add, loading and ready. getEntries lists them in that order as a
 * read-only list.
 */
package com.solvotor.create.ui.room;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PartyCoverState {
    Add,
    Loading,
    Ready;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PartyCoverState> getEntries() {
        return $ENTRIES;
    }
}
