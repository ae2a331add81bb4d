/*
 * Sets StoryDraftActivity's publishEntry field from a RoomCoverNavigator provider. injectMembers
 * and the static injectPublishEntry share one assignment, so a caller that already holds a
 * navigator can skip the provider.
 */
package com.solvotor.personal.ui.story;

import app.navigation.RoomCoverNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StoryDraftActivityMembersInjector implements MembersInjector<StoryDraftActivity> {
  public final Provider<RoomCoverNavigator> publishEntryProvider;

  public StoryDraftActivityMembersInjector(
      Provider<RoomCoverNavigator> publishEntryProvider) {
    this.publishEntryProvider = publishEntryProvider;
  }

  public static MembersInjector<StoryDraftActivity> create(
      Provider<RoomCoverNavigator> publishEntryProvider) {
    return new StoryDraftActivityMembersInjector(publishEntryProvider);
  }

  @Override
  public void injectMembers(StoryDraftActivity instance) {
    // Each call asks the provider again; whether that yields a new navigator depends on the
    // binding's scope.
    injectPublishEntry(instance, publishEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.personal.ui.story.StoryDraftActivity.publishEntry")
  public static void injectPublishEntry(StoryDraftActivity instance,
      RoomCoverNavigator publishEntry) {
    // Writes the field directly, so publishEntry must be visible within this package.
    instance.publishEntry = publishEntry;
  }
}
