/*
 * Lists the three follow states, FOLLOWING, FOLLOWED and MUTUAL. They are exposed as an entries
 * list built once from values(), in declaration order.
 */
package com.solvotor.personal.ui.fans;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FollowRelation {
    FOLLOWING,
    FOLLOWED,
    MUTUAL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FollowRelation> getEntries() {
        return $ENTRIES;
    }
}
