/*
 * Writes three navigator dependencies into fields of InspirationPartyActivity. injectMembers takes
 * one value from each provider, in the order LaunchNavigator, MediaNavigator, RoomCoverNavigator.
 * It hands each value to a static setter that assigns the matching field directly. The setters can
 * also be called on their own to set a single field. create() is a static shortcut to the
 * constructor.
 */
package com.solvotor.create.ui.inspiration.party;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.LaunchNavigator;
import app.navigation.MediaNavigator;
import app.navigation.RoomCoverNavigator;

@QualifierMetadata
@DaggerGenerated
public final class InspirationPartyActivity_MembersInjector implements MembersInjector<InspirationPartyActivity> {
  /**
   * Supplies the LaunchNavigator that is written to the chatEntry field.
   */
  public final Provider<LaunchNavigator> chatEntryProvider;

  /**
   * Supplies the MediaNavigator that is written to the createEntry field.
   */
  public final Provider<MediaNavigator> createEntryProvider;

  /**
   * Supplies the RoomCoverNavigator that is written to the publishEntry field.
   */
  public final Provider<RoomCoverNavigator> publishEntryProvider;

  public InspirationPartyActivity_MembersInjector(Provider<LaunchNavigator> chatEntryProvider,
      Provider<MediaNavigator> createEntryProvider,
      Provider<RoomCoverNavigator> publishEntryProvider) {
    this.chatEntryProvider = chatEntryProvider;
    this.createEntryProvider = createEntryProvider;
    this.publishEntryProvider = publishEntryProvider;
  }

  public static MembersInjector<InspirationPartyActivity> create(
      Provider<LaunchNavigator> chatEntryProvider, Provider<MediaNavigator> createEntryProvider,
      Provider<RoomCoverNavigator> publishEntryProvider) {
    return new InspirationPartyActivity_MembersInjector(chatEntryProvider, createEntryProvider, publishEntryProvider);
  }

  @Override
  public void injectMembers(InspirationPartyActivity instance) {
    // Each provider's get() is called once per injection; the provider decides whether the value
    // is shared or new.
    injectChatEntry(instance, chatEntryProvider.get());
    injectCreateEntry(instance, createEntryProvider.get());
    injectPublishEntry(instance, publishEntryProvider.get());
  }

  /**
   * The annotation records the fully qualified field that is written. The assignment does no null
   * check.
   */
  @InjectedFieldSignature("com.solvotor.create.ui.inspiration.party.InspirationPartyActivity.chatEntry")
  public static void injectChatEntry(InspirationPartyActivity instance,
      LaunchNavigator chatEntry) {
    instance.chatEntry = chatEntry;
  }

  @InjectedFieldSignature("com.solvotor.create.ui.inspiration.party.InspirationPartyActivity.createEntry")
  public static void injectCreateEntry(InspirationPartyActivity instance,
      MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }

  @InjectedFieldSignature("com.solvotor.create.ui.inspiration.party.InspirationPartyActivity.publishEntry")
  public static void injectPublishEntry(InspirationPartyActivity instance,
      RoomCoverNavigator publishEntry) {
    instance.publishEntry = publishEntry;
  }
}
