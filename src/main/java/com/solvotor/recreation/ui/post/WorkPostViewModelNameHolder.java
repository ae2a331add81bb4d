/*
 * Holds WorkPostViewModel's fully qualified class name as a string, beside a static field declared
 * with that view model's type and marked to keep it.
 */
package com.solvotor.recreation.ui.post;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class WorkPostViewModelNameHolder {
  public static String className = "com.solvotor.recreation.ui.post.WorkPostViewModel";

  @KeepFieldType
  public static WorkPostViewModel viewModel;
}
