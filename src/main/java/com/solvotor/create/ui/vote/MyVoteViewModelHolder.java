/*
 * Keeps the MyVoteViewModel class name as a string and a typed static field, marked with Dagger's
 * IdentifierNameString and KeepFieldType annotations.
 */
package com.solvotor.create.ui.vote;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class MyVoteViewModelHolder {
  public static String className = "com.solvotor.create.ui.vote.MyVoteViewModel";

  @KeepFieldType
  public static MyVoteViewModel myVoteViewModel;
}
