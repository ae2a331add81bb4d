/*
 * Creates LooksViewModel from a provider of MediaWorkService, with no qualifier and no scope.
 * create only wraps the provider and resolves nothing. get resolves the provider on each call and
 * passes the result to newInstance, so every call yields a new view model.
 */
package com.solvotor.recreation.ui.looks;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.MediaWorkService;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LooksViewModel_Factory implements Factory<LooksViewModel> {
  public final Provider<MediaWorkService> repositoryProvider;

  public LooksViewModel_Factory(Provider<MediaWorkService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LooksViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static LooksViewModel_Factory create(Provider<MediaWorkService> repositoryProvider) {
    return new LooksViewModel_Factory(repositoryProvider);
  }

  public static LooksViewModel newInstance(MediaWorkService repository) {
    return new LooksViewModel(repository);
  }
}
