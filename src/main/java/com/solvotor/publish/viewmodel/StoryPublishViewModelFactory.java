/*
 * Builds StoryPublishViewModel for Hilt from a single AiCreationService provider. create() stores
 * that provider, and get() reads it before passing the value to newInstance.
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
public final class StoryPublishViewModelFactory implements Factory<StoryPublishViewModel> {
  public final Provider<AiCreationService> repositoryProvider;

  public StoryPublishViewModelFactory(Provider<AiCreationService> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StoryPublishViewModel get() {
    // The provider is read afresh on each call and a new view model is built, because this class
    // keeps no instance of its own.
    return newInstance(repositoryProvider.get());
  }

  public static StoryPublishViewModelFactory create(
      Provider<AiCreationService> repositoryProvider) {
    return new StoryPublishViewModelFactory(repositoryProvider);
  }

  // Calls the constructor directly, so a caller that already has an AiCreationService can build
  // the view model without a provider.
  public static StoryPublishViewModel newInstance(AiCreationService repository) {
    return new StoryPublishViewModel(repository);
  }
}
