/*
 * Supplies CreateEntryImpl objects to Dagger. get() asks the held Provider for a RoomStoryApi on
 * every call and passes it to the static newInstance(), which only calls the constructor. Nothing
 * is cached, so each get() yields a new object.
 */
package com.solvotor.cocreate.entry;

import api.RoomStoryApi;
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
    "KotlinInternalInJava"
})
public final class CreateEntryImplFactory implements Factory<CreateEntryImpl> {
  public final Provider<RoomStoryApi> dependencyProvider;

  public CreateEntryImplFactory(Provider<RoomStoryApi> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public CreateEntryImpl get() {
    // The repository is fetched when get() runs, not when the factory is built.
    return newInstance(dependencyProvider.get());
  }

  public static CreateEntryImplFactory create(Provider<RoomStoryApi> dependencyProvider) {
    return new CreateEntryImplFactory(dependencyProvider);
  }

  public static CreateEntryImpl newInstance(RoomStoryApi repository) {
    return new CreateEntryImpl(repository);
  }
}
