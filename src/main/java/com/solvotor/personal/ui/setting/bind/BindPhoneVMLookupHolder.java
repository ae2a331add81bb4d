package com.solvotor.personal.ui.setting.bind;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model type and its class name for lookup.
@IdentifierNameString
@DaggerGenerated
public final class BindPhoneVMLookupHolder {
  @KeepFieldType
  public static BindPhoneVM bindPhoneVM;

  /**
   * Must equal BindPhoneVM's fully qualified name; change it if the class moves.
   */
  public static String className = "com.solvotor.personal.ui.setting.bind.BindPhoneVM";
}
