/*
 * Pairs VersionVM's qualified name as a string with a field of that type, so a code shrinker keeps
 * the two consistent.
 */
package com.solvotor.create.ui.version;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VersionVMClassNameHolder {
  @KeepFieldType
  public static VersionVM keepVersionVMType;

  public static String className = "com.solvotor.create.ui.version.VersionVM";
}
