/*
 * Builds RoleCreateViewModel instances from a single AiCreationService provider. get() reads the
 * provider once per call and passes the value to newInstance, and the static create() wraps a
 * provider in a new factory. The empty qualifier metadata means its dependency carries no
 * qualifier.
 */
package com.solvotor.publish.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AiCreationService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RoleCreateViewModelFactory implements Factory<RoleCreateViewModel> {
  public final Provider<AiCreationService> repositoryProvider;

  public RoleCreateViewModelFactory(Provider<AiCreationService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RoleCreateViewModel get() {
    // One provider read per view model; each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static RoleCreateViewModelFactory create(
      Provider<AiCreationService> repositoryProvider) {
    return new RoleCreateViewModelFactory(repositoryProvider);
  }

  public static RoleCreateViewModel newInstance(AiCreationService repository) {
    return new RoleCreateViewModel(repository);
  }
}
