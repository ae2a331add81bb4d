/*
 * Builds StoryCreateViewModel for Hilt from a single AiCreationService provider. create() stores
 * the provider, and get() reads it before calling newInstance.
 */
package com.solvotor.publish.viewmodel;

import api.AiCreationService;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class StoryCreateViewModelFactory implements Factory<StoryCreateViewModel> {
  public final Provider<AiCreationService> repositoryProvider;

  public StoryCreateViewModelFactory(Provider<AiCreationService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StoryCreateViewModel get() {
    // Every call reads the provider again and builds a new view model, because this class keeps no
    // instance of its own.
    return newInstance(repositoryProvider.get());
  }

  public static StoryCreateViewModelFactory create(
      Provider<AiCreationService> repositoryProvider) {
    return new StoryCreateViewModelFactory(repositoryProvider);
  }

  // Calls the constructor directly, so a caller that already has an AiCreationService can build
  // the view model without a provider.
  public static StoryCreateViewModel newInstance(AiCreationService repository) {
    return new StoryCreateViewModel(repository);
  }
}
