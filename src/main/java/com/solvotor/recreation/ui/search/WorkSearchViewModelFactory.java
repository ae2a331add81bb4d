/*
 * Builds WorkSearchViewModel instances from two providers, a MediaWorkService and a SearchService.
 * get() takes a fresh value from each provider on every call and hands them to newInstance, which
 * returns a new view model each time. The static create() wraps the two providers in a new
 * factory.
 */
package com.solvotor.recreation.ui.search;

import api.MediaWorkService;
import api.SearchService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WorkSearchViewModelFactory implements Factory<WorkSearchViewModel> {
  public final Provider<MediaWorkService> workRepositoryProvider;

  public final Provider<SearchService> workSearchRepositoryProvider;

  public WorkSearchViewModelFactory(Provider<MediaWorkService> workRepositoryProvider,
      Provider<SearchService> workSearchRepositoryProvider) {
    this.workRepositoryProvider = workRepositoryProvider;
    this.workSearchRepositoryProvider = workSearchRepositoryProvider;
  }

  @Override
  public WorkSearchViewModel get() {
    // The argument order follows WorkSearchViewModel's constructor: the work service first, then
    // the search service.
    return newInstance(workRepositoryProvider.get(), workSearchRepositoryProvider.get());
  }

  public static WorkSearchViewModelFactory create(Provider<MediaWorkService> workRepositoryProvider,
      Provider<SearchService> workSearchRepositoryProvider) {
    return new WorkSearchViewModelFactory(workRepositoryProvider, workSearchRepositoryProvider);
  }

  public static WorkSearchViewModel newInstance(MediaWorkService workRepository,
      SearchService workSearchRepository) {
    return new WorkSearchViewModel(workRepository, workSearchRepository);
  }
}
