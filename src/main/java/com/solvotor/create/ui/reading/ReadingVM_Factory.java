/*
 * Builds ReadingVM instances from a RoomStoryApi and a UserService. Both providers are kept from
 * construction, and each get() asks them for values again, so any sharing follows the providers'
 * scoping. newInstance takes ready values and passes them on in constructor order, repository
 * first and then service.
 */
package com.solvotor.create.ui.reading;

import api.RoomStoryApi;
import api.UserService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReadingVM_Factory implements Factory<ReadingVM> {
  public final Provider<RoomStoryApi> repositoryProvider;

  public final Provider<UserService> useCaseProvider;

  public ReadingVM_Factory(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> useCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public ReadingVM get() {
    // The repository is fetched before the service, which matches the ReadingVM constructor's
    // parameter order.
    return newInstance(repositoryProvider.get(), useCaseProvider.get());
  }

  public static ReadingVM_Factory create(Provider<RoomStoryApi> repositoryProvider,
      Provider<UserService> useCaseProvider) {
    return new ReadingVM_Factory(repositoryProvider, useCaseProvider);
  }

  public static ReadingVM newInstance(RoomStoryApi repository, UserService useCase) {
    return new ReadingVM(repository, useCase);
  }
}
