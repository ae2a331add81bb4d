/*
 * Enumerates four voice tabs, each pairing a display label with an optional type code.
 */
package com.solvotor.publish.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VoiceTab {
    Recommend("推荐", "1"),
    Male("男声", "2"),
    Female("女声", "3"),
    /**
     * My is the only tab whose type is null, so getType callers must handle null.
     */
    My("我的", null);

    /**
     * Built once from values() at class load; getEntries returns this same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String label;
    @Nullable
    private final String type;

    VoiceTab(String label, String type) {
        this.label = label;
        this.type = type;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }

    @Nullable
    public final String getType() {
        return type;
    }

    @NotNull
    public static EnumEntries<VoiceTab> getEntries() {
        return $ENTRIES;
    }
}
