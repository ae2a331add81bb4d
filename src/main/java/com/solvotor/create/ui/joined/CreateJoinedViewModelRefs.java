package com.solvotor.create.ui.joined;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the view model's class name for lookup by name.
 */
@DaggerGenerated
@IdentifierNameString
public final class CreateJoinedViewModelRefs {
  /**
   * The field is kept for its type. className must stay equal to CreateJoinedViewModel's fully
   * qualified name.
   */
  @KeepFieldType
  public static CreateJoinedViewModel viewModel;

  /**
   * The original class name of com.solvotor.create.ui.joined.CreateJoinedViewModel.
   */
  public static String className =
      "com.solvotor.create.ui.joined.CreateJoinedViewModel";
}
