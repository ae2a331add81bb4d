/*
 * Supplies the true value that places AboutVM in Hilt's view-model key set. It delegates to the
 * key module, so this factory and the module always return the same value.
 */
package com.solvotor.personal.ui.setting.about;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AboutVMKeySetFactory implements Factory<Boolean> {
  public static AboutVMKeySetFactory getInstance() {
    return AboutVMKeySetInstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return AboutVM_HiltModules.KeyModule.provideAboutVMKey();
  }

  @Override
  public Boolean get() {
    return provideKeySetValue();
  }

  /**
   * Lazy holder: the shared instance is created when getInstance first touches this class, and JVM
   * class initialization makes that creation thread-safe.
   */
  public static final class AboutVMKeySetInstanceHolder {
    public static final AboutVMKeySetFactory INSTANCE = new AboutVMKeySetFactory();
  }
}
