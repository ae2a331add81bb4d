/*
 * Ties the fully qualified name string of CertifiedMaterialViewModel to a static field of that
 * type, so the string and the type name one class.
 */
package com.solvotor.personal.ui.certified;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class CertifiedMaterialViewModelLookup {
  public static String className = "com.solvotor.personal.ui.certified.CertifiedMaterialViewModel";

  @KeepFieldType
  public static CertifiedMaterialViewModel viewModel;
}
