/*
 * Fills the two navigator fields of a CreateRoomActivity from providers: injectMembers pulls one
 * MediaNavigator and one RoomCoverNavigator and passes each to its static setter, so the setters
 * can also be called directly with values already in hand.
 */
package com.solvotor.create.ui.room;

import app.navigation.MediaNavigator;
import app.navigation.RoomCoverNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class CreateRoomActivityMembersInjector implements MembersInjector<CreateRoomActivity> {
  /**
   * Source of the value written to the activity's createEntry field; get() is called again on
   * every injectMembers call.
   */
  public final Provider<MediaNavigator> createEntryProvider;

  public final Provider<RoomCoverNavigator> publishEntryProvider;

  public CreateRoomActivityMembersInjector(Provider<MediaNavigator> createEntryProvider,
      Provider<RoomCoverNavigator> publishEntryProvider) {
    this.createEntryProvider = createEntryProvider;
    this.publishEntryProvider = publishEntryProvider;
  }

  public static MembersInjector<CreateRoomActivity> create(
      Provider<MediaNavigator> createEntryProvider,
      Provider<RoomCoverNavigator> publishEntryProvider) {
    return new CreateRoomActivityMembersInjector(createEntryProvider, publishEntryProvider);
  }

  @Override
  public void injectMembers(CreateRoomActivity instance) {
    // Order is fixed: createEntry is assigned before publishEntry, each from its own provider
    // lookup.
    injectCreateEntry(instance, createEntryProvider.get());
    injectPublishEntry(instance, publishEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.create.ui.room.CreateRoomActivity.createEntry")
  public static void injectCreateEntry(CreateRoomActivity instance, MediaNavigator createEntry) {
    // Direct field write with no null check, replacing any earlier value.
    instance.createEntry = createEntry;
  }

  @InjectedFieldSignature("com.solvotor.create.ui.room.CreateRoomActivity.publishEntry")
  public static void injectPublishEntry(CreateRoomActivity instance,
      RoomCoverNavigator publishEntry) {
    instance.publishEntry = publishEntry;
  }
}
