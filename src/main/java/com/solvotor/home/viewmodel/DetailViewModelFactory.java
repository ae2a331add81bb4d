/*
 * Builds DetailViewModel instances for Dagger from a single ChatApi provider, resolving it on each
 * get() so every call yields a new, unscoped ViewModel.
 */
package com.solvotor.home.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.ChatApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DetailViewModelFactory implements Factory<DetailViewModel> {
  public final Provider<ChatApi> repositoryProvider;

  public DetailViewModelFactory(Provider<ChatApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DetailViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static DetailViewModelFactory create(Provider<ChatApi> repositoryProvider) {
    return new DetailViewModelFactory(repositoryProvider);
  }

  /**
   * Builds directly from an already-resolved ChatApi, bypassing the provider; get() delegates
   * here.
   */
  public static DetailViewModel newInstance(ChatApi repository) {
    return new DetailViewModel(repository);
  }
}
