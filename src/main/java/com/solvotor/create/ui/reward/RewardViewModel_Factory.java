package com.solvotor.create.ui.reward;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.AppConfigRepository;
import api.CoCreationRepository;
import api.UserService;

/**
 * Builds RewardViewModel from three providers. Each get() asks every provider again and constructs
 * a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RewardViewModel_Factory implements Factory<RewardViewModel> {
  public final Provider<CoCreationRepository> repositoryProvider;

  /**
   * configProvider supplies UserService and serviceProvider supplies AppConfigRepository, so match
   * these by type, not by name.
   */
  public final Provider<UserService> configProvider;

  public final Provider<AppConfigRepository> serviceProvider;

  public RewardViewModel_Factory(Provider<CoCreationRepository> repositoryProvider,
      Provider<UserService> configProvider, Provider<AppConfigRepository> serviceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configProvider = configProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RewardViewModel get() {
    return newInstance(repositoryProvider.get(), configProvider.get(), serviceProvider.get());
  }

  public static RewardViewModel_Factory create(Provider<CoCreationRepository> repositoryProvider,
      Provider<UserService> configProvider, Provider<AppConfigRepository> serviceProvider) {
    return new RewardViewModel_Factory(repositoryProvider, configProvider, serviceProvider);
  }

  /**
   * The order must match the constructor: CoCreationRepository, UserService, then
   * AppConfigRepository.
   */
  public static RewardViewModel newInstance(CoCreationRepository repository, UserService config,
      AppConfigRepository service) {
    return new RewardViewModel(repository, config, service);
  }
}
