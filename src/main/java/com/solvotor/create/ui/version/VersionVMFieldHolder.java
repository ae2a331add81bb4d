/*
 * Keeps a VersionVM-typed field together with the class's qualified name, so a code shrinker keeps
 * both consistent.
 */
package com.solvotor.create.ui.version;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VersionVMFieldHolder {
  @KeepFieldType
  public static VersionVM keepVersionVMType;

  public static String className = "com.solvotor.create.ui.version.VersionVM";
}
