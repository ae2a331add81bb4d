/*
 * Supplies the Boolean key-set entry that marks CertifiedMaterialViewModel as a Hilt view model,
 * taken from the key module's provideKeySetEntry. create returns one shared instance from a lazily
 * loaded holder class.
 */
package com.solvotor.personal.ui.certified;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CertifiedMaterialViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return keySetValue();
  }

  public static CertifiedMaterialViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The key module's method returns true, so the entry only marks the class as present.
   */
  public static boolean keySetValue() {
    return CertifiedMaterialViewModel_HiltModules.KeyModule.provideKeySetEntry();
  }

  public static final class InstanceHolder {
    public static final CertifiedMaterialViewModelKeySetFactory INSTANCE = new CertifiedMaterialViewModelKeySetFactory();
  }
}
