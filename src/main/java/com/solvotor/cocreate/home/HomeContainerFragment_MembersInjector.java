/*
 * Fills HomeContainerFragment's createEntry field with a MediaNavigator. injectMembers pulls one
 * from the held Provider on each call and hands it to the static injectCreateEntry, which only
 * assigns the field.
 */
package com.solvotor.cocreate.home;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.navigation.MediaNavigator;

@DaggerGenerated
@QualifierMetadata
public final class HomeContainerFragment_MembersInjector implements MembersInjector<HomeContainerFragment> {
  public final Provider<MediaNavigator> createEntryProvider;

  public HomeContainerFragment_MembersInjector(Provider<MediaNavigator> createEntryProvider) {
    this.createEntryProvider = createEntryProvider;
  }

  public static MembersInjector<HomeContainerFragment> create(
      Provider<MediaNavigator> createEntryProvider) {
    return new HomeContainerFragment_MembersInjector(createEntryProvider);
  }

  @Override
  public void injectMembers(HomeContainerFragment instance) {
    // The provider is read once per injection, so whether fragments share a navigator depends on
    // the binding's scope, not on this class.
    injectCreateEntry(instance, createEntryProvider.get());
  }

  @InjectedFieldSignature("com.solvotor.cocreate.home.HomeContainerFragment.createEntry")
  public static void injectCreateEntry(HomeContainerFragment instance,
      MediaNavigator createEntry) {
    instance.createEntry = createEntry;
  }
}
