/*
 * Builds AboutVM for Dagger from a Context taken from a provider. The qualifier metadata marks
 * that Context as the application context, not an activity.
 */
package com.solvotor.personal.ui.setting.about;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AboutVMFactory implements Factory<AboutVM> {
  public final Provider<Context> contextProvider;

  public AboutVMFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AboutVM get() {
    // Each call reads the provider and constructs a new AboutVM, so no instance is cached here.
    return newInstance(contextProvider.get());
  }

  public static AboutVMFactory create(Provider<Context> contextProvider) {
    return new AboutVMFactory(contextProvider);
  }

  public static AboutVM newInstance(Context context) {
    return new AboutVM(context);
  }
}
