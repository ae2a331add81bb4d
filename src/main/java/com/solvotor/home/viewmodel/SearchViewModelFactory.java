/*
 * Builds SearchViewModel instances for Dagger from a SearchService provider and a UserService
 * provider, calling both on every get() so each call returns a new, unscoped ViewModel.
 */
package com.solvotor.home.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import api.SearchService;
import api.UserService;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SearchViewModelFactory implements Factory<SearchViewModel> {
  public final Provider<SearchService> searchRepositoryProvider;

  public final Provider<UserService> sessionProvider;

  public SearchViewModelFactory(Provider<SearchService> searchRepositoryProvider,
      Provider<UserService> sessionProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SearchViewModel get() {
    // Provider order must match the constructor, with the search service first and then the
    // session.
    return newInstance(searchRepositoryProvider.get(), sessionProvider.get());
  }

  public static SearchViewModelFactory create(
      Provider<SearchService> searchRepositoryProvider,
      Provider<UserService> sessionProvider) {
    return new SearchViewModelFactory(searchRepositoryProvider, sessionProvider);
  }

  /**
   * Builds directly from resolved dependencies, with no provider lookups.
   */
  public static SearchViewModel newInstance(SearchService searchRepository,
      UserService session) {
    return new SearchViewModel(searchRepository, session);
  }
}
