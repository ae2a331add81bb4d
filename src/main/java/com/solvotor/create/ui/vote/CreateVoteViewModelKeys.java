/*
 * Names CreateVoteViewModel twice, as a field type and as a fully qualified class-name string,
 * each annotated for Dagger's class-name handling.
 */
package com.solvotor.create.ui.vote;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class CreateVoteViewModelKeys {
  @KeepFieldType
  public static CreateVoteViewModel viewModel;

  public static String className = "com.solvotor.create.ui.vote.CreateVoteViewModel";
}
