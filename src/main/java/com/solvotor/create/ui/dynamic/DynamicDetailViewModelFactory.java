/*
 * Builds DynamicDetailViewModel instances: get() asks the RoomStoryApi provider for an api on
 * every call and hands it to newInstance, which runs the constructor, while create wraps a
 * provider in a factory.
 */
package com.solvotor.create.ui.dynamic;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.RoomStoryApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DynamicDetailViewModelFactory implements Factory<DynamicDetailViewModel> {
  public final Provider<RoomStoryApi> providerProvider;

  public DynamicDetailViewModelFactory(Provider<RoomStoryApi> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public DynamicDetailViewModel get() {
    return newInstance(providerProvider.get());
  }

  public static DynamicDetailViewModelFactory create(Provider<RoomStoryApi> providerProvider) {
    return new DynamicDetailViewModelFactory(providerProvider);
  }

  /**
   * Static so a caller that already holds an api can build the view model without going through a
   * provider.
   */
  public static DynamicDetailViewModel newInstance(RoomStoryApi provider) {
    return new DynamicDetailViewModel(provider);
  }
}
