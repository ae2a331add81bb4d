/*
 * Holds a static ReadingVM-typed field, left null, alongside the class's fully qualified name as a
 * plain string.
 */
package com.solvotor.create.ui.reading;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ReadingVMKeyHolder {
  @KeepFieldType
  public static ReadingVM readingVMReference;

  public static String readingVMClassName = "com.solvotor.create.ui.reading.ReadingVM";
}
