/*
 * Two voice choices, each with an apiValue code, "1" or "2", and a display label. getEntries
 * exposes them as Kotlin EnumEntries.
 */
package com.solvotor.recreation.ui.videofeed.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum VoiceType {
    MALE("1", "男声"),
    FEMALE("2", "女声");

    /**
     * Built once at class initialisation, so getEntries returns the same list instead of copying
     * values() on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String apiValue;

    @NotNull
    private final String label;

    VoiceType(String apiValue, String label) {
        this.apiValue = apiValue;
        this.label = label;
    }

    @NotNull
    public final String getApiValue() {
        return this.apiValue;
    }

    @NotNull
    public final String getLabel() {
        return this.label;
    }

    @NotNull
    public static EnumEntries<VoiceType> getEntries() {
        return $ENTRIES;
    }
}
