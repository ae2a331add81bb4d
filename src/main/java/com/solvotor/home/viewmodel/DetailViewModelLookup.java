package com.solvotor.home.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Must stay equal to DetailViewModel's qualified name, including after shrinker renaming.
 */
@IdentifierNameString
@DaggerGenerated
public final class DetailViewModelLookup {
  // Class name of DetailViewModel, used as its lazy class key
  public static String DetailViewModel_LOOKUP_KEY = "com.solvotor.home.viewmodel.DetailViewModel";

  @KeepFieldType
  public static DetailViewModel instance;
}
