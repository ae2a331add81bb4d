/*
 * Holds SuggestionVM's fully qualified class name as a string, alongside a field typed
 * SuggestionVM that @KeepFieldType ties to that class.
 */
package com.solvotor.personal.ui.setting.suggestion;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class SuggestionVMNames {
  @KeepFieldType
  public static SuggestionVM SuggestionVM;

  public static String className = "com.solvotor.personal.ui.setting.suggestion.SuggestionVM";
}
