/*
 * Creates RoleModelViewModel instances from two providers: an application-qualified Context and an
 * AiCreationService. get() reads both providers once and hands them to newInstance in constructor
 * order. The static create() and newInstance() let callers build the factory or the view model
 * without an existing instance.
 */
package com.solvotor.publish.viewmodel;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AiCreationService;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class RoleModelViewModelFactory implements Factory<RoleModelViewModel> {
  /**
   * Supplies the Context bound under the ApplicationContext qualifier named in the metadata above.
   */
  public final Provider<Context> contextProvider;

  public final Provider<AiCreationService> repositoryProvider;

  public RoleModelViewModelFactory(Provider<Context> contextProvider,
      Provider<AiCreationService> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RoleModelViewModel get() {
    // Context comes first, then the service, matching newInstance; each call makes a new view
    // model.
    return newInstance(contextProvider.get(), repositoryProvider.get());
  }

  public static RoleModelViewModelFactory create(Provider<Context> contextProvider,
      Provider<AiCreationService> repositoryProvider) {
    return new RoleModelViewModelFactory(contextProvider, repositoryProvider);
  }

  public static RoleModelViewModel newInstance(Context context, AiCreationService repository) {
    return new RoleModelViewModel(context, repository);
  }
}
