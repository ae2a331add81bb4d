/*
 * Assigns CreateFragment's two navigator fields from Dagger providers. injectMembers pulls one
 * value from each provider and passes it to a static setter that writes the field directly, so
 * both fields must be visible from this package.
 */
package com.solvotor.create.ui;

import app.navigation.MediaNavigator;
import app.navigation.RoomCoverNavigator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class CreateFragmentMembersInjector implements MembersInjector<CreateFragment> {
  public final Provider<MediaNavigator> createEntryProvider;

  public final Provider<RoomCoverNavigator> publishEntryProvider;

  public CreateFragmentMembersInjector(Provider<MediaNavigator> createEntryProvider,
      Provider<RoomCoverNavigator> publishEntryProvider) {
    this.createEntryProvider = createEntryProvider;
    this.publishEntryProvider = publishEntryProvider;
  }

  public static MembersInjector<CreateFragment> create(
      Provider<MediaNavigator> createEntryProvider,
      Provider<RoomCoverNavigator> publishEntryProvider) {
    return new CreateFragmentMembersInjector(createEntryProvider, publishEntryProvider);
  }

  @Override
  public void injectMembers(CreateFragment instance) {
    // createEntry is fetched and assigned before publishEntry's provider is called, so if the
    // first provider throws, neither field is set.
    injectCreateEntry(instance, createEntryProvider.get());
    injectPublishEntry(instance, publishEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.create.ui.CreateFragment.createEntry")
  public static void injectCreateEntry(CreateFragment instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }

  @InjectedFieldSignature("com.solvotor.create.ui.CreateFragment.publishEntry")
  public static void injectPublishEntry(CreateFragment instance, RoomCoverNavigator publishEntry) {
    instance.publishEntry = publishEntry;
  }
}
