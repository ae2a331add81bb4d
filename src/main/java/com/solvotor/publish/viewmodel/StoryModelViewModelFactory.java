/*
 * Builds StoryModelViewModel for Hilt from one AiCreationService provider. create() stores that
 * provider, and get() reads it, then hands the value to newInstance.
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
public final class StoryModelViewModelFactory implements Factory<StoryModelViewModel> {
  public final Provider<AiCreationService> repositoryProvider;

  public StoryModelViewModelFactory(Provider<AiCreationService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StoryModelViewModel get() {
    // Each call reads the provider and constructs a new view model, since this class keeps no
    // instance.
    return newInstance(repositoryProvider.get());
  }

  public static StoryModelViewModelFactory create(
      Provider<AiCreationService> repositoryProvider) {
    return new StoryModelViewModelFactory(repositoryProvider);
  }

  // Calls the constructor directly, so a caller that already has an AiCreationService can build
  // the view model without a provider.
  public static StoryModelViewModel newInstance(AiCreationService repository) {
    return new StoryModelViewModel(repository);
  }
}
