/*
 * Builds TeenIntroductionVM objects, which take no constructor arguments, so the one shared
 * factory returned by create serves every request.
 */
package com.solvotor.personal.ui.teen;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TeenIntroductionVM_Factory implements Factory<TeenIntroductionVM> {
  @Override
  public TeenIntroductionVM get() {
    // Each call returns a new view model, and the factory keeps no state or cache between calls.
    return newInstance();
  }

  public static TeenIntroductionVM_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TeenIntroductionVM newInstance() {
    return new TeenIntroductionVM();
  }

  public static final class InstanceHolder {
    public static final TeenIntroductionVM_Factory INSTANCE = new TeenIntroductionVM_Factory();
  }
}
