/*
 * Factory giving the Boolean key-set marker for ReportVM; each path ends in
 * KeyModule.provideKeySet, which returns true.
 */
package com.solvotor.personal.ui.report;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class ReportVMKeyFactory implements Factory<Boolean> {
  /**
   * A single instance, created when InstanceHolder is loaded on first access.
   */
  public static ReportVMKeyFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKey() {
    return ReportVM_HiltModules.KeyModule.provideKeySet();
  }

  @Override
  public Boolean get() {
    // Boxes provideKey's result, so the value is always true.
    return provideKey();
  }

  public static final class InstanceHolder {
    public static final ReportVMKeyFactory INSTANCE = new ReportVMKeyFactory();
  }
}
