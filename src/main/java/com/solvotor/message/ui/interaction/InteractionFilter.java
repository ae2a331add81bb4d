/*
 * Filter choices for the interaction list, each carrying a fixed display label that getLabel
 * returns. getEntries exposes all four constants in declaration order through a list built once
 * when the enum class loads.
 */
package com.solvotor.message.ui.interaction;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InteractionFilter {
   ALL("\u5168\u90e8"),
   LIKE_AND_COLLECT("\u8d5e\u4e0e\u6536\u85cf"),
   FOLLOW("\u5173\u6ce8"),
   COMMENT_AND_MENTION("\u8bc4\u8bba\u4e0e@");

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
   @NotNull
   private final String label;

   InteractionFilter(String label) {
      this.label = label;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public static EnumEntries<InteractionFilter> getEntries() {
      return $ENTRIES;
   }
}
