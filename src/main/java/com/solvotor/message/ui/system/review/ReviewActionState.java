/*
 * The five action states for a review message, Appeal, Appealing, ViewDetailEdit, ViewDetailDetail
 * and Disabled; getEntries returns a list of them built once from values().
 */
package com.solvotor.message.ui.system.review;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ReviewActionState
{
    Appeal, Appealing, ViewDetailEdit, ViewDetailDetail, Disabled,
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ReviewActionState> getEntries() {
        return entries;
    }
}
