/*
 * Builds CreateViewModel from a Context and a UserService. get() reads both providers on every
 * call and passes them to newInstance, so each call yields a new view model and nothing is cached
 * here.
 */
package com.solvotor.create.ui;

import android.content.Context;

import api.UserService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata marks the Context as the application context, not an activity's.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class CreateViewModelFactory implements Factory<CreateViewModel> {
  public final Provider<Context> contextProvider;

  public final Provider<UserService> dependencyProvider;

  public CreateViewModelFactory(Provider<Context> contextProvider,
      Provider<UserService> dependencyProvider) {
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public CreateViewModel get() {
    return newInstance(contextProvider.get(), dependencyProvider.get());
  }

  public static CreateViewModelFactory create(Provider<Context> contextProvider,
      Provider<UserService> dependencyProvider) {
    return new CreateViewModelFactory(contextProvider, dependencyProvider);
  }

  public static CreateViewModel newInstance(Context context,
      UserService dependency) {
    return new CreateViewModel(context, dependency);
  }
}
