package com.solvotor.home.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Must stay equal to SearchViewModel's qualified name, including after shrinker renaming.
 */
@IdentifierNameString
@DaggerGenerated
public final class SearchViewModelLookup {
  // Class name of SearchViewModel, used as its lazy class key
  public static String SearchViewModel_LOOKUP_KEY = "com.solvotor.home.viewmodel.SearchViewModel";

  @KeepFieldType
  public static SearchViewModel instance;
}
