/*
 * Builds SuggestionVM for Dagger from two providers, a UserService and a Context, where the
 * Context is the binding qualified as ApplicationContext, as @QualifierMetadata records. get reads
 * both providers and hands the values to newInstance, which calls the SuggestionVM constructor;
 * create only wraps the providers.
 */
package com.solvotor.personal.ui.setting.suggestion;

import android.content.Context;

import api.UserService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SuggestionVM_Factory implements Factory<SuggestionVM> {
  public final Provider<UserService> settingsRepositoryProvider;

  public final Provider<Context> contextProvider;

  public SuggestionVM_Factory(Provider<UserService> settingsRepositoryProvider,
      Provider<Context> contextProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SuggestionVM get() {
    // Both providers are queried on every get, so whether successive view models share a
    // UserService or Context instance depends on the scopes those providers carry.
    return newInstance(settingsRepositoryProvider.get(), contextProvider.get());
  }

  public static SuggestionVM_Factory create(Provider<UserService> settingsRepositoryProvider,
      Provider<Context> contextProvider) {
    return new SuggestionVM_Factory(settingsRepositoryProvider, contextProvider);
  }

  public static SuggestionVM newInstance(UserService settingsRepository, Context context) {
    return new SuggestionVM(settingsRepository, context);
  }
}
