package com.solvotor.home.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Must stay equal to HomeViewModel's qualified name, including after shrinker renaming.
 */
@IdentifierNameString
@DaggerGenerated
public final class HomeViewModelLookup {
  // Class name of HomeViewModel, used as its lazy class key
  public static String HomeViewModel_LOOKUP_KEY = "com.solvotor.home.viewmodel.HomeViewModel";

  @KeepFieldType
  public static HomeViewModel instance;
}
