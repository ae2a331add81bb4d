package com.solvotor.create.ui.recommend;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigRepository;
import api.CoCreationRepository;

/**
 * Builds CreateRecommendViewModel from two providers. Each get() asks both providers again and
 * constructs a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateRecommendViewModel_Factory implements Factory<CreateRecommendViewModel> {
  public final Provider<CoCreationRepository> repositoryProvider;

  public final Provider<AppConfigRepository> serviceProvider;

  public CreateRecommendViewModel_Factory(Provider<CoCreationRepository> repositoryProvider,
      Provider<AppConfigRepository> serviceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CreateRecommendViewModel get() {
    return newInstance(repositoryProvider.get(), serviceProvider.get());
  }

  /**
   * Only stores the providers. Nothing is resolved until get() is called.
   */
  public static CreateRecommendViewModel_Factory create(
      Provider<CoCreationRepository> repositoryProvider,
      Provider<AppConfigRepository> serviceProvider) {
    return new CreateRecommendViewModel_Factory(repositoryProvider, serviceProvider);
  }

  /**
   * The argument order must match the view model constructor: CoCreationRepository first, then
   * AppConfigRepository.
   */
  public static CreateRecommendViewModel newInstance(CoCreationRepository repository,
      AppConfigRepository service) {
    return new CreateRecommendViewModel(repository, service);
  }
}
