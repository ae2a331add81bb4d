/*
 * Defines three modes: SET, CONFIRM and VERIFY. getEntries returns one list built from values() a
 * single time, which avoids the array copy that each values() call makes.
 */
package com.solvotor.personal.ui.teen;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TeenPasswordMode {
   SET,
   CONFIRM,
   VERIFY;

   @NotNull
   private static final EnumEntries<TeenPasswordMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

   @NotNull
   public static EnumEntries<TeenPasswordMode> getEntries() {
      return $ENTRIES;
   }
}
