/*
 * Builds StoryDraftVM instances from a UserService provider. get pulls a UserService and hands it
 * to newInstance. create builds the factory, and newInstance builds the view model directly, so
 * callers need neither constructor.
 */
package com.solvotor.personal.ui.story;

import api.UserService;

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
    "cast"
})
public final class StoryDraftVM_Factory implements Factory<StoryDraftVM> {
  public final Provider<UserService> storyRepositoryProvider;

  public StoryDraftVM_Factory(Provider<UserService> storyRepositoryProvider) {
    this.storyRepositoryProvider = storyRepositoryProvider;
  }

  @Override
  public StoryDraftVM get() {
    // Nothing is cached, so every get call constructs a different StoryDraftVM.
    return newInstance(storyRepositoryProvider.get());
  }

  public static StoryDraftVM_Factory create(Provider<UserService> storyRepositoryProvider) {
    return new StoryDraftVM_Factory(storyRepositoryProvider);
  }

  public static StoryDraftVM newInstance(UserService storyRepository) {
    return new StoryDraftVM(storyRepository);
  }
}
