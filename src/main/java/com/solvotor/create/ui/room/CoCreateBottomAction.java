/*
 * Four bottom-action states for a co-create room. getEntries returns them as a read-only list in
 * declaration order, built once when the enum class loads.
 */
package com.solvotor.create.ui.room;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CoCreateBottomAction {
    Join,
    PendingReview,
    Spectate,
    Hidden;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CoCreateBottomAction> getEntries() {
        return $ENTRIES;
    }
}
