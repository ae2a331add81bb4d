/*
 * Fills three navigator fields of a HomeFragment from Dagger providers. injectMembers gets one
 * value from each provider, in the order createEntry, publishEntry, loginEntry, and passes it to a
 * static setter that assigns the field directly. The static setters let other generated code write
 * a single field on its own. Whether repeated injections share an instance depends on how each
 * provider's binding is scoped.
 */
package com.solvotor.home.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.CallbackNavigator;
import app.navigation.MediaNavigator;
import app.navigation.RoomCoverNavigator;

@QualifierMetadata
@DaggerGenerated
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * Each provider is stored as passed and is only asked for a value when injectMembers runs.
   */
  public final Provider<MediaNavigator> createEntryProvider;

  public final Provider<RoomCoverNavigator> publishEntryProvider;

  public final Provider<CallbackNavigator> loginEntryProvider;

  public HomeFragment_MembersInjector(Provider<MediaNavigator> createEntryProvider,
      Provider<RoomCoverNavigator> publishEntryProvider,
      Provider<CallbackNavigator> loginEntryProvider) {
    this.createEntryProvider = createEntryProvider;
    this.publishEntryProvider = publishEntryProvider;
    this.loginEntryProvider = loginEntryProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, used by generated component code.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<MediaNavigator> createEntryProvider,
      Provider<RoomCoverNavigator> publishEntryProvider,
      Provider<CallbackNavigator> loginEntryProvider) {
    return new HomeFragment_MembersInjector(createEntryProvider, publishEntryProvider, loginEntryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Calls get on every provider each time, so an unscoped binding yields a new navigator per
    // injection.
    injectCreateEntry(instance, createEntryProvider.get());
    injectPublishEntry(instance, publishEntryProvider.get());
    injectLoginEntry(instance, loginEntryProvider.get());
  }

  /**
   * The annotation names the fully qualified field that this setter writes.
   */
  @InjectedFieldSignature("com.solvotor.home.ui.HomeFragment.createEntry")
  public static void injectCreateEntry(HomeFragment instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }

  @InjectedFieldSignature("com.solvotor.home.ui.HomeFragment.publishEntry")
  public static void injectPublishEntry(HomeFragment instance, RoomCoverNavigator publishEntry) {
    instance.publishEntry = publishEntry;
  }

  @InjectedFieldSignature("com.solvotor.home.ui.HomeFragment.loginEntry")
  public static void injectLoginEntry(HomeFragment instance, CallbackNavigator loginEntry) {
    instance.loginEntry = loginEntry;
  }
}
