package com.solvotor.create.ui.inspiration.party;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the view model's class name for lookup by name.
 */
@DaggerGenerated
@IdentifierNameString
public final class InspirationPartyViewModelNames {
  /**
   * The field is kept for its type. className must equal InspirationPartyViewModel's fully
   * qualified name.
   */
  @KeepFieldType
  public static InspirationPartyViewModel viewModel;

  public static String className =
      "com.solvotor.create.ui.inspiration.party.InspirationPartyViewModel";
}
