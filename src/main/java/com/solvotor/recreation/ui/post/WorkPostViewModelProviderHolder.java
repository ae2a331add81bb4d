/*
 * Pairs WorkPostViewModel's fully qualified class name, as a string, with a static field of that
 * view model's type that is marked to keep its type.
 */
package com.solvotor.recreation.ui.post;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class WorkPostViewModelProviderHolder {
  public static String className = "com.solvotor.recreation.ui.post.WorkPostViewModel";

  @KeepFieldType
  public static WorkPostViewModel viewModel;
}
