package com.solvotor.create.ui.inspiration.party;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the view model's class name for lookup by name.
 */
@DaggerGenerated
@IdentifierNameString
public final class InspirationPartyViewModelRefs {
  /**
   * The field is kept for its type. className must stay equal to the fully qualified name of
   * InspirationPartyViewModel.
   */
  @KeepFieldType
  public static InspirationPartyViewModel viewModel;

  /**
   * The original class name of com.solvotor.create.ui.inspiration.party.InspirationPartyViewModel.
   */
  public static String className =
      "com.solvotor.create.ui.inspiration.party.InspirationPartyViewModel";
}
