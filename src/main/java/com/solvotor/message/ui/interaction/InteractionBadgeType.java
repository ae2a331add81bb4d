/*
 * Four badge kinds for interaction entries; getEntries returns an EnumEntries list built once from
 * values(), in declaration order.
 */
package com.solvotor.message.ui.interaction;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InteractionBadgeType {
   Follow,
   Star,
   Approve,
   Comment;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<InteractionBadgeType> getEntries() {
      return $ENTRIES;
   }
}
