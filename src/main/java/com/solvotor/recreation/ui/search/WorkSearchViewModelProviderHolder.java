/*
 * Pairs WorkSearchViewModel's fully qualified class name, as a string, with a static field of the
 * view model's type whose type is marked to be kept.
 */
package com.solvotor.recreation.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class WorkSearchViewModelProviderHolder {
  public static String className = "com.solvotor.recreation.ui.search.WorkSearchViewModel";

  @KeepFieldType
  public static WorkSearchViewModel viewModel;
}
