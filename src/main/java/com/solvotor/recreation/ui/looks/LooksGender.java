/*
 * Lists two genders, each paired with a fixed string code read through getApiType: Female is "2"
 * and Male is "1". getEntries returns a list built once from values(), so the constants come back
 * in declaration order, Female first.
 */
package com.solvotor.recreation.ui.looks;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LooksGender {
    Female("2"),
    Male("1");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String apiType;

    LooksGender(String apiType) {
        this.apiType = apiType;
    }

    @NotNull
    public final String getApiType() {
        return this.apiType;
    }

    @NotNull
    public static EnumEntries<LooksGender> getEntries() {
        return $ENTRIES;
    }
}
