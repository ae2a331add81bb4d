/*
 * Lists the four search tabs in declaration order, each with a fixed title string, and keeps a
 * Kotlin EnumEntries view of them built once when the class loads.
 */
package com.solvotor.home.ui.search;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

enum SearchTab {
   All("全部"),
   Story("故事"),
   Role("角色"),
   User("用户");

   @NotNull
   private final String title;
   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

   private SearchTab(String title) {
      this.title = title;
   }

   @NotNull
   public final String getTitle() {
      return this.title;
   }

   @NotNull
   public static EnumEntries<SearchTab> getEntries() {
      return entries;
   }
}
