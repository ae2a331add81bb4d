/*
 * Enumerates the serialisation states Ongoing, Finished and Unknown, with a list of entries that
 * is built once.
 */
package com.solvotor.personal.ui.work;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WorkSerialState {
    Ongoing,
    Finished,
    Unknown;

    /**
     * Created a single time from values(), so each call to getEntries() shares one list instead of
     * copying the array.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<WorkSerialState> getEntries() {
        return $ENTRIES;
    }
}
