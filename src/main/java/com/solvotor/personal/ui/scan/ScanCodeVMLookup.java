/*
 * Keeps ScanCodeVM's fully qualified class name as a string beside a static field typed
 * ScanCodeVM; nothing in this code assigns that field.
 */
package com.solvotor.personal.ui.scan;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ScanCodeVMLookup {
  public static String className = "com.solvotor.personal.ui.scan.ScanCodeVM";

  @KeepFieldType
  public static ScanCodeVM scanCodeVMHolder;
}
