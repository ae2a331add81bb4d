/*
 * Names RankViewModel twice, as a field type and as a fully qualified class-name string, annotated
 * for Dagger's class-name handling.
 */
package com.solvotor.create.ui.web;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class RankViewModelKeys {
  @KeepFieldType
  public static RankViewModel viewModel;

  public static String className = "com.solvotor.create.ui.web.RankViewModel";
}
