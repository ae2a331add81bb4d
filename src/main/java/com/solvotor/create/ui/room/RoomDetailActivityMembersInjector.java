/*
 * Fills five fields of RoomDetailActivity from providers. The constructor or create only stores
 * one provider per field. injectMembers later calls get on each provider in a fixed order and
 * passes each value to a static setter that assigns the matching field directly. The static
 * setters can also be called alone with a ready value, bypassing the providers.
 */
package com.solvotor.create.ui.room;

import app.navigation.CallbackNavigator;
import app.navigation.MediaNavigator;
import app.navigation.ProfileNavigator;
import app.navigation.ReadDetailNavigator;
import api.AppConfigApi;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class RoomDetailActivityMembersInjector implements MembersInjector<RoomDetailActivity> {
  /**
   * Provider names follow the activity's field names rather than their types: createEntry holds a
   * MediaNavigator, personalEntry a ProfileNavigator, workEntry a ReadDetailNavigator and
   * loginEntry a CallbackNavigator.
   */
  public final Provider<MediaNavigator> createEntryProvider;

  public final Provider<ProfileNavigator> personalEntryProvider;

  public final Provider<ReadDetailNavigator> workEntryProvider;

  public final Provider<CallbackNavigator> loginEntryProvider;

  public final Provider<AppConfigApi> appConfigRepositoryProvider;

  public RoomDetailActivityMembersInjector(Provider<MediaNavigator> createEntryProvider,
      Provider<ProfileNavigator> personalEntryProvider,
      Provider<ReadDetailNavigator> workEntryProvider,
      Provider<CallbackNavigator> loginEntryProvider,
      Provider<AppConfigApi> appConfigRepositoryProvider) {
    this.createEntryProvider = createEntryProvider;
    this.personalEntryProvider = personalEntryProvider;
    this.workEntryProvider = workEntryProvider;
    this.loginEntryProvider = loginEntryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  /**
   * Equivalent to the constructor. Providers are only stored here, and no get call happens until
   * injectMembers.
   */
  public static MembersInjector<RoomDetailActivity> create(
      Provider<MediaNavigator> createEntryProvider,
      Provider<ProfileNavigator> personalEntryProvider,
      Provider<ReadDetailNavigator> workEntryProvider,
      Provider<CallbackNavigator> loginEntryProvider,
      Provider<AppConfigApi> appConfigRepositoryProvider) {
    return new RoomDetailActivityMembersInjector(createEntryProvider, personalEntryProvider, workEntryProvider, loginEntryProvider, appConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(RoomDetailActivity instance) {
    // Each value is fetched just before its assignment. If a provider throws, the fields set
    // before it keep their values and the later fields stay unassigned.
    injectCreateEntry(instance, createEntryProvider.get());
    injectPersonalEntry(instance, personalEntryProvider.get());
    injectWorkEntry(instance, workEntryProvider.get());
    injectLoginEntry(instance, loginEntryProvider.get());
    injectAppConfigRepository(instance, appConfigRepositoryProvider.get());
  }

  /**
   * The annotation names the exact field this setter writes. That field must stay accessible from
   * this package for the direct assignment to compile.
   */
  @InjectedFieldSignature("com.solvotor.create.ui.room.RoomDetailActivity.createEntry")
  public static void injectCreateEntry(RoomDetailActivity instance, MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }

  @InjectedFieldSignature("com.solvotor.create.ui.room.RoomDetailActivity.personalEntry")
  public static void injectPersonalEntry(RoomDetailActivity instance,
      ProfileNavigator personalEntry) {
    instance.personalEntry = personalEntry;
  }

  @InjectedFieldSignature("com.solvotor.create.ui.room.RoomDetailActivity.workEntry")
  public static void injectWorkEntry(RoomDetailActivity instance, ReadDetailNavigator workEntry) {
    instance.workEntry = workEntry;
  }

  @InjectedFieldSignature("com.solvotor.create.ui.room.RoomDetailActivity.loginEntry")
  public static void injectLoginEntry(RoomDetailActivity instance, CallbackNavigator loginEntry) {
    instance.loginEntry = loginEntry;
  }

  /**
   * Same direct-assignment pattern. appConfigRepository receives an AppConfigApi, with no wrapping
   * or checks.
   */
  @InjectedFieldSignature("com.solvotor.create.ui.room.RoomDetailActivity.appConfigRepository")
  public static void injectAppConfigRepository(RoomDetailActivity instance,
      AppConfigApi appConfigRepository) {
    instance.appConfigRepository = appConfigRepository;
  }
}
