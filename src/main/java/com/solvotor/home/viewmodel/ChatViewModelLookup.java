package com.solvotor.home.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Must stay equal to ChatViewModel's qualified name, including after shrinker renaming.
 */
@IdentifierNameString
@DaggerGenerated
public final class ChatViewModelLookup {
  // Class name of ChatViewModel, used as its lazy class key
  public static String ChatViewModel_LOOKUP_KEY = "com.solvotor.home.viewmodel.ChatViewModel";

  @KeepFieldType
  public static ChatViewModel instance;
}
