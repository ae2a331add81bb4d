/*
 * Holds WorkSearchViewModel's fully qualified class name as a string, alongside a static field
 * declared with that view model's type and marked to keep it.
 */
package com.solvotor.recreation.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class WorkSearchViewModelNameHolder {
  public static String className = "com.solvotor.recreation.ui.search.WorkSearchViewModel";

  @KeepFieldType
  public static WorkSearchViewModel viewModel;
}
