/*
 * Lists the transaction tabs, each pairing a display label with an optional type code.
 */
package com.solvotor.personal.ui.wallet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum TransactionTab {
   /**
    * ALL carries a null type, unlike every other constant, so callers must handle null from
    * getType.
    */
   ALL("全部", (String)null),
   INCOME("收益", "1"),
   CONSUME("消费", "2"),
   WITHDRAW("提现", "3");

   @NotNull
   private final String label;
   @Nullable
   private final String type;
   /**
    * Built once from values() and returned by getEntries, so each call shares the same list.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   private TransactionTab(String label, String type) {
      this.label = label;
      this.type = type;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @Nullable
   public final String getType() {
      return this.type;
   }

   @NotNull
   public static EnumEntries<TransactionTab> getEntries() {
      return $ENTRIES;
   }
}
