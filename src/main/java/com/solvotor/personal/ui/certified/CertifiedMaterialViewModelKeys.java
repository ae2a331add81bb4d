/*
 * Pairs CertifiedMaterialViewModel's fully qualified name string with a static field of that type,
 * tying the string key to the class.
 */
package com.solvotor.personal.ui.certified;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class CertifiedMaterialViewModelKeys {
  public static String className = "com.solvotor.personal.ui.certified.CertifiedMaterialViewModel";

  @KeepFieldType
  public static CertifiedMaterialViewModel viewModel;
}
